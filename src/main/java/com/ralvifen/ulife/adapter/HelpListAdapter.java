/*
 * Shows a list of help entries, one title per row, and opens a web page for the tapped entry. The
 * base adapter supplies mContext and mList. getView inflates help_list_item and createViewHolder
 * wraps it in a holder that finds the title view. onBindViewHolder casts the element at the
 * position to HelpInfo, shows its title, and sets a click that starts ServiceActivity with the
 * entry's detail URL plus the parameters XUtil appends.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.XUtil;

import java.util.List;

@SuppressWarnings("unchecked")
public class HelpListAdapter extends BaseRecylerAdapter {

    public HelpListAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View itemView, int viewType) {
        return new HelpListHolder(itemView);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.help_list_item, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        // Every element of mList must be a HelpInfo, or this cast throws ClassCastException.
        final HelpInfo mHelpInfo = (HelpInfo) mList.get(position);
        HelpListHolder helpListHolder = (HelpListHolder) holder;
        helpListHolder.tv_title.setText(mHelpInfo.getHelpTitle());
        helpListHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isShare", true);
                intent.setClass(mContext, ServiceActivity.class);
                String url = mHelpInfo.getDetailUrl();
                // The URL and the parameters are joined as plain strings, so a null detail URL
                // becomes the text "null" in front of them; "isShare" is always true here.
                intent.putExtra("target", url + XUtil.getAppendWebUrlParams(mContext));
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * The argument must be a List whose elements are HelpInfo; this method does not notify the
     * view, so the caller refreshes it after adding.
     */
    public void addAll(Object objects) {
        mList.addAll((List) objects);
    }

    @Override
    public void clear() {
        mList.clear();
    }


    private class HelpListHolder extends BaseRecyclerHolder {

        private TextView tv_title;


        public HelpListHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

        }
    }

    /**
     * Data for one help entry; this adapter reads only the title for display and the detail URL
     * for the click.
     */
    public static class HelpInfo {
        private String helpPkno;
        private String helpTitle;
        private String helpContent;
        private String detailUrl;

        public String getHelpPkno() {
            return helpPkno;
        }

        public void setHelpPkno(String helpPkno) {
            this.helpPkno = helpPkno;
        }

        public String getHelpTitle() {
            return helpTitle;
        }

        public void setHelpTitle(String helpTitle) {
            this.helpTitle = helpTitle;
        }


        public String getHelpContent() {
            return helpContent;
        }

        public void setHelpContent(String helpContent) {
            this.helpContent = helpContent;
        }


        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }
    }


}
