/*
 * Binds a mixed list of CityInfo and CityInfo.AreasInfo objects held in the inherited mList. City
 * rows show a letter header only on the first row of each letter group. They show a divider only
 * when the next row shares their letter. Area rows never show a letter header, and they show a
 * divider on every row but the last. A click on a row's name area tags the view with that row's
 * object and reports code 1 for a city or 2 for an area.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.CityInfo;

import java.util.List;

public class AreaInfoAdapter extends BaseRecylerAdapter {

  public AreaInfoAdapter(Activity context, Object object) {
    super(context, object);
  }

  @Override
  public View getView(ViewGroup parent, int viewType) {
    return LayoutInflater.from(mContext).inflate(R.layout.area_item, parent, false);
  }

  @Override
  public BaseRecyclerHolder createViewHolder(View view, int viewType) {
    return new AreaInfoHolder(view);
  }

  /**
   * Reads the position from the clicked view's tag, which must hold an Integer or the cast throws.
   */
  @Override
  public void onClick(View v) {
    Logger.e(this.getClass().getName() + "---onclick");
    if (mListener != null) {
      mListener.onItemClick(v, (Integer) v.getTag());
    }
  }

  @Override
  public void onBindViewHolder(BaseRecyclerHolder baseHolder, int position) {
    Log.e("BaseRecylerAdapter", "onBindViewHolder1:" + position + "");
    AreaInfoHolder holder = (AreaInfoHolder) baseHolder;
    Object obj = mList.get(position);
    if(obj instanceof CityInfo) {
      final CityInfo cityInfo = (CityInfo)obj;
      holder.txt_letter.setText(cityInfo.getFirstLetter());
      holder.txt_name.setText(cityInfo.getCityName());
      // The last row never gets a divider. Example: letters A, A, B give dividers visible, gone,
      // gone.
      if (position == mList.size() - 1) {
        holder.view_line.setVisibility(View.GONE);
      } else {
        String letterFirst = cityInfo.getFirstLetter();
        // Requires the next row to be a CityInfo as well, and this row's letter to be non-null;
        // otherwise the cast or the equals call throws.
        String letterNext = ((CityInfo) mList.get(position + 1)).getFirstLetter();
        if (!letterFirst.equals(letterNext)) {
          holder.view_line.setVisibility(View.GONE);
        } else {
          holder.view_line.setVisibility(View.VISIBLE);
        }
      }
      // The header shows only on the first row with this letter. Example: A, A, B show headers at
      // 0 and 2. Each bind scans the list from the start.
      if (getPositionForSection(cityInfo.getFirstLetter()) == position) {
        holder.ll_letter.setVisibility(View.VISIBLE);
      } else {
        holder.ll_letter.setVisibility(View.GONE);
      }
      holder.rl_name.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mListener != null) {
            v.setTag(cityInfo);
            // The second argument is a kind code, not a position: 1 means city, 2 means area. The
            // object itself travels in the view's tag.
            mListener.onItemClick(v, 1);
          }
        }
      });
    }else if(obj instanceof CityInfo.AreasInfo){
      final CityInfo.AreasInfo areasInfo=(CityInfo.AreasInfo) obj;
      holder.txt_name.setText(areasInfo.getAreaName());
      holder.ll_letter.setVisibility(View.GONE);
      if (position == mList.size() - 1) {
        holder.view_line.setVisibility(View.GONE);
      } else {
        holder.view_line.setVisibility(View.VISIBLE);
      }
      holder.rl_name.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mListener != null) {
            v.setTag(areasInfo);
            mListener.onItemClick(v, 2);
          }
        }
      });
    }
  }

  /**
   * Returns the first index whose letter equals SectionName, or -1. The scan stops at the first
   * row with a null letter, so later rows are never found. Every row it visits must be a CityInfo,
   * or the cast throws.
   */
  public int getPositionForSection(String SectionName) {
    for (int i = 0; i < mList.size(); i++) {
      String sortStr = ((CityInfo) mList.get(i)).getFirstLetter();
      if (sortStr == null) {
        break;
      }
      if (sortStr.equals(SectionName)) {
        return i;
      }
    }
    return -1;
  }

  public void add(List<Object> object) {
    mList.addAll(object);
    notifyDataSetChanged();
  }

  public Object get(int pos) {
    return mList.get(pos);
  }

  public void remove(int pos) {
    mList.remove(pos);
    notifyDataSetChanged();
  }

  /**
   * Empties the list without notifying, unlike add and remove; callers must notify afterwards.
   */
  @Override
  public void clear() {
    mList.clear();
  }


  /**
   * Holds the row's letter header, name, divider and clickable name area, looked up once per
   * inflated row.
   */
  private class AreaInfoHolder extends BaseRecyclerHolder {

    TextView txt_letter;
    TextView txt_name;
    View view_line;
    RelativeLayout rl_name;
    LinearLayout ll_letter;

    public AreaInfoHolder(View itemView) {
      super(itemView);
      txt_letter = (TextView) itemView.findViewById(R.id.txt_letter);
      ll_letter = (LinearLayout) itemView.findViewById(R.id.ll_letter);
      txt_name = (TextView) itemView.findViewById(R.id.txt_name);
      rl_name = (RelativeLayout) itemView.findViewById(R.id.rl_name);
      view_line = itemView.findViewById(R.id.view_line);
    }

  }
}
