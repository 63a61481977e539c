/*
 * Shows goods images in a list backed by the shared recycler adapter base. Tapping an item whose
 * link passes VerifyUtil.isUrl opens that page in ServiceActivity with the app's web parameters
 * appended. addAll and clear change the backing list without redrawing, so the caller must notify
 * the adapter afterwards.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.SellingInfo;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.List;

public class BillGoodsListAdapter extends BaseRecylerAdapter {

    public BillGoodsListAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new HomeGoodsHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.home_good_item_bill, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, final int position) {
        // Every element of mList is expected to be a SellingInfo.
        final SellingInfo mSellingInfo = (SellingInfo) mList.get(position);

        HomeGoodsHolder holder = (HomeGoodsHolder) baseHolder;
        // A null cart image is parsed as an empty string instead.
        holder.im_goods.setImageURI(Uri.parse(mSellingInfo.getImgCart() == null ? "" : mSellingInfo.getImgCart()));
        //点击商品图片访问h5
        if (mSellingInfo.getUrl() != null && VerifyUtil.isUrl(mSellingInfo.getUrl())) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ServiceActivity.class);
                    intent.putExtra("target", mSellingInfo.getUrl() + XUtil.getAppendWebUrlParams(mContext));  //原地址
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Clearing the listener stops a recycled row from keeping the previous item's link.
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Appends without redrawing; the caller must notify the adapter.
     */
    public void addAll(Object objects) {
        mList.addAll((List) objects);
    }

    @Override
    public void clear() {
        mList.clear();
    }

    /**
     * Taps are handled by the per-row listeners set in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {

    }

    private class HomeGoodsHolder extends BaseRecyclerHolder {
        private SimpleDraweeView im_goods;

        public HomeGoodsHolder(View itemView) {
            super(itemView);
            im_goods = (SimpleDraweeView) itemView.findViewById(R.id.im_goods);
        }
    }


}
