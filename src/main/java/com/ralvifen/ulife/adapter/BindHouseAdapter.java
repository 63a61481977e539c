/*
 * Lists the user's bound houses. Each row shows the community, a "part-building-house" line, the
 * owner type, an audit status icon, a reject reason and a radio mark for the default house. Every
 * row resets its views before binding, because holders are reused. Taps on the tenant, delete and
 * default controls go to mListener, with the house as the tapped view's tag and an action code (0,
 * 1 or 2) in the position argument. add and remove redraw the list; clear does not.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.BindCurrentArea;

import java.util.List;

/**
 * 我的房产列表
 */
public class BindHouseAdapter extends BaseRecylerAdapter {

    public BindHouseAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.house_item, parent, false);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new BindHouseHolder(view);
    }

    @Override
    public void onClick(View v) {

        // Forwards a base click to the listener. The view's tag is unboxed as an int position.
        Logger.e(getClass().getName() + "---onclick");
        if (mListener != null) {
            mListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, final int position) {
        Log.e("BaseRecylerAdapter", "onBindViewHolder1:" + position);

        BindHouseHolder holder = (BindHouseHolder) baseHolder;

        // Every element of mList is expected to be a BindCurrentArea.
        final BindCurrentArea area = (BindCurrentArea) mList.get(position);
        holder.txt_communityName.setText(area.getCommunityName());
        // For example, part "A", building "3" and house "101" give "A-3-101".
        holder.txt_building.setText(area.getPartsName() + "-" + area.getBuildingName() + "-" + area.getHouseNo());

        // Owner type codes: "1" owner, "2" tenant, "3" family. Only an audited owner sees the
        // tenant button. Any other code shows an empty type text and no tenant button.
        holder.id_type.setText("");
        // Reset first, so a recycled row does not keep the tenant button from an earlier house.
        holder.txt_tenant.setVisibility(View.GONE);
        if (area.getOwnerType() != null) {
            if ("1".equals(area.getOwnerType().getCode())) {
                holder.id_type.setText("业主");
                if (area.getAuditState() != null && "AUDITED".equals(area.getAuditState().getCode())) {
                    holder.txt_tenant.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_tenant.setVisibility(View.GONE);
                }
            } else if ("2".equals(area.getOwnerType().getCode())) {
                holder.txt_tenant.setVisibility(View.GONE);
                holder.id_type.setText("租客");
            } else if ("3".equals(area.getOwnerType().getCode())) {
                holder.txt_tenant.setVisibility(View.GONE);
                holder.id_type.setText("家属");
            }
        }
        // Clears the reject box, status icon, text color and default control before the state
        // branches. A null or unknown audit state leaves the row in this reset state.
        holder.ll_reject.setVisibility(View.GONE);
        holder.iv_status.setImageDrawable(null);
        holder.txt_default.setTextColor(mContext.getResources().getColor(R.color.title_color));
        holder.ll_check.setVisibility(View.GONE);
        if (area.getAuditState() != null) {
            // Only audited houses show ll_check, the control for setting the default house. Every
            // other state hides it.
            if ("AUDITED".equals(area.getAuditState().getCode())) {
                //审批通过
                holder.iv_status.setImageResource(R.mipmap.ic_passed);
                holder.ll_check.setEnabled(true);
                holder.txt_default.setTextColor(mContext.getResources().getColor(R.color.title_color));
                holder.ll_check.setVisibility(View.VISIBLE);
            } else if ("NOTAUDIT".equals(area.getAuditState().getCode())) {
                //审批中
                holder.iv_status.setImageResource(R.mipmap.ic_auditing);
                holder.ll_check.setEnabled(true);
                holder.txt_default.setTextColor(mContext.getResources().getColor(R.color.title_color));
                holder.ll_check.setVisibility(View.GONE);
            } else if ("UNBIND".equals(area.getAuditState().getCode())) {
                //已解绑
                holder.iv_status.setImageResource(R.mipmap.ic_unbind);
                holder.ll_check.setEnabled(true);
                // Unbound and rejected houses get the tip color for their text; audited and
                // pending houses keep the title color.
                holder.txt_default.setTextColor(mContext.getResources().getColor(R.color.tip_color));
                holder.ll_check.setVisibility(View.GONE);
            } else if ("REJECTED".equals(area.getAuditState().getCode())) {
                //审批被驳回
                holder.iv_status.setImageResource(R.mipmap.ic_rejected);
                holder.ll_check.setEnabled(true);
                holder.txt_default.setTextColor(mContext.getResources().getColor(R.color.tip_color));
                holder.ll_check.setVisibility(View.GONE);

                //审批失败的时候显示失败原因
                if (!TextUtils.isEmpty(area.getRejectReason())) {
                    holder.ll_reject.setVisibility(View.VISIBLE);
                    TextView rejectTv = (TextView) holder.ll_reject.findViewById(R.id.tv_reject);
                    rejectTv.setText(area.getRejectReason());
                }
            }
        }

        //设置默认房产
        if (area.getIsdefaultFlag() == 'Y') {
            holder.im_check.setImageResource(R.mipmap.radio_on);
        } else {
            holder.im_check.setImageResource(R.mipmap.radio_off);
        }
        // The second argument is an action code, not the row position: 0 is tenant, 1 is delete
        // and 2 is set default. Receivers read the house from the view's tag.
        holder.txt_tenant.setOnClickListener(view -> {
            view.setTag(area);
            mListener.onItemClick(view, 0);
        });
        holder.txt_delete.setOnClickListener(view -> {
            view.setTag(area);
            mListener.onItemClick(view, 1);
        });
        holder.ll_check.setOnClickListener(view -> {
            view.setTag(area);
            mListener.onItemClick(view, 2);
        });

    }

    /**
     * Appends the houses and redraws the whole list.
     */
    public void add(List<BindCurrentArea> object) {
        mList.addAll(object);
        notifyDataSetChanged();
    }

    public Object get(int position) {
        return mList.get(position);
    }

    /**
     * Removes by index and redraws the whole list.
     */
    public void remove(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Empties the list without redrawing.
        mList.clear();
    }

    private class BindHouseHolder extends BaseRecyclerHolder {
        TextView txt_communityName;
        ImageView iv_status;
        TextView
                txt_building,
                id_type;
        ImageView im_check;
        TextView txt_delete, txt_tenant, txt_default;
        LinearLayout ll_check;
        LinearLayout ll_reject; //审批失败的原因

        public BindHouseHolder(View itemView) {
            super(itemView);
            txt_communityName = (TextView) itemView.findViewById(R.id.txt_communityName);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            txt_building = (TextView) itemView.findViewById(R.id.txt_building);
            id_type = (TextView) itemView.findViewById(R.id.id_type);
            im_check = (ImageView) itemView.findViewById(R.id.im_check);
            txt_delete = (TextView) itemView.findViewById(R.id.txt_delete);
            txt_tenant = (TextView) itemView.findViewById(R.id.txt_tenant);
            txt_default = (TextView) itemView.findViewById(R.id.txt_default);
            ll_check = (LinearLayout) itemView.findViewById(R.id.ll_check);
            ll_reject = (LinearLayout) itemView.findViewById(R.id.ll_reject);
        }
    }
}
