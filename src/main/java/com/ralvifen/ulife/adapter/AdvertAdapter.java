/*
 * RecyclerView adapter that shows one image per Advert, built on the refresh library's
 * BaseRecyclerAdapter. Each item is an inflated SimpleDraweeView, and its URI is the advert's
 * complete image URL. Header and footer views from the base class get plain holders, chosen by
 * whether the view implements IFooterCallBack. updateAd replaces the list contents.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.advert.Advert;
import com.ralvifen.ulife.base.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class AdvertAdapter extends BaseRecyclerAdapter {

  private Context mContext;
  private List<Advert> mAdvertsArr;

  public AdvertAdapter(Context mContext) {
    this.mContext = mContext;
    this.mAdvertsArr = new ArrayList<>(3);
  }

  /**
   * 广告图片更新
   */
  public void updateAd(List<Advert> adverts) {
    // adverts must be non-null, or addAll throws. No change notification is sent here, so callers
    // notify the adapter themselves.
    mAdvertsArr.clear();
    mAdvertsArr.addAll(adverts);

  }


  @Override
  public int getAdapterItemCount() {
    return mAdvertsArr.size();
  }

  @Override
  public RecyclerView.ViewHolder getViewHolder(View view) {
    // Non-item views: footers are recognised by implementing IFooterCallBack, and everything else
    // is treated as a header.
    if (view instanceof IFooterCallBack) {
      return new FooterItemHolder(view);
    } else {
      return new HeaderItemHolder(view);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
    // The item layout's root must be a SimpleDraweeView, because the inflated view is cast to it
    // directly.
    SimpleDraweeView draweeView = (SimpleDraweeView) LayoutInflater.from(mContext).inflate
        (R.layout.advert_layout_item,parent,false);
    return new AdvertItemHolder(draweeView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
    // The cast relies on onCreateViewHolder creating only AdvertItemHolder for data rows.
    AdvertItemHolder advertItemHolder = (AdvertItemHolder) holder;
    advertItemHolder.draweeView.setImageURI(mAdvertsArr.get(position).getCompleteImgUrl());
  }
// -----------------------viewHolder---------------------
  private class HeaderItemHolder extends BaseRecyclerHolder {

    public HeaderItemHolder(View itemView) {
      super(itemView);
    }
  }

  private class FooterItemHolder extends BaseRecyclerHolder {

    public FooterItemHolder(View itemView) {
      super(itemView);
    }
  }

  private class AdvertItemHolder extends BaseRecyclerHolder {

    SimpleDraweeView draweeView;

    AdvertItemHolder(SimpleDraweeView advertInstance) {
      super(advertInstance);
      draweeView = advertInstance;
    }
  }

}
