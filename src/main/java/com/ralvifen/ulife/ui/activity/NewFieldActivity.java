/*
 * Shows a home screen for one project: a banner carousel, a paged grid of categories, grid
 * adverts, merchant cards, footer adverts and three link entries. On creation it renders any
 * FieldHome cached as JSON in shared preferences, then requests fresh home data for that project
 * id, or for -1 when nothing is cached. The request reports back through onSuccess or onFail,
 * which replace the shared fieldHome field, re-render every section through refresh() and cache
 * the result again. A pull-down refresh and an EventBus project message each start the same
 * request. Each init method reads fieldHome without a null check, so it may only run once
 * fieldHome is set.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.andview.refreshview.XScrollView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.ultraviewpager.UltraViewPager;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.BannerViewPagerAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.event.EvenFieldMessage;
import com.ralvifen.ulife.field.FieldCategoryActivity;
import com.ralvifen.ulife.field.FieldSearchActivity;
import com.ralvifen.ulife.field.FieldSelectActivity;
import com.ralvifen.ulife.field.adapter.BannerAdapter;
import com.ralvifen.ulife.field.adapter.FieldGridAdapter;
import com.ralvifen.ulife.field.model.FieldAdvert;
import com.ralvifen.ulife.field.model.FieldCategory;
import com.ralvifen.ulife.field.model.FieldHome;
import com.ralvifen.ulife.field.model.FieldMerchant;
import com.ralvifen.ulife.field.model.FieldProject;
import com.ralvifen.ulife.http.HttpFieldRequest;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.NoScrollGridView;
import com.ralvifen.ulife.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFieldActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack {
    View mBackBtn;
    View beyondLayout;
    TextView beyondName;
    View searchLayout;

    LinearLayout mContainer;
    WrapContentHeightViewPager viewPager;
    RadioGroup radioGroup;


    GridLayout advertLayout;
    UltraViewPager ultraViewpager;
    View defaultBanner;
    
    XScrollView nfScrollview;

    View merchantRoot;
    LinearLayout merchantLayout;
    LinearLayout minorAdLayout;

    View emptyView;

    TextView mInviteEntry;
    TextView mSrvEntry;
    TextView mNavEntry;

    XRefreshView xRefreshView;

    /**
     * Pages built by the latest initCategory() call, one inflated grid per eight categories; it is
     * cleared on every re-render.
     */
    private final List<View> mChildViews = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * This activity, which implements HttpResultCallBack, is passed in twice; home results come
     * back to onSuccess and onFail.
     */
    private final HttpFieldRequest fieldRequest = new HttpFieldRequest(this,this);
    private LoadingDialog mLoadingDialog;
    /**
     * Current home data, shared by every section renderer and click handler; it stays null until
     * the cache or a successful request fills it.
     */
    private FieldHome fieldHome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_field);
        // Registers for the project-change messages handled by HandleProjectUpdate; onDestroy
        // undoes this.
        EventBus.getDefault().register(this);

        this.mInflater = LayoutInflater.from(this);
        this.mLoadingDialog = new LoadingDialog(this,"正在加载...",true);

        mBackBtn = findViewById(R.id.left_rl);
        this.beyondLayout = this.findViewById(R.id.ll_beyond_layout);
        this.beyondName = this.findViewById(R.id.name);
        this.searchLayout = this.findViewById(R.id.iv_search_btn);
        this.mContainer = this.findViewById(R.id.nf_container);
        this.viewPager  = this.findViewById(R.id.id_viewpager_fun);
        this.radioGroup = this.findViewById(R.id.id_main_radioGroup);
        this.advertLayout = this.findViewById(R.id.main_ad_layout);
        this.ultraViewpager = findViewById(R.id.ultra_viewpager);
        this.defaultBanner = findViewById(R.id.im_default_banner);
        this.nfScrollview = findViewById(R.id.nf_scrollview);
        this.merchantRoot =  findViewById(R.id.merchant_root);
        this.merchantLayout = findViewById(R.id.merchant_layout);
        this.minorAdLayout = findViewById(R.id.minor_ad_layout);
        this.emptyView = this.findViewById(R.id.no_data);
        this.mInviteEntry = this.findViewById(R.id.tv_Invite_entry);
        this.mSrvEntry = this.findViewById(R.id.tv_srv_entry);
        this.mNavEntry = this.findViewById(R.id.tv_nav_entry);
        this.xRefreshView = this.findViewById(R.id.xRefreshView);
        // initView() must run before initData() so listeners and the refresh view are set up
        // before cached data is rendered.
        this.initView();
        this.initData();
    }

    @Override
    public void initView() {
        // Content starts visible; the empty view is shown only when a request ends with nothing to
        // display.
        emptyView.setVisibility(View.GONE);
        nfScrollview.setVisibility(View.VISIBLE);

        // Only pull-down refresh is active; loading more on pull-up and automatic refresh are
        // turned off.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(false);

        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setMoveForHorizontal(true);


        mBackBtn.setOnClickListener(this);
        beyondLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        this.mInviteEntry.setOnClickListener(this);
        this.mSrvEntry.setOnClickListener(this);
        this.mNavEntry.setOnClickListener(this);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // With data already loaded, the current content is redrawn at once and then the
                // same project is requested again; without it, the request falls back to -1 as on
                // first start.
                if(NewFieldActivity.this.fieldHome != null){
                    NewFieldActivity.this.refresh();
                    NewFieldActivity.this.fieldRequest.requestHome(fieldHome.getProjectId());
                }
                else{
                    NewFieldActivity.this.fieldRequest.requestHome(-1L);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    @Override
    public void initData() {
        // The dialog is shown only on this first load; onSuccess and onFail close it on every
        // result, including those from refreshes.
        this.mLoadingDialog.showDialog();
        String jsonString = (String) SharePreferenceUtil.getInstance().get("home_app_field", "");
        // An empty or missing cache entry leaves fieldHome null, so the request below uses -1.
        if(!CheckParamsUtils.checkStringIsNull(jsonString))
            this.fieldHome = JSON.parseObject(jsonString,FieldHome.class);
        if(this.fieldHome != null){
            // Cached data is drawn before the network answers, so the screen is not blank while
            // the request runs.
            this.refresh();
            this.fieldRequest.requestHome(fieldHome.getProjectId());
        }
        else{
            this.fieldRequest.requestHome(-1L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering messages to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The message data is cast to FieldProject, and a request for that
     * project's home starts unless the activity is finishing or the data is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleProjectUpdate(EvenFieldMessage msg) {
        if(!this.isFinishing()){
            FieldProject project = (FieldProject)msg.getData();
            if(project  != null){
                this.fieldRequest.requestHome(project.getProjectId());
            }
        }
    }

    /**
     * Redraws every section from fieldHome. The project name is replaced only when it is
     * non-empty, so an empty name keeps the previous text.
     */
    private void refresh(){
        if(!TextUtils.isEmpty(this.fieldHome.getProjectName())){
            this.beyondName.setText(this.fieldHome.getProjectName());
        }
        this.initBanner();
        this.initCategory();
        this.initMainAD();
        this.initCards();
        this.initMinorAD();
    }

    public void initBanner(){
        // A null or empty banner list swaps the carousel for a static default banner view.
        if(this.fieldHome.getBannerList() == null || this.fieldHome.getBannerList().size() == 0){
            this.ultraViewpager.setVisibility(View.GONE);
            this.defaultBanner.setVisibility(View.VISIBLE);
        }
        else{
            this.defaultBanner.setVisibility(View.GONE);
            this.ultraViewpager.setVisibility(View.VISIBLE);
            this.ultraViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            //initialize UltraPagerAdapter，and add child view to UltraViewPager
            BannerAdapter bannerAdapter = new BannerAdapter(this,this.fieldHome.getBannerList(),this.fieldHome.getProjectId());
            this.ultraViewpager.setAdapter(bannerAdapter);
            //initialize built-in indicator
            if(this.fieldHome.getBannerList().size() > 1){
                ultraViewpager.initIndicator();
                // The dot radius is 5dp converted to pixels for this screen's density; the
                // indicator sits bottom-centre, 12dp above the bottom edge.
                ultraViewpager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                        .setFocusColor(ContextCompat.getColor(mContext,R.color.orange))
                        .setNormalColor(0xFFFFFFFF)
                        .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                mContext.getResources().getDisplayMetrics()));
                ultraViewpager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                ultraViewpager.getIndicator().setMargin(0,0,0,
                        XUtil.dip2px(mContext, 12));
                //set style of indicators
                ultraViewpager.getIndicator().build();
                ultraViewpager.setInfiniteLoop(true);
            }
            else{
                this.ultraViewpager.disableIndicator();
            }
            // Auto-scroll uses a 3000 ms interval and is set even for a single banner.
            this.ultraViewpager.setAutoScroll(3000);
            this.ultraViewpager.setRatio(1.9946809f);
        }
    }

    public void initCategory(){
        // Old page dots are removed first so a re-render does not add a second set.
        this.radioGroup.removeAllViews();
        this.radioGroup.setVisibility(View.GONE);
        if(this.fieldHome.getCategoryList() == null || this.fieldHome.getCategoryList().size() == 0){
            this.viewPager.setVisibility(View.GONE);
            return;
        }
        this.viewPager.setVisibility(View.VISIBLE);
        // Categories are split into pages of eight. For example, 19 categories give ceil(19 / 8.0)
        // = 3 pages, and 8 categories give 1 page.
        int pageNum = (int)Math.ceil(this.fieldHome.getCategoryList().size()/(float)8);
        // A single page gets no dots, and the pager is then not linked to the radio group.
        if(pageNum < 2){
            this.radioGroup.setVisibility(View.GONE);
        }
        else{
            for (int i = 0; i < pageNum; i++) {
                RadioButton radioButton = new RadioButton(this.mContext);
                radioButton.setBackgroundResource(R.drawable.selector_radio_field);
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Each dot's id is its page index 0 to pageNum - 1, and the first page starts
                // checked.
                radioButton.setId(i);
                if(i == 0)
                    radioButton.setChecked(true);
                RadioGroup.LayoutParams params=new RadioGroup.LayoutParams( XUtil.dip2px(mContext, 8.0f)
                        ,XUtil.dip2px(mContext, 8.0f));
                params.setMargins(XUtil.dip2px(mContext, 6.0f), 0, 0, 0);
                radioGroup.addView(radioButton, params);
            }
            this.radioGroup.setVisibility(View.VISIBLE);
            this.viewPager.setIndicator(this.radioGroup);
        }

        this.mChildViews.clear();
        for(int i=0;i<pageNum;i++){
            ViewGroup v = (ViewGroup) this.mInflater.inflate(R.layout.viewpage_item, null);
            NoScrollGridView mGrid = v.findViewById(R.id.grid);
            mGrid.setFocusable(false);
            List<FieldCategory> newlist;
            // The last page takes whatever remains. With 19 categories, page 2 would end at 24,
            // which is past 19, so it holds items 16 to 18. Earlier pages hold eight each, such as
            // 8 to 15 for page 1.
            if(i * 8 + 8 > this.fieldHome.getCategoryList().size()){
                // subList returns a view backed by the category list, so each grid adapter reads
                // the live list and does not get a copy.
                newlist = this.fieldHome.getCategoryList().subList(i * 8, this.fieldHome.getCategoryList().size());
            }
            else{
                newlist = this.fieldHome.getCategoryList().subList(i * 8, i * 8 + 8);
            }
            FieldGridAdapter adapter = new FieldGridAdapter(this,newlist,this.fieldHome.getProjectId());
            mGrid.setAdapter(adapter);
            //把数据添加到viewpager事配器
            mChildViews.add(v);
        }
        // The adapter gets a new list built from an array copy of mChildViews, so clearing
        // mChildViews on the next render does not change the list this adapter holds.
        BannerViewPagerAdapter mAdapter=new BannerViewPagerAdapter(mContext,Arrays.asList(mChildViews.toArray(new View[0]))
                ,null);
        viewPager.setAdapter(mAdapter);
    }

    public void initMainAD(){
        // With no grid adverts the layout is hidden and left as it was; its old children are
        // removed only when new adverts arrive.
        if(this.fieldHome.getGridAdvertisingList() == null || this.fieldHome.getGridAdvertisingList().size() == 0){
            this.advertLayout.setVisibility(View.GONE);
            return;
        }
        this.advertLayout.setVisibility(View.VISIBLE);
        this.advertLayout.removeAllViews();
        for(int i = 0; i < this.fieldHome.getGridAdvertisingList().size(); i++){
            SimpleDraweeView imageView = new SimpleDraweeView(this);
            // 设置宽高比
            imageView.setAspectRatio(1.5f);
            // Fresco shows the placeholder while the image loads and the failure image if loading
            // fails, both stretched to fill the view.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setFailureImage(ContextCompat.getDrawable(this, R.mipmap.yzye_banner), ScalingUtils.ScaleType.FIT_XY)// 加载失败时显示的图像
                    .build();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            hierarchy.setPlaceholderImage(R.mipmap.yzy_banner);
            imageView.setHierarchy(hierarchy);
            FieldAdvert advert = this.fieldHome.getGridAdvertisingList().get(i);
            imageView.setImageURI(advert.getAdvertisingImg());

            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.topMargin = XUtil.dip2px(this, 3);
            param.bottomMargin = XUtil.dip2px(this, 3);
            param.leftMargin = XUtil.dip2px(this, 3);
            param.rightMargin = XUtil.dip2px(this, 3);
            // An UNDEFINED position with a weight of 1.0 in both directions lets GridLayout place
            // each tile in the next free cell and share space evenly among cells.
            param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1,1.0f);
            param.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1,1.0f);
            imageView.setLayoutParams(param);
            this.advertLayout.addView(imageView);
            // The lambda captures the advert of this iteration. The project id is read from
            // fieldHome only when the tile is tapped.
            imageView.setOnClickListener(v -> openAdvert(advert));
        }
    }

    /**
     * A grid or foot advert's tap. Jump type 2, or any value that is not a URL, is treated as a
     * category id. A value that does not parse as an integer is ignored.
     */
    private void openAdvert(FieldAdvert advert) {
        // The URL branch runs only when the jump type is not 2 and the value passes
        // VerifyUtil.isUrl. It opens ServiceActivity with the value as its "target" extra.
        if(advert.getJumpType() != 2 && VerifyUtil.isUrl(advert.getJumpValue())){
            Intent intent = new Intent();
            intent.setClass(NewFieldActivity.this,ServiceActivity.class);
            intent.putExtra("target", advert.getJumpValue());
            NewFieldActivity.this.startActivity(intent);
        }
        else{
            Intent intent = new Intent();
            intent.setClass(mContext,FieldCategoryActivity.class);
            Integer categoryId;
            try {
                // Integer.valueOf throws NumberFormatException for null as well as for non-numeric
                // text, so a missing value also ends here without navigating.
                categoryId = Integer.valueOf(advert.getJumpValue());
            } catch (NumberFormatException e) {
                return;
            }
            intent.putExtra("category_id", categoryId);
            // The project id is read from fieldHome at tap time, so it follows whatever project is
            // loaded at that moment.
            intent.putExtra("project_id",NewFieldActivity.this.fieldHome.getProjectId());
            mContext.startActivity(intent);
        }
    }

    /**
     * Holds the five views of one inflated merchant item so each card is filled from a single
     * lookup pass.
     */
    static class MerchantHolder{
        SimpleDraweeView ivMhtIcon;
        TextView tvTitle;
        TextView tvAddrArea;
        TextView tvFlag;
        SimpleDraweeView ivFlagIcon;
        MerchantHolder(View view) {
            ivMhtIcon = view.findViewById(R.id.iv_mht_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAddrArea = view.findViewById(R.id.tv_addr_area);
            tvFlag = view.findViewById(R.id.tv_flag);
            ivFlagIcon = view.findViewById(R.id.ic_flag);
        }
    }

    public void initCards(){
        if(this.fieldHome.getMerchantList() == null || this.fieldHome.getMerchantList().size() == 0){
            this.merchantRoot.setVisibility(View.GONE);
            return;
        }
        this.merchantRoot.setVisibility(View.VISIBLE);
        // Old cards are removed first so a re-render does not duplicate them.
        this.merchantLayout.removeAllViews();
        for (FieldMerchant merchant : this.fieldHome.getMerchantList()){
            // The item is inflated against merchantLayout with attachToRoot false, so it gets that
            // parent's layout params and is then added once, below.
            RelativeLayout item = (RelativeLayout) this.mInflater.inflate(R.layout.field_merchant_item ,merchantLayout,false);
            MerchantHolder holder = new MerchantHolder(item);
            holder.ivMhtIcon.setImageURI(merchant.getMerchantIcon());
            holder.tvAddrArea.setText(merchant.getMerchantAddress());
            holder.tvTitle.setText(merchant.getMerchantName());
            holder.tvFlag.setText(merchant.getCategoryName());
            // The category icon and name are shown on every card next to the merchant's own icon,
            // name and address.
            holder.ivFlagIcon.setImageURI(merchant.getCategoryIcon());

            this.merchantLayout.addView(item);

            item.setOnClickListener(v -> {
                // A tap opens ServiceActivity only when the merchant detail passes
                // VerifyUtil.isUrl; any other value makes the tap do nothing.
                if(VerifyUtil.isUrl(merchant.getMerchantDetail())){
                    Intent intent = new Intent();
                    intent.setClass(NewFieldActivity.this,ServiceActivity.class);
                    intent.putExtra("target", merchant.getMerchantDetail());
                    NewFieldActivity.this.startActivity(intent);
                }
            });
        }
    }

    public void initMinorAD(){
        // When the footer advert list is null or empty, the layout is hidden and its old children
        // stay.
        if(this.fieldHome.getFootAdvertisingList() == null || this.fieldHome.getFootAdvertisingList().size() == 0){
            this.minorAdLayout.setVisibility(View.GONE);
            return;
        }
        this.minorAdLayout.removeAllViews();
        this.minorAdLayout.setVisibility(View.VISIBLE);
        for(FieldAdvert advert : this.fieldHome.getFootAdvertisingList()){
            SimpleDraweeView imageView = new SimpleDraweeView(this);
            // Each footer image fills the parent's width. Its height comes from the 2.4964
            // width-to-height ratio, since the layout params only wrap the height.
            imageView.setAspectRatio(2.4964f);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = XUtil.dip2px(this,14);
            imageView.setLayoutParams(params);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setFailureImage(ContextCompat.getDrawable(this, R.mipmap.yzye_banner), ScalingUtils.ScaleType.FIT_XY)// 加载失败时显示的图像
                    .build();
            RoundingParams roundingParams = new RoundingParams();
            // Fresco rounds all four corners by 16 pixels here, not 16dp, so the visible curve
            // changes with screen density.
            roundingParams.setCornersRadius(16.0f);
            hierarchy.setRoundingParams(roundingParams);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            hierarchy.setPlaceholderImage(R.mipmap.yzy_banner);
            imageView.setHierarchy(hierarchy);
            imageView.setImageURI(advert.getAdvertisingImg());
            this.minorAdLayout.addView(imageView);
            // Footer adverts share openAdvert with the grid adverts, so the same jump rules apply
            // to both.
            imageView.setOnClickListener(v -> openAdvert(advert));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id to the six views registered in initView.
        if(v.getId() == R.id.left_rl){
            this.finish();
        }
        else if(v.getId() == R.id.ll_beyond_layout){
            startActivity(new Intent(this,FieldSelectActivity.class));
        }
        else if(v.getId() == R.id.iv_search_btn){
            Intent intent = new Intent(this, FieldSearchActivity.class);
            // The project id is passed only once home data exists. Before that, the search screen
            // opens without it.
            if(this.fieldHome != null)
                intent.putExtra("project_id", this.fieldHome.getProjectId());
            startActivity(intent);
        }
        else if(v.getId() == R.id.tv_Invite_entry){
            // Each link entry returns silently when no home data is loaded or its URL fails
            // VerifyUtil.isUrl. Otherwise it opens ServiceActivity with that URL and a fixed
            // title.
            if(CheckParamsUtils.checkObjectIsNull(this.fieldHome)
            || !VerifyUtil.isUrl(this.fieldHome.getInvestmentInfoUrl()))
                return;
            Intent intent = new Intent(this,ServiceActivity.class);
            intent.putExtra("target", this.fieldHome.getInvestmentInfoUrl());
            intent.putExtra("title", "招商信息");
            startActivity(intent);
        }
        else if(v.getId() == R.id.tv_srv_entry){
            if(CheckParamsUtils.checkObjectIsNull(this.fieldHome)
                    || !VerifyUtil.isUrl(this.fieldHome.getOperateServiceUrl()))
                return;
            Intent intent = new Intent(this,ServiceActivity.class);
            intent.putExtra("target", this.fieldHome.getOperateServiceUrl());
            intent.putExtra("title", "运营服务");
            startActivity(intent);
        }
        else if(v.getId() == R.id.tv_nav_entry){
            if(CheckParamsUtils.checkObjectIsNull(this.fieldHome)
                    || !VerifyUtil.isUrl(this.fieldHome.getNavigationUrl()))
                return;
            Intent intent = new Intent(this,ServiceActivity.class);
            intent.putExtra("target", this.fieldHome.getNavigationUrl());
            intent.putExtra("title", "项目导航");
            startActivity(intent);
        }
    }

    @Override
    public void onFail(int requestID, Object customObject) {
        // The request id is ignored, so every failure closes the dialog and ends any running
        // pull-down refresh.
        this.mLoadingDialog.closeDialog();

        if (xRefreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            xRefreshView.stopRefresh();
        }

        // Content that is already rendered stays on screen after a failure. The empty view
        // replaces it only when nothing is loaded or every list is empty.
        if(this.isEmpty()){
            this.xRefreshView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int requestID, Object object) {
        this.mLoadingDialog.closeDialog();
        if (xRefreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            xRefreshView.stopRefresh();
        }

        // Content is shown first. The home branch below may hide it again if the result has
        // nothing to show.
        this.xRefreshView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        // 8002: home page request
        if(requestID == BlkConstant.TYPE_OF_FIELD_HOME){
            // A null result keeps the previous fieldHome, which is then drawn again and re-cached
            // if it is non-empty.
            if(object != null)
                this.fieldHome = (FieldHome)object;
            if(this.fieldHome != null)
                this.refresh();
            if(!this.isEmpty()){
                // Only a home result with at least one non-empty list is written to the cache, so
                // an empty answer never replaces a useful cached page.
                SharePreferenceUtil.getInstance().put("home_app_field",JSON.toJSON(this.fieldHome));
            }
            else{
                this.xRefreshView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when fieldHome is null or when all five lists are null or empty. For example,
     * an empty banner list with three categories and null for the rest returns false, because the
     * category check alone is true.
     */
    private boolean isEmpty(){
        if(this.fieldHome == null) return true;

        return (this.fieldHome.getBannerList() != null && this.fieldHome.getBannerList().size() != 0)
                || (this.fieldHome.getCategoryList() != null && this.fieldHome.getCategoryList().size() != 0)
                || (this.fieldHome.getMerchantList() != null && this.fieldHome.getMerchantList().size() != 0)
                || (this.fieldHome.getGridAdvertisingList() != null && this.fieldHome.getGridAdvertisingList().size() != 0)
                || (this.fieldHome.getFootAdvertisingList() != null && this.fieldHome.getFootAdvertisingList().size() != 0) ? false : true;
    }
}
