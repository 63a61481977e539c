/*
 * Shows a list of messages with a date header above the first message of each calendar day.
 * onBindViewHolder casts the element of mList to MessageInfo and reads its send time as epoch
 * milliseconds. It compares that year, month and day with those of the element before it. It then
 * fills title, optional image and content, a flag shown for read status "0", and a detail arrow
 * whose visibility depends on the type code. Taps go to mListener with the flag view and the
 * position; get, addAll and clear work directly on mList.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.MessageInfo;

import java.util.Calendar;
import java.util.List;

@SuppressWarnings("unchecked")
public class MessageListAdapter extends BaseRecylerAdapter {

    public MessageListAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View itemView, int viewType) {
        return new HelpListHolder(itemView);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        final MessageInfo messageInfo = (MessageInfo) mList.get(position);
        HelpListHolder messageListHolder = (HelpListHolder) holder;

        Calendar calendar = Calendar.getInstance();
        // The send time must be a decimal count of milliseconds; null or other text makes
        // Long.parseLong throw NumberFormatException. Calendar.getInstance uses the default time
        // zone, so day boundaries follow it.
        calendar.setTimeInMillis(Long.parseLong(messageInfo.getSendDatetime()));
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added for display.
        int month = 1 + calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        boolean showTime = true;

        // The first row always shows its header; later rows show one only when the previous
        // element fell on another day, so day sections form only if mList is ordered by send time.
        if (position != 0) {
            calendar.setTimeInMillis(Long.parseLong(((MessageInfo) mList.get(position - 1)).getSendDatetime()));
            int _year = calendar.get(Calendar.YEAR);
            int _month = 1 + calendar.get(Calendar.MONTH);
            int _date = calendar.get(Calendar.DATE);
            showTime = (_year != year) || (_month != month) || (date != _date);
        }
        if (showTime) {
            // Numbers are not padded, so month 3 and day 7 print as "-3-7".
            messageListHolder.time.setText(year + "-" + month + "-" + date);
            messageListHolder.time.setVisibility(View.VISIBLE);
        } else {
            messageListHolder.time.setVisibility(View.GONE);
        }

        messageListHolder.tv_title.setText(messageInfo.getTitle());
        // With no image URL the image view is removed from the layout; otherwise it is loaded and
        // shown again, which resets a recycled row.
        if (TextUtils.isEmpty(messageInfo.getFullImgUrl())) {
            messageListHolder.im_news.setVisibility(View.GONE);
        } else {
            messageListHolder.im_news.setImageURI(Uri.parse(messageInfo.getFullImgUrl()));
            messageListHolder.im_news.setVisibility(View.VISIBLE);
        }
        messageListHolder.tv_content.setText(messageInfo.getContent());
        // Only the exact string "0" shows the flag; null or any other value hides it.
        if ("0".equals(messageInfo.getReadStatus())) {
            messageListHolder.im_flag.setVisibility(View.VISIBLE);
        } else {
            messageListHolder.im_flag.setVisibility(View.GONE);
        }

        messageListHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag view, not the whole row, is passed to the listener together with the
                // bound position.
                mListener.onItemClick(messageListHolder.im_flag, position);
            }
        });
        // The type code matches regardless of case and a null code shows the arrow; INVISIBLE
        // keeps the arrow's space in the layout.
        if ("PROPERTYCOLLECTION".equalsIgnoreCase(messageInfo.getTypeCode())) {
            messageListHolder.iv_detail_arrow.setVisibility(View.INVISIBLE);
        } else {
            messageListHolder.iv_detail_arrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Casts the element at the position; an index outside mList throws IndexOutOfBoundsException.
     */
    public MessageInfo get(int position) {
        return (MessageInfo) mList.get(position);
    }

    public void addAll(Object objects) {
        mList.addAll((List) objects);
    }


    @Override
    public void clear() {
        mList.clear();
    }


    private class HelpListHolder extends BaseRecyclerHolder {

        private TextView tv_title;
        private SimpleDraweeView im_news;
        private ImageView im_flag;
        private TextView tv_content;
        private TextView time;
        private ImageView iv_detail_arrow;


        public HelpListHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            im_news = (SimpleDraweeView) itemView.findViewById(R.id.im_news);
            im_flag = (ImageView) itemView.findViewById(R.id.im_flag);
            iv_detail_arrow = (ImageView) itemView.findViewById(R.id.iv_detail_arrow);
        }
    }

}
