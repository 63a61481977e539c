/*
 * Lists Notice items in two row layouts and handles taps in two modes. getItemViewType picks a
 * layout for each item from whether it has an image, and getView and createViewHolder branch on
 * that same type so that each inflated view gets the holder that matches it. Separately, mType
 * decides which time field is shown and what a tap does. In NOT_DEAL mode a tap is handed to
 * mListener with the title set as the view's tag. In OTHER mode a tap on a valid url opens
 * ServiceActivity. add and remove refresh the view, but clear does not.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 通知管理
 */
public class NoticeManagementAdapter extends BaseRecylerAdapter{
    /**
     * These two values serve both as item view types and as mType modes. As a view type, NOT_DEAL
     * selects the text-only layout.
     */
    public static final int NOT_DEAL = 0;
    //其它
    public static final int OTHER = 1;
    /**
     * Stays 0, that is NOT_DEAL, when the two-argument constructor is used, since Java int fields
     * default to 0.
     */
    private int mType;

    public NoticeManagementAdapter(Activity context, Object list,int type) {
        super(context, list);
        mType = type;
    }

    /**
     * An item whose img is null or "" gets NOT_DEAL and therefore the text layout. Any other img
     * gets OTHER and the layout with a SimpleDraweeView.
     */
    @Override
    public int getItemViewType(int position) {
        Notice noticeInfo = (Notice) mList.get(position);
        if (TextUtils.isEmpty(noticeInfo.getImg())){
            return NOT_DEAL;
        } else {
            return OTHER;
        }
    }

    @Override
    public View getView(ViewGroup parent,int viewType) {
        View view;
        if(viewType == OTHER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_notice_item, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_notice_text_item, parent, false);
        }
        return view;
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view,int viewType) {
        if(viewType == OTHER) {
            return new NoticeImageHolder(view);
        } else {
            return new NoticeTextHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder,final int position) {
        // The listeners below capture position as it was at bind time. remove calls
        // notifyDataSetChanged, so the rows are bound again and pick up their new positions.
        final Notice notice = (Notice) mList.get(position);
        if(holder instanceof NoticeImageHolder) {
            NoticeImageHolder noticeImageHolder = (NoticeImageHolder) holder;
            // Uri.parse is given a string only when img is non-null.
            if(notice.getImg() != null) {
                noticeImageHolder.imType.setImageURI(Uri.parse(notice.getImg()));
            }
            noticeImageHolder.txt_title.setText(notice.getTitle());
            if(mType == NOT_DEAL) {
                noticeImageHolder.txt_time.setText(notice.getPublishTimeStr());
            } else if(mType == OTHER) {
                noticeImageHolder.txt_time.setText(notice.getInputTime());
            }
            noticeImageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set before the callback so that the listener can read the title
                    // through v.getTag(). mListener comes from the base class and has to be set
                    // before any tap in this mode.
                    if(mType == NOT_DEAL) {
                        v.setTag(notice.getTitle());
                        mListener.onItemClick(v,position);
                    } else if (mType == OTHER){
                        // Only urls that VerifyUtil.isUrl accepts open a page. A tap on any other
                        // url does nothing.
                        if (VerifyUtil.isUrl(notice.getUrl())) {
                            Intent intent = new Intent();
                            // ServiceActivity receives isShare as true and the final address under
                            // "target".
                            intent.putExtra("isShare", true);
                            intent.setClass(mContext, ServiceActivity.class);
                            // A url containing XUtil.containUrl() gets XUtil.getAppendWebUrlParams
                            // appended: directly when it already has a "?", as with "page?a=1",
                            // and after a new "?" otherwise, as with "page" becoming "page?" plus
                            // the params. Any other url is passed on unchanged.
                            if(notice.getUrl().contains(XUtil.containUrl())){
                                if(notice.getUrl().contains("?")){
                                    intent.putExtra("target", notice.getUrl()+ XUtil.getAppendWebUrlParams(mContext));
                                }else{
                                    intent.putExtra("target", notice.getUrl()+"?"+ XUtil.getAppendWebUrlParams(mContext));
                                }
                            }else{
                                intent.putExtra("target", notice.getUrl());
                            }
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        } else if(holder instanceof NoticeTextHolder) {
            NoticeTextHolder noticeTextHolder = (NoticeTextHolder) holder;
            noticeTextHolder.txt_title.setText(notice.getTitle());
            noticeTextHolder.txt_content.setText(notice.getContent());
            if(mType == NOT_DEAL) {
                noticeTextHolder.txt_time.setText(notice.getPublishTimeStr());
            } else if(mType == OTHER) {
                noticeTextHolder.txt_time.setText(notice.getInputTime());
            }
            noticeTextHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same tap handling as the image row above; a change to one branch has to be
                    // repeated in the other.
                    if(mType == NOT_DEAL) {
                        v.setTag(notice.getTitle());
                        mListener.onItemClick(v,position);
                    } else if (mType == OTHER){
                        if (VerifyUtil.isUrl(notice.getUrl())) {
                            Intent intent = new Intent();
                            intent.putExtra("isShare", true);
                            intent.setClass(mContext, ServiceActivity.class);
                            if(notice.getUrl().contains(XUtil.containUrl())){
                                if(notice.getUrl().contains("?")){
                                    intent.putExtra("target", notice.getUrl()+ XUtil.getAppendWebUrlParams(mContext));
                                }else{
                                    intent.putExtra("target", notice.getUrl()+"?"+ XUtil.getAppendWebUrlParams(mContext));
                                }
                            }else{
                                intent.putExtra("target", notice.getUrl());
                            }
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void clear() {
        mList.clear();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Appends the new items and redraws the whole list. Each element must be a Notice, or the
     * casts in getItemViewType and onBindViewHolder fail.
     */
    public void  add(List<Object> object){
        mList.addAll(object);
        notifyDataSetChanged();
    }

    public Object get(int position){
        return mList.get(position);
    }

    /**
     * List.remove throws IndexOutOfBoundsException for a position outside the list.
     */
    public void remove(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Holder for rows with an image; it has no content text view.
     */
    private class NoticeImageHolder extends BaseRecyclerHolder {

        SimpleDraweeView imType;
        TextView txt_title,txt_time;

        public NoticeImageHolder(View itemView) {
            super(itemView);
            imType = (SimpleDraweeView) itemView.findViewById(R.id.imType);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
        }
    }

    /**
     * Holder for rows without an image; unlike the image row, it also shows the content.
     */
    private class NoticeTextHolder extends BaseRecyclerHolder {
        TextView txt_title,txt_content,txt_time;

        public NoticeTextHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_content = (TextView) itemView.findViewById(R.id.txt_content);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
        }
    }

    /**
     * Leaves mType at NOT_DEAL, so taps on rows go to mListener.
     */
    public NoticeManagementAdapter(Activity context, List<Notice> list) {
        super(context, list);
    }

    /**
     * Plain Serializable record of strings. publishTimeStr is shown in NOT_DEAL mode and inputTime
     * in OTHER mode.
     */
    public static class Notice implements Serializable {

        String inputTime;
        String url;
        String img;
        String announcementPkno;
        String title;
        String publishTimeStr;
        String content;

        public String getInputTime() {
            return inputTime;
        }

        public void setInputTime(String inputTime) {
            this.inputTime = inputTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAnnouncementPkno() {
            return announcementPkno;
        }

        public void setAnnouncementPkno(String announcementPkno) {
            this.announcementPkno = announcementPkno;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishTimeStr() {
            return publishTimeStr;
        }

        public void setPublishTimeStr(String publishTimeStr) {
            this.publishTimeStr = publishTimeStr;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
