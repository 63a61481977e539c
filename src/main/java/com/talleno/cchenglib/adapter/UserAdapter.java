/*
 * Single-choice list of transfer users: each row shows name, phone number and online state, and
 * tapping a row records its position and redraws the list so the chosen row can show the filled
 * marker. getCurSelectedItem hands the caller the user at that position, or null while nothing has
 * been tapped.
 */
package com.talleno.cchenglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talleno.cchenglib.InCallActivity;
import com.talleno.cchenglib.R;
import com.talleno.cchenglib.TransferUserInfo;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    private Context		context;

    private List<TransferUserInfo> userList;

    /**
     * -1 means no selection; only a row click changes it.
     */
    private int mSelePosition = -1; // 当前被选择项的位置
    private LayoutInflater mInflater;

    public UserAdapter(Context context, List<TransferUserInfo> userList) {
        super();
        this.context = context;
        this.userList = userList;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Selection is kept by position, so this returns whatever user is at that index now, and it
     * can return an offline user, because taps on offline rows are recorded too.
     */
    public TransferUserInfo getCurSelectedItem() {
        if (mSelePosition >= 0)
            return userList.get(mSelePosition);
        else
            return null;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TransferUserInfo tallenoContactInfo = userList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent view.
            convertView = mInflater.inflate(R.layout.talkback_transfer_dialog_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvTransferUserName.setText(tallenoContactInfo.getName());
        holder.mTvTransferPhoneNum.setText(tallenoContactInfo.getPhoneNum());
        // Only isOnline() == 1 counts as online; any other value greys the row and shows the
        // offline label.
        if (tallenoContactInfo.isOnline() != 1) {
            //不在线
            holder.mTvTransferUserName.setTextColor(Color.LTGRAY);
            holder.mTvTransferPhoneNum.setTextColor(Color.LTGRAY);
            holder.mTvTransferIsOnline.setText(R.string.visual_intercom_user_offLine);
            holder.mTvTransferIsOnline.setTextColor(Color.LTGRAY);
        } else {
            // Colours and label are reset on the online branch so a reused row from an offline
            // user does not keep grey text.
            holder.mTvTransferUserName.setTextColor(Color.parseColor("#333333"));
            holder.mTvTransferPhoneNum.setTextColor(Color.parseColor("#333333"));
            holder.mTvTransferIsOnline.setText("");
            holder.mTvTransferIsOnline.setTextColor(Color.parseColor("#333333"));
        }
        // The filled marker needs both selection and online state; e.g. tapping an offline user at
        // position 2 sets mSelePosition to 2 but its circle stays empty.
        if (position == mSelePosition) {
            if (tallenoContactInfo.isOnline() == 1) {
                holder.mIvTransferUserChoice.setImageResource(R.drawable.call_btn_quan_xuanzhong);
            } else {
                holder.mIvTransferUserChoice.setImageResource(R.drawable.call_btn_quan);
            }
        } else {
            holder.mIvTransferUserChoice.setImageResource(R.drawable.call_btn_quan);
        }
        // A new listener is set on every bind so it captures this row's position;
        // notifyDataSetChanged then redraws every visible row's marker.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelePosition = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView mTvTransferUserName;
        TextView mTvTransferPhoneNum;
        TextView mTvTransferIsOnline;
        ImageView mIvTransferUserChoice;
        RelativeLayout mTransferDialogListItem;

        ViewHolder(View view) {
            mTvTransferUserName = (TextView) view.findViewById(R.id.tv_transfer_userName);
            mTvTransferPhoneNum = (TextView) view.findViewById(R.id.tv_transfer_phoneNum);
            mTvTransferIsOnline = (TextView) view.findViewById(R.id.tv_transfer_isOnline);
            mIvTransferUserChoice = (ImageView) view.findViewById(R.id.iv_transfer_user_choice);
            mTransferDialogListItem = (RelativeLayout) view.findViewById(R.id.transfer_dialog_list_item);
        }
    }
}
