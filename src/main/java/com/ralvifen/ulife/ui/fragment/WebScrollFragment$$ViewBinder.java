/*
 * Connects ten views of a WebScrollFragment layout to its fields. bind finds each required view in
 * the source by id and casts it to the field's type. unbind sets the same ten fields to null, so
 * the fragment drops its view references.
 */
package com.ralvifen.ulife.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.view.AutoViewPager;

public class WebScrollFragment$$ViewBinder<T extends WebScrollFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when its id is missing, so every one of these
    // ids must be present in the layout the fragment inflates.
    view = (View) finder.findRequiredView(source, R.id.id_webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.id_webview, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.txt_name = (TextView) finder.castView(view, R.id.txt_name, "field 'txt_name'");
    view = (View) finder.findRequiredView(source, R.id.txt_address, "field 'txt_address'");
    target.txt_address = (TextView) finder.castView(view, R.id.txt_address, "field 'txt_address'");
    view = (View) finder.findRequiredView(source, R.id.txt_tel, "field 'txt_tel'");
    target.txt_tel = (TextView) finder.castView(view, R.id.txt_tel, "field 'txt_tel'");
    view = (View) finder.findRequiredView(source, R.id.im_phone, "field 'im_phone'");
    target.im_phone = (ImageView) finder.castView(view, R.id.im_phone, "field 'im_phone'");
    view = (View) finder.findRequiredView(source, R.id.im_message, "field 'im_message'");
    target.im_message = (ImageView) finder.castView(view, R.id.im_message, "field 'im_message'");
    // The banner view is cast to the app's AutoViewPager type, so the view with this id must be of
    // that type or the cast fails with the field name.
    view = (View) finder.findRequiredView(source, R.id.id_viewpager_banner, "field 'mViewpagerBanners'");
    target.mViewpagerBanners = (AutoViewPager) finder.castView(view, R.id.id_viewpager_banner, "field 'mViewpagerBanners'");
    view = (View) finder.findRequiredView(source, R.id.im_place, "field 'im_place'");
    target.im_place = (ImageView) finder.castView(view, R.id.im_place, "field 'im_place'");
    view = (View) finder.findRequiredView(source, R.id.id_radioGroup, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.id_radioGroup, "field 'radioGroup'");
    view = (View) finder.findRequiredView(source, R.id.txt_im_count, "field 'txt_im_count'");
    target.txt_im_count = (TextView) finder.castView(view, R.id.txt_im_count, "field 'txt_im_count'");
  }

  /**
   * After unbind, these fields hold null until bind runs again, so code that uses them must not
   * run in between.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.txt_name = null;
    target.txt_address = null;
    target.txt_tel = null;
    target.im_phone = null;
    target.im_message = null;
    target.mViewpagerBanners = null;
    target.im_place = null;
    target.radioGroup = null;
    target.txt_im_count = null;
  }
}
