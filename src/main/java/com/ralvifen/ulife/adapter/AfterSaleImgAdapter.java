/*
 * Shows a list of image URL strings as SimpleDraweeView rows in a RecyclerView, using the refresh
 * library's BaseRecyclerAdapter. updateItems swaps in a new list and redraws. Each bound row
 * passes its URL to the drawee view. Header and footer views get empty holders, chosen by whether
 * the view implements IFooterCallBack.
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
import com.ralvifen.ulife.base.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleImgAdapter extends BaseRecyclerAdapter {

  private Context mContext;
  private List<String> imgList;

  public AfterSaleImgAdapter(Context mContext) {
    this.mContext = mContext;
    this.imgList = new ArrayList<>(10);
  }

  /**
   * Replaces all URLs and notifies the adapter; a null list makes addAll throw after the old list
   * has already been cleared.
   */
  public void updateItems(List<String> imgUrls) {
      this.imgList.clear();
      imgList.addAll(imgUrls);
      notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder getViewHolder(View view) {
      // Footer views are the ones implementing IFooterCallBack; any other non-item view gets a
      // header holder.
      if (view instanceof IFooterCallBack) {
          return new FooterItemHolder(view);
      } else {
          return new HeaderItemHolder(view);
      }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
      // The row layout must contain a view with id detail_img for the holder lookup.
      View view = LayoutInflater.from(mContext).inflate(R.layout
          .after_sale_detail_img_item, parent, false);
      return new AfterSaleImgItemHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
      final AfterSaleImgItemHolder itemHolder = (AfterSaleImgItemHolder) holder;

      // 设置view
      final String imageUrl = imgList.get(position);
      // The URL string is passed to the drawee view as its image URI.
      itemHolder.detailImg.setImageURI(imageUrl);
  }

  @Override
  public int getAdapterItemCount() {
      if (imgList != null) {
          return imgList.size();
      } else {
          return 0;
      }
  }

  //-----------------------viewHolder-----------------------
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

  static class AfterSaleImgItemHolder extends BaseRecyclerHolder {
    SimpleDraweeView detailImg;

      AfterSaleImgItemHolder(View view) {
          super(view);
          detailImg = view.findViewById(R.id.detail_img);
      }
  }
}
