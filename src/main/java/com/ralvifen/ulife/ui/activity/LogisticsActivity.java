/*
 * Shows the tracking history of an after-sale order. On creation it reads an after-sale key from
 * the launching intent, requests that order's logistics record and shows a loading dialog until a
 * callback arrives. On success the callback stores the returned record and calls initData, which
 * writes the order number and status and feeds the tracking entries into a vertical step view.
 * initData reads the afterSaleLogistic field that onSuccess sets, and in this class only onSuccess
 * calls it. The back area closes the screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.view.stepview.VerticalStepView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpRequestAfterSale;
import com.ralvifen.ulife.model.AfterSaleLogistic;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：物流详情
 */
public class LogisticsActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack {

    RelativeLayout leftRL;

    TextView orderNum;
    TextView orderStatus;
    VerticalStepView stepView;

    private LoadingDialog mLoadingDialog;
    private AfterSaleLogistic afterSaleLogistic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        leftRL = ((RelativeLayout) this.findViewById(R.id.left_rl));
        orderNum = (TextView) findViewById(R.id.order_num);
        orderStatus = (TextView) findViewById(R.id.order_status);
        stepView = (VerticalStepView) findViewById(R.id.step_view);

        // This activity is the click listener only for the back area, which is why onClick
        // finishes without checking which view was clicked.
        leftRL.setOnClickListener(this);

        initView();
    }

    @Override
    public void initView() {
        // The dialog is created even when no request is sent, so both callbacks always have an
        // instance to close.
        mLoadingDialog = new LoadingDialog(LogisticsActivity.this, "加载中...", true);
        // If the extra is missing, no request is made and the views keep their layout defaults.
        if (getIntent().hasExtra("aftersalePkno")) {
            String pkNo = getIntent().getStringExtra("aftersalePkno");
            HttpRequestAfterSale httpRequestAfterSale = new HttpRequestAfterSale(this, this);
            mLoadingDialog.showDialog();
            httpRequestAfterSale.getAfterSaleLogistic(pkNo);
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        orderNum.setText("售后单号：" + afterSaleLogistic.getAfterSaleServiceNo());
        orderStatus.setText(afterSaleLogistic.getStatus());
        List<AfterSaleLogistic.LogisticList> list = afterSaleLogistic.getLogisticList();
        if (list != null && list.size() > 0) {
            List<String> stepViewTextList = new ArrayList<>();
            // The loop runs from the last entry to the first, so the server's last entry becomes
            // the first step. For example, entries [A, B, C] give the texts [C, B, A]. Each text
            // is the content and the time on separate lines, plus a trailing newline for spacing.
            for (int i = list.size() - 1; i >= 0; i--) {

                stepViewTextList.add(list.get(i).getContent() + "\n"
                        + list.get(i).getOptionTime() + "\n");
            }
            // Setting the completing position to size - 1 marks every step as reached. For
            // example, three entries give position 2.
            stepView.setStepsViewIndicatorComplectingPosition(stepViewTextList.size() - 1)
                    .reverseDraw(true)
                    .setStepViewTexts(stepViewTextList)//总步骤
                    .setLinePaddingProportion(1.2f)//设置indicator线与线间距的比例系数
                    .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this,
                            android.R.color.darker_gray))//设置StepsViewIndicator完成线的颜色
                    .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this,
                            android.R.color.darker_gray))//设置StepsViewIndicator未完成线的颜色
                    .setStepViewComplectedTextColor(ContextCompat.getColor(this, R.color.gray))//设置StepsView text完成线的颜色
                    .setStepViewUnComplectedTextColor(ContextCompat.getColor(this,
                            R.color.main_property_value_color))//设置StepsView text未完成线的颜色
                    .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this,
                            R.mipmap.ic_logistics_completed))//设置StepsViewIndicator CompleteIcon
                    .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this,
                            R.mipmap.ic_logistics_completed))//设置StepsViewIndicator DefaultIcon
                    .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this,
                            R.mipmap.ic_logistics_attention));//设置StepsViewIndicator AttentionIcon
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        mLoadingDialog.closeDialog();
        // The result is cast without checking type, because this screen issues only the logistics
        // request.
        afterSaleLogistic = (AfterSaleLogistic) jsonObject;
        initData();
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // On failure only the dialog is closed, so the screen keeps whatever it already shows.
        mLoadingDialog.closeDialog();
    }
}
