/*
 * Displays a list of function-card modules with a title, icon, cover image and description, and
 * opens each module's URL in ServiceActivity when its row is tapped. Header and footer views from
 * the refresh library get empty holders, and every content row is built from one layout. For URLs
 * whose host matches the app's own domain, the user's parameters are appended when logged in. Each
 * tap also reports a click event. The data is replaced as a whole through updateItems, which
 * refreshes the whole list.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.FunctionCardInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ResAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * Owned by the adapter and only replaced in place, so it is never null after construction.
     */
    private List<FunctionCardInfo.Modules> modules;

    public ResAdapter(Context context) {
        mContext = context;
        modules = new ArrayList<FunctionCardInfo.Modules>(10);
    }

    /**
     * Copies the caller's items into the adapter's own list. A null argument throws only after the
     * list has already been cleared.
     */
    public void updateItems(List<FunctionCardInfo.Modules> datas) {
        modules.clear();
        modules.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Any view that is not an IFooterCallBack is treated as a header.
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        } else {
            return new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        // viewType and isHeader are ignored, so every content row uses the same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_resource_item, parent, false);
        return new ResourceItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isHeader) {
        ResourceItemHolder h = (ResourceItemHolder) holder;
        final FunctionCardInfo.Modules data = modules.get(position);
        h.res_title.setText(data.getName());
        h.im_icon.setImageURI(data.getImage());
        h.im_resource.setImageURI(data.getCoverImg());
        // Setting empty text clears a description left over when a recycled row is reused.
        if (!TextUtils.isEmpty(data.getDescription())) {
            h.res_desc.setText(data.getDescription());
        } else {
            h.res_desc.setText("");
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, ServiceActivity.class);
                intent.putExtra("goBack", true);
                if (isOwnUrl(data.getUrl())) {
                    // Own pages get the logged-in user's parameters appended
                    if (XUtil.checkUserIsLogin(mContext)) {
                        if (data.getUrl().contains("?")) {
                            intent.putExtra("target", data.getUrl() + XUtil.getAppendWebUrlParams(mContext));
                        } else {
                            intent.putExtra("target", data.getUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                        }
                    } else {
                        intent.putExtra("target", data.getUrl());
                    }
                    // The title extra is sent only for a non-empty subName.
                    if (data.getSubName() != null && !"".equals(data.getSubName())) {
                        intent.putExtra("title", data.getSubName());
                    }
                    mContext.startActivity(intent);
                } else {
                    intent.putExtra("target", data.getUrl());
                    mContext.startActivity(intent);
                }

                // The module name is reported as the brandtype for every tap, whether or not the
                // URL is the app's own.
                Map<String, String> reportMap = new HashMap<>(4);
                reportMap.put("brandtype", data.getName());
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_RESOURCE_ITEM, reportMap);
            }
        });
    }

    private static boolean isOwnUrl(String url) {
        String own = XUtil.containUrl();
        if (!url.contains(own)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String ownHost = Uri.parse(own).getHost();
        if (ownHost == null) {
            ownHost = own;
            int cut = ownHost.indexOf('/');
            if (cut >= 0) {
                ownHost = ownHost.substring(0, cut);
            }
            cut = ownHost.indexOf(':');
            if (cut >= 0) {
                ownHost = ownHost.substring(0, cut);
            }
        }
        // Locale.US keeps the lowercasing independent of the device locale's special case rules.
        host = host.toLowerCase(Locale.US);
        ownHost = ownHost.toLowerCase(Locale.US);
        // A leading dot is stripped so that ".example.com" matches both the bare domain and its
        // subdomains.
        if (ownHost.startsWith(".")) {
            ownHost = ownHost.substring(1);
        }
        return host.equals(ownHost) || host.endsWith("." + ownHost);
    }

    @Override
    public int getAdapterItemCount() {
        return modules != null ? modules.size() : 0;
    }

    /**
     * Caches the row's views once, so binding avoids repeated lookups.
     */
    private class ResourceItemHolder extends BaseRecyclerHolder {
        private SimpleDraweeView im_icon, im_resource;
        private TextView res_title;
        private TextView res_desc;

        public ResourceItemHolder(View itemView) {
            super(itemView);
            im_resource = (SimpleDraweeView) itemView.findViewById(R.id.im_resource);
            im_icon = (SimpleDraweeView) itemView.findViewById(R.id.im_icon);
            res_title = (TextView) itemView.findViewById(R.id.res_title);
            res_desc = (TextView) itemView.findViewById(R.id.res_desc);
        }
    }

    private class FooterItemHolder extends BaseRecyclerHolder {
        public FooterItemHolder(View itemView) {
            super(itemView);

        }
    }

    private class HeaderItemHolder extends BaseRecyclerHolder {
        public HeaderItemHolder(View itemView) {
            super(itemView);

        }
    }
}
