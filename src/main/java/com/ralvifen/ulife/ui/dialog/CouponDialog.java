/*
 * Shows coupons just placed in the user's account. show(List<Coupon>) displays the dialog and then
 * adds rows to contentLayout: one summary row if the point or ucoin releases add up to a nonzero
 * total, then one row per coupon entry. The total row count picks one of two backgrounds and fills
 * the description text. The close button only dismisses. The other button dismisses and opens
 * ServiceActivity on the coupon mall page. The static holder classes look up each row layout's
 * child views.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.Coupon;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context mContext;
    TextView tvTitle;
    TextView tvDesc;
    LinearLayout contentLayout;
    ImageButton ibBtn, ibCloseBtn;
    View rootView;

    public CouponDialog(Context context) {
        super(context, R.style.dialogs);
        mContext = context;
        // The inflater is made once from the constructor context and reused for every row.
        inflater = LayoutInflater.from(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        rootView = findViewById(R.id.root_container);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        ibBtn = (ImageButton) findViewById(R.id.ib_btn);
        ibCloseBtn = (ImageButton) findViewById(R.id.ib_close_btn);

        initView();
    }

    private void initView() {

        this.ibBtn.setOnClickListener(this);
        this.ibCloseBtn.setOnClickListener(this);
    }

    /**
     * super.show() runs first so that onCreate binds rootView, tvDesc and contentLayout before
     * addCoupon uses them. Rows are added to any already present, because contentLayout is never
     * cleared.
     */
    public void show(List<Coupon> coupons) {
        super.show();
        addCoupon(coupons);
    }

    @Override
    public void onClick(View v) {
        if (v == ibCloseBtn)
            this.dismiss();
        else if (v == ibBtn) {
            this.dismiss();
            Intent i = new Intent();
            i.setClass(getContext(), ServiceActivity.class);
            // memberPk is an empty string when no user is logged in; otherwise it is the user's
            // members key. XUtil's extra parameters are added after it.
            i.putExtra("target", "https://app.example/mall/index.html#coupons?memberPk=" + (UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno()) + XUtil.getAppendWebUrlParams(mContext));
            i.putExtra("title", "优惠券");
            mContext.startActivity(i);
        }

    }

    /**
     * Two passes. The first adds up release counts across all coupons: two point releases of 10
     * and 5 plus one ucoin release of 3 give 15 and 3. A summary row is then added above the
     * coupon rows. Null inner lists would throw here.
     */
    private void addCoupon(List<Coupon> couponCache) {
        int pointsCount = 0, ubitCount = 0, couponCount = 0;
        for (Coupon coupon : couponCache) {
            for (Coupon.PointsInfo pointsInfo : coupon.getPointsInfo())
                pointsCount += pointsInfo.getReleaseCounts();
            for (Coupon.UcoinInfo ucoinInfo : coupon.getUcoinInfo())
                ubitCount += ucoinInfo.getReleaseCounts();
        }
        if (pointsCount != 0 || ubitCount != 0) {
            View view = inflater.inflate(R.layout.coupon_item_full, contentLayout, false);
            contentLayout.addView(view);
            initPointsAndUnions(view, pointsCount, ubitCount);
        }

        for (Coupon coupon : couponCache) {
            List<Coupon.CouponInfo> couponInfos = coupon.getCouponInfos();
            for (Coupon.CouponInfo couponInfo : couponInfos) {
                // couponType3 of 2 uses the ratio layout, and every other value uses the cash
                // layout.
                if (couponInfo.getCouponType3() == 2) {
                    View view = inflater.inflate(R.layout.coupon_item_ratio, contentLayout, false);
                    contentLayout.addView(view);
                    initRatioCoupon(view, couponInfo);
                } else {
                    View view = inflater.inflate(R.layout.coupon_item_cash, contentLayout, false);
                    contentLayout.addView(view);
                    initCashCoupon(view, couponInfo);
                }
            }

            couponCount += couponInfos.size();
        }

        // The summary row counts as one more coupon. One coupon entry plus points gives 2, so
        // ic_coupon_bg is used. One entry and no points gives 1, and an empty list gives 0, and
        // both of these use ic_coupon2_bg.
        couponCount = pointsCount == 0 && ubitCount == 0 ? couponCount : couponCount + 1;
        if (couponCount > 1)
            rootView.setBackgroundResource(R.mipmap.ic_coupon_bg);
        else
            rootView.setBackgroundResource(R.mipmap.ic_coupon2_bg);
        tvDesc.setText(couponCount + "张优惠券已存入您的账户");
    }

    private void initCashCoupon(View view, Coupon.CouponInfo coupon) {
        CashHolder holder = new CashHolder(view);
        // Maps couponType3 values 1 to 3 to names, with a catch-all name for others. addCoupon
        // sends type 2 to the ratio layout, so cash rows only get the other names.
        String name = coupon.getCouponType3() == 1 ? "满减券" :
                coupon.getCouponType3() == 2 ? "折扣券" :
                        coupon.getCouponType3() == 3 ? "代金券" : "其它券";
        holder.tvName.setText(name);
        // The int cast drops any fraction of the coupon amount before it is shown.
        holder.tvValue.setText(String.valueOf((int) coupon.getMoneyCoupon()));
        holder.ivLogo.setImageURI(coupon.getSallerLogoUrl());
        // The && means getRuleUseRange is read only when couponType2 is 1. INVISIBLE hides the
        // label but keeps its space in the row.
        if (coupon.getCouponType2() == 1 && coupon.getRuleUseRange().equalsIgnoreCase("ALL_GOODS")) {
            holder.tvBeyond.setText("(全平台)");
            holder.tvBeyond.setVisibility(View.VISIBLE);
        } else if (coupon.getCouponType2() == 2) {
            holder.tvBeyond.setText("(商家)");
            holder.tvBeyond.setVisibility(View.VISIBLE);
        } else
            holder.tvBeyond.setVisibility(View.INVISIBLE);
        holder.tvThreshold.setText("满" + (int) coupon.getMoneyTotal() + "可用");
        String expireDate = coupon.getCouponUseTo();
        long time = 0;
        try {
            // Parses the expiry as "yyyy-MM-dd HH:mm:ss" and shows only the year, month and day.
            // Calendar.MONTH counts from zero, so 1 is added. If parsing fails, the layout's
            // default expiry text stays.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("zh", "ZN"));
            Date date = format.parse(expireDate);
            time = date.getTime();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            holder.tvExpireTime.setText("有效期至 " + c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A couponType1 of 1 selects ic_coupon_item_y as the row background, and any other value
        // selects ic_coupon_item_b.
        int disc = coupon.getCouponType1();
        if (disc == 1)
            view.setBackgroundResource(R.mipmap.ic_coupon_item_y);
        else
            view.setBackgroundResource(R.mipmap.ic_coupon_item_b);
    }

    private void initRatioCoupon(View view, Coupon.CouponInfo coupon) {
        RatioHolder holder = new RatioHolder(view);
        String name = coupon.getCouponType3() == 1 ? "满减券" :
                coupon.getCouponType3() == 2 ? "折扣券" :
                        coupon.getCouponType3() == 3 ? "代金券" : "其它券";
        holder.tvName.setText(name);
        // Unlike cash rows, the ratio value and the threshold below are shown without an int cast,
        // so any fraction stays in the text.
        holder.tvDiscount.setText(String.valueOf(coupon.getMoneyCoupon()));
        holder.ivLogo.setImageURI(coupon.getSallerLogoUrl());
        if (coupon.getCouponType2() == 1 && coupon.getRuleUseRange().equalsIgnoreCase("ALL_GOODS")) {
            holder.tvBeyond.setText("(全平台)");
            holder.tvBeyond.setVisibility(View.VISIBLE);
        } else if (coupon.getCouponType2() == 2) {
            holder.tvBeyond.setText("(商家)");
            holder.tvBeyond.setVisibility(View.VISIBLE);
        } else
            holder.tvBeyond.setVisibility(View.INVISIBLE);
        holder.tvThreshold.setText("满" + coupon.getMoneyTotal() + "可用");
        String expireDate = coupon.getCouponUseTo();
        long time = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("zh", "ZN"));
            Date date = format.parse(expireDate);
            time = date.getTime();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            holder.tvExpireTime.setText("有效期至 " + c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int disc = coupon.getCouponType1();
        if (disc == 1)
            view.setBackgroundResource(R.mipmap.ic_coupon_item_y);
        else
            view.setBackgroundResource(R.mipmap.ic_coupon_item_b);
    }

    /**
     * Each amount and its unit are shown only when the amount is positive. Otherwise they are set
     * to GONE so the other pair takes the space. addCoupon calls this only when at least one total
     * is nonzero.
     */
    private void initPointsAndUnions(View view, int points, int union) {
        PointHolder holder = new PointHolder(view);
        if (points > 0) {
            holder.tvPointValue.setText(String.valueOf(points));
            holder.tvPointUnit.setVisibility(View.VISIBLE);
            holder.tvPointValue.setVisibility(View.VISIBLE);
        } else {
            holder.tvPointUnit.setVisibility(View.GONE);
            holder.tvPointValue.setVisibility(View.GONE);
        }

        if (union > 0) {
            holder.tvUbitValue.setText(String.valueOf(union));
            holder.tvUbitUnit.setVisibility(View.VISIBLE);
            holder.tvUbitValue.setVisibility(View.VISIBLE);
        } else {
            holder.tvUbitValue.setVisibility(View.GONE);
            holder.tvUbitUnit.setVisibility(View.GONE);
        }
    }

    static class PointHolder {
        TextView tvPointValue, tvUbitValue, tvPointUnit, tvUbitUnit;

        /**
         * Binds the summary row's value and unit views by id.
         */
        PointHolder(View view) {
            tvUbitValue = (TextView) view.findViewById(R.id.tv_ubit_value);
            tvUbitUnit = (TextView) view.findViewById(R.id.tv_ubit_unit);
            tvPointValue = (TextView) view.findViewById(R.id.tv_point_value);
            tvPointUnit = (TextView) view.findViewById(R.id.tv_point_unit);
        }
    }

    static class CashHolder {
        TextView tvValue, tvName, tvThreshold, tvBeyond, tvExpireTime;
        SimpleDraweeView ivLogo;

        /**
         * Cash and ratio holders differ only in the amount view: tv_value here and tv_discount in
         * RatioHolder.
         */
        CashHolder(View view) {
            tvValue = (TextView) view.findViewById(R.id.tv_value);
            tvThreshold = (TextView) view.findViewById(R.id.tv_threshold);
            ivLogo = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvBeyond = (TextView) view.findViewById(R.id.tv_beyond);
            tvExpireTime = (TextView) view.findViewById(R.id.tv_expire_time);
        }
    }

    static class RatioHolder {
        TextView tvDiscount, tvName, tvThreshold, tvBeyond, tvExpireTime;
        SimpleDraweeView ivLogo;

        RatioHolder(View view) {
            tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
            tvThreshold = (TextView) view.findViewById(R.id.tv_threshold);
            ivLogo = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvBeyond = (TextView) view.findViewById(R.id.tv_beyond);
            tvExpireTime = (TextView) view.findViewById(R.id.tv_expire_time);
        }
    }
}
