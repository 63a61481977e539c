/*
 * Shows a non-cancellable agreement prompt whose result goes to an AgreeListener as true for
 * confirm or false for refuse, dismissing the dialog in either case. onCreate builds the views and
 * a styled, clickable agreement link. initData then fills in the title, the HTML detail, the
 * button wording and a masked phone greeting, so it can only run after the dialog has been shown
 * once.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.ui.activity.ServiceActivity;

public class AgreementDialog extends Dialog {

    private Context mContext;

    TextView tvTitle;
    TextView tvDetail;
    TextView tvNote;
    Button btnRefuse;
    Button btnConfirm;
    TextView tvPrefix;

    //数据
    private AgreeListener agreeListener;
    //是否为升级的提示框
    private boolean isUpdate;

    public AgreementDialog(Context context) {
        this(context, -1);
    }

    public AgreementDialog(Context context, int theme) {
        super(context, R.style.dialogs);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater factory = LayoutInflater.from(mContext);
        View view = factory.inflate(R.layout.dialog_agreement, null);
        this.setContentView(view);

        //findView
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvNote = (TextView) findViewById(R.id.tv_note);
        btnRefuse = (Button) findViewById(R.id.btn_refuse);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        tvPrefix = (TextView) findViewById(R.id.tv_prefix);

        //按钮的click
        btnRefuse.setOnClickListener(v -> onClickExit());
        btnConfirm.setOnClickListener(v -> onClickConfirm());

        initView(view);
    }

    /**
     * Turning off both outside touches and back leaves the two buttons as the only way to close
     * the dialog and deliver a result.
     */
    private void initView(View view) {
        //触摸dialog框外的地方dialog不消失
        setCanceledOnTouchOutside(false);
        //按返回键不可以关闭dialog
        setCancelable(false);

        tvNote.setText(initAgreement());

    }


    //初始化数据
    public void initData(String phoneNum, boolean updateAgreement, String strTitle, String strDetail, AgreeListener listener) {
        tvTitle.setText(strTitle);
        tvDetail.setText(Html.fromHtml(strDetail));
        agreeListener = listener;
        isUpdate = updateAgreement;

        //返回不同的提示信息
        if (!updateAgreement) {
            tvNote.setVisibility(View.GONE);
            btnConfirm.setText("授权并升级");
            btnRefuse.setText("暂不升级");
        } else {
            tvNote.setVisibility(View.VISIBLE);
            btnConfirm.setText("阅读并同意");
            btnRefuse.setText("不同意");
        }


        //前缀
        String tip = "尊敬的" + phoneNum.substring(0, 3) + "****" + phoneNum.substring(7) + "用户：\n";
        tvPrefix.setText(tip);
    }

    @Override
    public void show() {
        super.show();
    }


    public static interface AgreeListener {
        //同意协议
        void onAgreeResult(boolean isAgree);
    }


    /**
     * The dialog is dismissed before the listener is told, and a null listener simply means no
     * result is delivered.
     */
    public void onClickExit() {
        dismiss();

        if (agreeListener != null) {
            //不同意协议
            agreeListener.onAgreeResult(false);
        }
    }

    public void onClickConfirm() {
        dismiss();

        if (agreeListener != null) {
            //同意协议
            agreeListener.onAgreeResult(true);
        }
    }


    /**
     * 初始化协议文本内容
     */
    private CharSequence initAgreement() {
        //前4个字为提示色，其后为可点击的协议名
        SpannableString spStr = new SpannableString("点击查看《示例统一账户会员服务协议》");
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.tip_color));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_blue));
        spStr.setSpan(colorSpan1, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spStr.setSpan(colorSpan2, 4, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                //跳转事件
                Intent intent = new Intent();
                intent.setClass(mContext, ServiceActivity.class);
                intent.putExtra("target", "http://customer.example/licenseagreement/view");
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(AgreementDialog.this.getContext(), R.color.main_blue));
                ds.clearShadowLayer();
                // A transparent highlight stops the link from showing a coloured background while
                // it is pressed.
                tvNote.setHighlightColor(ContextCompat.getColor(AgreementDialog.this.getContext(), android.R.color.transparent));
            }
        };

        //设置事件
        tvNote.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        spStr.setSpan(clickableSpan, 4, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spStr;
    }

}
