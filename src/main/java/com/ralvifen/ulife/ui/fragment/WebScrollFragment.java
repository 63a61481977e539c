/*
 * Shows a house's name, address, phone number, image banner and web content inside a
 * ScrollServiceActivity. onCreateView binds the views and reads the HouseInfo from the host
 * activity. It then fills the text fields, starts a detail request for the house and builds the
 * banner. A successful detail reply loads the web view through initWebView. The phone and message
 * icons dial the shown number or open a chat about the house, and getNowUrl gives the host the
 * current page address for sharing.
 */
package com.ralvifen.ulife.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import chat.HouseAdviserChatActivity;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.BannerViewPagerAdapter;
import com.ralvifen.ulife.base.BaseWebDataFragment;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestWelfare;
import com.ralvifen.ulife.model.HouseInfo;
import com.ralvifen.ulife.ui.activity.ScrollServiceActivity;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.AutoViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebScrollFragment extends BaseWebDataFragment implements View.OnClickListener {
    @Bind(R.id.id_webview)
    WebView mWebView;
    @Bind(R.id.txt_name)
    TextView txt_name;
    @Bind(R.id.txt_address)
    TextView txt_address;
    @Bind(R.id.txt_tel)
    TextView txt_tel;
    @Bind(R.id.im_phone)
    ImageView im_phone;
    @Bind(R.id.im_message)
    ImageView im_message;
    @Bind(R.id.id_viewpager_banner)
    AutoViewPager mViewpagerBanners;
    @Bind(R.id.im_place)
    ImageView im_place;
    @Bind(R.id.id_radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.txt_im_count)
    TextView txt_im_count;
    private String mTargetUrl;
    private HouseInfo mHouseInfo;
    /**
     * The host sets this key only when its target is a URL; when it passed webString instead, the
     * key is absent and getString returns null.
     */
    private static final String URL_PARAM = "url";

    private String webString;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_web_scroll, container, false);
        ButterKnife.bind(this, parentView);
        try {
            // The HouseInfo comes only from a ScrollServiceActivity host; with any other host, or
            // with no house, the text fields and the request are skipped and the banner gets no
            // images.
            if (getActivity() instanceof ScrollServiceActivity) {
                ScrollServiceActivity activity = (ScrollServiceActivity) getActivity();
                mHouseInfo = activity.getHouseInfo();
                if (mHouseInfo != null) {
                    txt_name.setText(mHouseInfo.getHouseName());
                    txt_address.setText("楼盘地址:" + mHouseInfo.getHouseAddress());
                    txt_tel.setText(mHouseInfo.getMobileNum());
                    // The request is built with this fragment and asks for details by the house's
                    // key.
                    HttpRequestWelfare mHttpRequestWelfare = new HttpRequestWelfare(getActivity(), this);
                    mHttpRequestWelfare.getHouseAdvertisingDetail(mHouseInfo.getHousePkno());
                }

            }
            // These listeners are set even without a house, but the message icon ignores clicks
            // while mHouseInfo is null.
            im_phone.setOnClickListener(this);
            im_message.setOnClickListener(this);
        } catch (Exception e) {
            // Any exception while filling the views is printed and swallowed, so the banner is
            // still built.
            e.printStackTrace();
        }
        // Runs after mHouseInfo has been read, because the banner images come from it.
        initBanner();
        return parentView;
    }

    @Override
    public void onSuccess(int interfaceId, Object mData) {
        // 2032: house advertising detail response
        if (interfaceId == BlkConstant.TYPE_OF_GET_HOUSE_ADVERTISING_DETAIL) {
            HouseInfo mInfo = (HouseInfo) mData;
            // The web view loads only here, after the detail reply. mTargetUrl is the url
            // argument, or null when the host passed webString. The content used is the remark
            // from the reply, not the host's webString.
            mTargetUrl = getArguments().getString(URL_PARAM);
            webString = mInfo.getHouseRemark();
            initWebView(mWebView, mTargetUrl, webString, null, true);
        }

    }

    @Override
    public void onFail(int interfaceId, Object mData) {

    }

    public void initBanner() {
        List<View> views;
        List<String> urls = new ArrayList<String>();
        List<ImageView> imageViews = new ArrayList<ImageView>();

        // Removes indicator dots left by any earlier call before new ones are added.
        radioGroup.removeAllViews();
        List<String> urlList = new ArrayList<>();
        if (mHouseInfo != null && mHouseInfo.getImgUrls() != null && mHouseInfo.getImgUrls().length > 0) {
            List<String> picList = Arrays.asList(mHouseInfo.getImgUrls());
            urlList = new ArrayList<String>(picList);
        }
        if (urlList != null && urlList.size() > 0) {
            im_place.setVisibility(View.GONE);
            // The count text and the dots are shown only for two or more images; for example, 3
            // images show 共3张 and three 8dp dots with 6dp left margins, the first one checked.
            if (urlList.size() > 1) {
                txt_im_count.setText("共".concat(String.valueOf(urlList.size()).concat("张")));
                txt_im_count.setVisibility(View.VISIBLE);
                for (int i = 0; i < urlList.size(); i++) {
                    RadioButton view = new RadioButton(getActivity());
                    view.setBackgroundResource(R.drawable.selector_radio);
                    view.setButtonDrawable(null);
                    // The dot ids are the image indexes 0 to n-1.
                    view.setId(i);
                    if (i == 0) {
                        view.setChecked(true);
                    }
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(XUtil.dip2px(getActivity(), 8), XUtil.dip2px(getActivity(), 8));

                    layoutParams.setMargins(XUtil.dip2px(getActivity(), 6), 0, 0, 0);
                    radioGroup.addView(view, layoutParams);
                }
            } else {
                txt_im_count.setVisibility(View.GONE);
            }
            radioGroup.setVisibility(View.GONE);
            if (urlList.size() > 1) {
                // With two or more images, the first two are appended again, so the adapter gets
                // n+2 pages; for example, [a,b,c] becomes [a,b,c,a,b].
                urlList.add(urlList.get(0));
                urlList.add(urlList.get(1));
            }

            for (String url : urlList) {
                SimpleDraweeView iv = new SimpleDraweeView(getActivity());
                iv.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).
                        setFailureImage(getResources().getDrawable(R.mipmap.yzye_banner), ScalingUtils.ScaleType.FIT_XY).
                        build();// 加载失败后显示的图片
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);// 设置图片的缩放类型
                hierarchy.setPlaceholderImage(R.mipmap.yzye_banner);// 设置占位符
                iv.setHierarchy(hierarchy);
                // A null URL becomes an empty string so that Uri.parse is never given null.
                if (url == null) {
                    url = "";
                }
                iv.setImageURI(Uri.parse(url));
                imageViews.add(iv);
                // One empty entry is added per image, so urls stays the same length as the views
                // list.
                urls.add("");
            }

        }

        // With no images, both lists are empty and the adapter gets no pages.
        views = Arrays.asList(imageViews.toArray(new View[0]));
        BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(getActivity(), views, urls);
        mViewpagerBanners.setAdapter(adapter);

        // Turning with a 3000 interval starts only when there is more than one page; after the
        // padding, 2 images already give 4 pages.
        if (imageViews.size() > 1) {
            mViewpagerBanners.setTime(3000);
            mViewpagerBanners.startTurn();
        }
    }

    @Override
    public void onDestroy() {
        webString = null;
        mHouseInfo = null;
        // Stops the banner from turning before the fragment goes away.
        mViewpagerBanners.stopTurn();
        super.onDestroy();
    }

    public String getNowUrl() {

        return mNowUrl;

    }

    @Override
    public void onClick(View v) {
        if (v == im_phone) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The number text is parsed to a Uri and turned back into a string after tel:, so the
            // dial screen opens with whatever txt_tel shows, even if it is empty.
            Uri data = Uri.parse("tel:" + Uri.parse(txt_tel.getText().toString()));
            intent.setData(data);
            startActivity(intent);
        } else if (v == im_message && mHouseInfo != null) {
            // The chat screen gets the house key and name; this branch is skipped when there is no
            // house.
            Intent mIntent = new Intent(getContext(), HouseAdviserChatActivity.class);
            mIntent.putExtra("housePk", mHouseInfo.getHousePkno());
            mIntent.putExtra("houseName", mHouseInfo.getHouseName());
            startActivity(mIntent);
        }
    }

}
