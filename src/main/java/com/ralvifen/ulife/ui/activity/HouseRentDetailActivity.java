/*
 * Shows one rent or sale listing passed in through the intent and lets the user call the listed
 * phone or enlarge its pictures. initData reads the HouseRent and the type string, then fills each
 * text view from format strings or small HTML snippets. It also builds up to four picture URLs for
 * the recycler set up by the parent class. Tapping a picture opens ImageViewShowPopWindow at that
 * index, and the call button dials only once CALL_PHONE is granted.
 */
package com.ralvifen.ulife.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseImageShowActivity;
import com.ralvifen.ulife.model.HouseRent;
import com.ralvifen.ulife.view.imageview.ImageViewShowPopWindow;

import java.util.ArrayList;
import java.util.List;

public class HouseRentDetailActivity extends BaseImageShowActivity implements View.OnClickListener{

    RelativeLayout mBack;
    TextView mSendTime;             // 发布时间
    TextView mFloor;                // 楼层
    TextView mDirection;            // 朝向
    TextView mPhone;                // 电话
    TextView mDescrition;           // 介绍
    TextView mType;                 // 户型
    TextView mMoney;                // 金额
    TextView mCommunity;            // 小区名称
    Button mCall;                   // 拨打电话

    RecyclerView mRecyclerView;
    LinearLayout mMain;

    private HouseRent rent;
    private String mHouseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rent_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mCall.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The caller must pass a HouseRent under data, because every line below reads it without a
        // null check.
        rent = (HouseRent) getIntent().getSerializableExtra("data");
        // Compared with the sell name from ShareHouseRentActivity; any other value, including a
        // missing one, is shown as a rental.
        mHouseType = getIntent().getStringExtra("mType");

        // 发布时间
        String time = String.format(getString(R.string.house_rent_detail_time), rent.getInputTime());
        mSendTime.setText(time);
        // 小区
        String community;
        // A null or empty community name is shown as the fixed fallback text in the same format.
        if (rent.getCommunityName() != null && !"".equals(rent.getCommunityName())) {
            community = String.format(getString(R.string.house_rent_detail_community), rent.getCommunityName());
        } else {
            community = String.format(getString(R.string.house_rent_detail_community), "未知");
        }
        mCommunity.setText(community);

        // 金额,如果是卖房子显示售价
        if (ShareHouseRentActivity.TYPE.sell.toString().equals(mHouseType)) {
            // Html.fromHtml turns the font tag into red text around the amount.
            mMoney.setText(Html.fromHtml("售价:<font color=red>￥" + rent.getPrice() + "</font>元/套"));
        } else { // 显示月租价格
            mMoney.setText(Html.fromHtml("租金:<font color=red>￥" + rent.getMonthPrice() + "</font>元/月"));
        }
        // 楼层
        String floor = String.format(getString(R.string.house_rent_detail_float), rent.getHallNum(), rent.getFloor());
        mFloor.setText(floor);
        // 户型
        String type = String.format(getString(R.string.house_rent_detail_type), rent.getHouseNum(), rent.getHallNum(), rent.getToiletNum());
        mType.setText(type);
        // 朝向
        String direction = String.format(getString(R.string.house_rent_detail_direction), rent.getContent(), rent.getTypeDesc());
        mDirection.setText(direction);
        // 电话
        mPhone.setText(Html.fromHtml("联系电话:<font color=red>" + rent.getHousePhone() + "</font>"));
        // 介绍
        String descrition = String.format(getString(R.string.house_rent_detail_descrition), Html.fromHtml(rent.getHouseDescribe()));
        // descrition holds only plain text, because the HTML was parsed before formatting and its
        // tags were removed.
        mDescrition.setText(descrition);

         //加载图片
         if (rent.getDescImage1() != null && !"".equals(rent.getDescImage1())) {
             List<String> list = new ArrayList<>();
             // 图片
             String imgRul = "https://static.imghost.example/front/".substring(0, 36);

             // Pictures two to four are added only when they are non-null and non-empty, so with
             // pictures one and three set the list holds two URLs, in that order.
             list.add(imgRul + rent.getDescImage1());
             if (rent.getDescImage2() != null && !rent.getDescImage2().equals("")) {
                 list.add(imgRul + rent.getDescImage2());
             }
             if (rent.getDescImage3() != null && !rent.getDescImage3().equals("")) {
                 list.add(imgRul + rent.getDescImage3());
             }
             if (rent.getDescImage4() != null && !rent.getDescImage4().equals("")) {
                 list.add(imgRul + rent.getDescImage4());
             }

             // Hands the one to four URLs to the parent class's recycler setup.
             initRecycler(list, mRecyclerView);

         } else {
             mRecyclerView.setVisibility(View.GONE);
         }

    }



    @Override
    public void onClick(View v) {
        if ( mBack == v) {
            finish();
        } else if (mCall == v) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Logger .e("----" + rent.getHousePhone());
            intent.setData(Uri.parse("tel:" + rent.getHousePhone()));
            // Without the CALL_PHONE permission the click asks for the permission and returns
            // without dialing.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position is the tapped item's index in the adapter list, so the popup opens on that
        // picture.
        showBigImg(mAdapter.mList, mMain, position);
    }

    /**
     * 放大图片（父类未带此方法，按 ShareHouseRentActivity 的做法）
     */
    public void showBigImg(List<Object> datas, LinearLayout parent, int position) {
        // The popup gets the whole list and the start index and is anchored on mMain; the last
        // argument is passed as null.
        new ImageViewShowPopWindow(this, datas, parent, position, null).showPop();
    }
}
