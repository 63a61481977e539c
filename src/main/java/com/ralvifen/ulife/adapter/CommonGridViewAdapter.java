/*
 * Builds the cells of a grid of service shortcuts from a list of ServiceFunction entries and turns
 * a tap on a cell into navigation. getView inflates or recycles a cell, picks the icon source by
 * the public flags and the icon string, and attaches a click handler. The handler matches each
 * entry's target, and for some entries its title, in a fixed order. A match opens a screen,
 * usually only after a login check and often an audit-status check. URL targets go to
 * ServiceActivity, or to the registered listener when one is set.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import chat.HousekeeperChatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.ServiceFunction;
import com.ralvifen.ulife.ui.activity.HelpListActivity;
import com.ralvifen.ulife.ui.activity.NoticeActivity;
import com.ralvifen.ulife.ui.activity.PropertyPaysActivity;
import com.ralvifen.ulife.ui.activity.PropertyRepairActivity;
import com.ralvifen.ulife.ui.activity.SaleAndRentalActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.SuggestionActivity;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.List;

/**
 * Gridview适配器
 */
public class CommonGridViewAdapter extends BaseAdapter {
    /**
     * Holds whichever holder was bound last; it is reassigned on every getView call, so it is only
     * valid within that call.
     */
    private ViewHolder holder;
    private List<ServiceFunction> mList;
    private Activity mActivity;
    /**
     * Used only for plain URL targets. When set, it replaces the default ServiceActivity launch
     * for those cells.
     */
    public RecyclerViewItemClickListener mListener;
    /**
     * Read on every bind, so changing it and refreshing the grid switches even recycled cells
     * between the two image views.
     */
    public boolean useSimpleDraweeView = false;//用于控制gridView使用ImageView还是SimpleDraweeView
    /**
     * Read only when a new cell is inflated, so recycled cells keep the layout they were created
     * with. Set it before the grid first binds.
     */
    public boolean isMain = false;//用于控制是否使用主页的布局
    /**
     * Affects only the no-listener URL branch, where it adds the goBack extra.
     */
    private boolean isResources;


    /**
     * The list is kept by reference, not copied. Count, item lookup and binding all read it live,
     * so call notifyDataSetChanged after changing it.
     */
    public CommonGridViewAdapter(Activity activity, List<ServiceFunction> data) {
        this.mActivity = activity;
        this.mList = data;
    }

    public void setOnItemClickListner(RecyclerViewItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 为true时打开的页面带goBack参数
     */
    public void setIsResource(boolean isResources) {
        this.isResources = isResources;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ServiceFunction getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ServiceFunction serviceFunctions = mList.get(position);
        if (null == convertView) {
            holder = new ViewHolder();
            if (isMain) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.main_gridview_item, null);
            } else {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.share_gridview_item, null);
            }
            holder.id_simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.id_simpleDraweeView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.id_iv_share_icon);
            holder.txtDes = (TextView) convertView.findViewById(R.id.txt_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // SimpleDraweeView always gets a parsed URI of the icon string, with no null check and no
        // asset fallback. The plain ImageView path below covers those cases.
        if (useSimpleDraweeView) {
            holder.id_simpleDraweeView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.id_simpleDraweeView.setImageURI(Uri.parse(serviceFunctions.getFuncIcon()));
        } else {
            holder.id_simpleDraweeView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // There are three icon sources. An "http" prefix, which also matches https, is decoded
            // from the network. Any other string is read from the assets under defaultImage/, so
            // "repair.png" becomes "defaultImage/repair.png". A null icon uses the entry's id as a
            // drawable resource.
            if (serviceFunctions.getFuncIcon() != null) {
                Bitmap bitmap = null;
                if (serviceFunctions.getFuncIcon().startsWith("http")) {
                    bitmap = XUtil.returnBitmap(Uri.parse(serviceFunctions.getFuncIcon()));
                } else {
                    bitmap = XUtil.getImageFromAssetsFile(mActivity, "defaultImage/" + serviceFunctions.getFuncIcon());
                }
                // If either loader yields no bitmap, the avatar drawable is shown instead.
                if (bitmap != null) {
                    holder.imageView.setImageBitmap(bitmap);
                } else {
                    holder.imageView.setImageResource(R.drawable.avatar);
                }
            } else {
                holder.imageView.setImageResource(serviceFunctions.getId());
            }
        }
        holder.txtDes.setText(serviceFunctions.getFuncTitle());
        // A new listener is attached on every bind, so a recycled cell always acts for the entry
        // it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Branches are tested top to bottom and the first match wins. Several accept
                // either the target string or the exact title, so an entry titled "物业报修" opens
                // repair even with an empty target.
                if ("findHousekeeper".equals(serviceFunctions.getTarget())) {//找管家
                    // Login comes first, then audit status. If either check returns false, nothing
                    // starts.
                    if (XUtil.checkUserIsLogin(mActivity)) {
                        if (BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
                            Intent intent = new Intent(mActivity, HousekeeperChatActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                } else if ("openDoor".equals(serviceFunctions.getTarget())) {//开门
                    Toaster.showLong(mActivity, "即将开放");
                } else if ("SuggestionActivity".equals(serviceFunctions.getTarget()) || "投诉建议".equals(serviceFunctions.getFuncTitle())) {//投诉建议
                    if (XUtil.checkUserIsLogin(mActivity)) {
                        if (BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
                            Intent intent = new Intent(mActivity, SuggestionActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                } else if ("gonggao".equals(serviceFunctions.getTarget()) || "社区公告".equals(serviceFunctions.getFuncTitle())) {//公告
                    if (XUtil.checkUserIsLogin(mActivity)) {
                        if (BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, NoticeActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                } else if ("help".equals(serviceFunctions.getTarget())) {//帮助
                    Intent intent = new Intent();
                    intent.setClass(mActivity, HelpListActivity.class);
                    mActivity.startActivity(intent);
                } else if ("SaleAndRentalActivity".equals(serviceFunctions.getTarget()) || (serviceFunctions.getFuncTitle().contains("租售"))) {//租售
                    if (XUtil.checkUserIsLogin(mActivity)) {
                        Intent intent = new Intent(mActivity, SaleAndRentalActivity.class);
                        mActivity.startActivity(intent);
                    }
                } else if ("PropertyRepairActivity".equals(serviceFunctions.getTarget()) || "物业报修".equals(serviceFunctions.getFuncTitle())) {//报修
                    if (XUtil.checkUserIsLogin(mActivity)) {
                        if (BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
                            Intent intent = new Intent(mActivity, PropertyRepairActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                } else if ("PropertyPaysActivity".equals(serviceFunctions.getTarget()) || "物业缴费".equals(serviceFunctions.getFuncTitle())) {//缴费
                    if (XUtil.checkUserIsLogin(mActivity)) {
                        if (BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
                            Intent intent = new Intent(mActivity, PropertyPaysActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                } else if (VerifyUtil.isUrl(serviceFunctions.getTarget()) && serviceFunctions.getTarget().contains("shopcart/list.do")) {
                    if (XUtil.checkUserIsLogin(mActivity)) {
                        //跳转购物车页面
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ServiceActivity.class);
                        // Params are joined straight onto a target that already has a query. A
                        // target without a query gets "?" first, so "…/shopcart/list.do" becomes
                        // "…/shopcart/list.do?" plus the appended params.
                        if (serviceFunctions.getTarget().contains("?")) {
                            intent.putExtra("target", serviceFunctions.getTarget() + XUtil.getAppendWebUrlParams(mActivity));//追加url参数
                        } else {
                            intent.putExtra("target", serviceFunctions.getTarget() + "?" + XUtil.getAppendWebUrlParams(mActivity)); //追加url参数
                        }
                        // A non-empty subtitle wins. Otherwise a non-empty main title is used, and
                        // with neither, no title extra is sent.
                        if (serviceFunctions.getSubFuncTitle() != null && !"".equals(serviceFunctions.getSubFuncTitle())) {
                            intent.putExtra("title", serviceFunctions.getSubFuncTitle());
                        } else if (!TextUtils.isEmpty(serviceFunctions.getFuncTitle())) {
                            intent.putExtra("title", serviceFunctions.getFuncTitle());
                        }
                        mActivity.startActivity(intent);
                    }
                } else if (VerifyUtil.isUrl(serviceFunctions.getTarget())) {//为Url形式
                    if (mListener != null) {
                        // The view's tag normally holds the ViewHolder. During the callback it is
                        // swapped for this adapter so the listener can reach it through
                        // v.getTag(). The finally block restores the holder even if the listener
                        // throws, so a later recycle of this cell still finds its holder.
                        Object holderTag = v.getTag();
                        v.setTag(CommonGridViewAdapter.this);
                        try {
                            mListener.onItemClick(v, position);
                        } finally {
                            v.setTag(holderTag);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ServiceActivity.class);
                        if (isResources) {
                            intent.putExtra("goBack", true);
                        }
                        // Only targets containing the platform URL fragment need login and get the
                        // extra params. Other links open as given, with no login check and no
                        // title.
                        if (serviceFunctions.getTarget().contains(XUtil.containUrl())) {//判断是否为本平台url
                            if (XUtil.checkUserIsLogin(mActivity)) {
                                if (serviceFunctions.getTarget().contains("?")) {
                                    intent.putExtra("target", serviceFunctions.getTarget() + XUtil.getAppendWebUrlParams(mActivity));//追加url参数
                                } else {
                                    intent.putExtra("target", serviceFunctions.getTarget() + "?" + XUtil.getAppendWebUrlParams(mActivity)); //追加url参数
                                }
                                // Unlike the cart branch, this branch has no fallback to the main
                                // title.
                                if (serviceFunctions.getSubFuncTitle() != null && !"".equals(serviceFunctions.getSubFuncTitle())) {
                                    intent.putExtra("title", serviceFunctions.getSubFuncTitle());
                                }
                                mActivity.startActivity(intent);
                            }
                        } else {//外链url
                            intent.putExtra("target", serviceFunctions.getTarget());
                            mActivity.startActivity(intent);
                        }
                    }
                } else {
                    // Targets that match no branch show the same notice as openDoor.
                    Toaster.showLong(mActivity, "即将开放");
                }


            }
        });
        return convertView;
    }

    /**
     * It caches the three child views so a recycled cell skips the findViewById lookups. Both
     * image views are kept because either one may be shown.
     */
    private class ViewHolder {
        TextView txtDes;
        ImageView imageView;
        SimpleDraweeView id_simpleDraweeView;
    }
}
