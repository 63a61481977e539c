/*
 * Copies the fragment's views out of a bound source into its fields, and clears them again later.
 * bind looks up each view by its resource id through the Finder and stores it on the target.
 * unbind sets every one of the thirteen fields back to null. The two methods must stay in step
 * whenever a field is added or removed.
 */
package com.ralvifen.ulife.ui.fragment;

import android.view.View;

import com.ralvifen.ulife.R;

public class MailFragment$$ViewBinder<T extends MailFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: ButterKnife's findRequiredView fails with the given field
     * description when the id is absent from the source, so the layout must contain all thirteen
     * ids. castView converts the found view to the field's declared type and uses the same
     * description in its error message.
     */
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each pair of lines below overwrites it before
        // assigning a field.
        View view;
        view = finder.findRequiredView(source, R.id.text_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.text_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.tv_srv_area, "field 'serviceArea'");
        target.serviceArea = finder.castView(view, R.id.tv_srv_area, "field 'serviceArea'");
        view = finder.findRequiredView(source, R.id.img_card, "field 'imgCard'");
        target.imgCard = finder.castView(view, R.id.img_card, "field 'imgCard'");
        view = finder.findRequiredView(source, R.id.iv_search_btn, "field 'ivSearchBtn'");
        target.ivSearchBtn = finder.castView(view, R.id.iv_search_btn, "field 'ivSearchBtn'");
        view = finder.findRequiredView(source, R.id.text_goods_num, "field 'textGoodsNum'");
        target.textGoodsNum = finder.castView(view, R.id.text_goods_num, "field 'textGoodsNum'");
        view = finder.findRequiredView(source, R.id.btn_card, "field 'btnCard'");
        target.btnCard = finder.castView(view, R.id.btn_card, "field 'btnCard'");
        view = finder.findRequiredView(source, R.id.mail_indicator, "field 'mailIndicator'");
        target.mailIndicator = finder.castView(view, R.id.mail_indicator, "field 'mailIndicator'");
        view = finder.findRequiredView(source, R.id.mail_viewPager, "field 'mailViewPager'");
        target.mailViewPager = finder.castView(view, R.id.mail_viewPager, "field 'mailViewPager'");
        // moreBtn and categoryLayout are declared as plain View, so the found view is stored
        // without a cast.
        view = finder.findRequiredView(source, R.id.mail_more_btn, "field 'moreBtn'");
        target.moreBtn = view;
        view = finder.findRequiredView(source, R.id.rl_type_layout, "field 'categoryLayout'");
        target.categoryLayout = view;
        view = finder.findRequiredView(source, R.id.tv_all_type, "field 'tvAllCate'");
        target.tvAllCate = finder.castView(view, R.id.tv_all_type, "field 'tvAllCate'");
        view = finder.findRequiredView(source, R.id.mail_arrow_btn, "field 'arrowBtn'");
        target.arrowBtn = finder.castView(view, R.id.mail_arrow_btn, "field 'arrowBtn'");
        view = finder.findRequiredView(source, R.id.browser_toolbar_layout, "field 'barLayout'");
        target.barLayout = finder.castView(view, R.id.browser_toolbar_layout, "field 'barLayout'");
    }

    /**
     * Nulls every field that bind set, so the fragment holds no views once its view is torn down.
     * MailFragment checks moreBtn and textGoodsNum for null before using them in network
     * callbacks.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.serviceArea = null;
        target.imgCard = null;
        target.ivSearchBtn = null;
        target.textGoodsNum = null;
        target.btnCard = null;
        target.mailIndicator = null;
        target.mailViewPager = null;
        target.moreBtn = null;
        target.categoryLayout = null;
        target.tvAllCate = null;
        target.arrowBtn = null;
        target.barLayout = null;
    }
}
