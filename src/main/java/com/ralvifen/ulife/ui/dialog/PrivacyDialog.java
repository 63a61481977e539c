/*
 * Asks the user to accept the service agreement and privacy policy, in a first-time or an update
 * wording, and passes the choice to PrivacyListener. Back and outside taps are disabled, so the
 * dialog closes through its two buttons, each dismissing before calling the listener with false or
 * true. initAgreement builds the body as a SpannableString in which the bracketed titles become
 * links that open WebViewActivity with a page address.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.ralvifen.ulife.ui.activity.WebViewActivity;

/**
 * Description: 告知、声明、征求同意对话框
 */
public class PrivacyDialog extends Dialog {

    private final Context mContext;
    private final PrivacyListener agreeListener;

    TextView tvTitle;
    TextView tvDetail;
    Button btnRefuse;
    Button btnConfirm;

    /**
     * False with the two-argument constructor, which selects the first-time wording.
     */
    private boolean isUpdate;

    public PrivacyDialog(Context context, PrivacyListener listener) {
        super(context);
        this.mContext = context;
        this.agreeListener = listener;
    }
    public PrivacyDialog(Context context,boolean isUpdate, PrivacyListener listener) {
        super(context);
        this.mContext = context;
        this.isUpdate = isUpdate;
        this.agreeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy, null);
        this.setContentView(view);

        tvTitle = findViewById(R.id.tv_title);
        tvDetail = findViewById(R.id.tv_detail);
        btnRefuse = findViewById(R.id.btn_refuse);
        btnConfirm = findViewById(R.id.btn_confirm);

        btnRefuse.setOnClickListener(view1 -> onClickExit());
        btnConfirm.setOnClickListener(view1 -> onClickConfirm());
        initView();
    }

    private void initView() {
        // With neither back nor outside taps allowed, the user has to answer with one of the two
        // buttons.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        // For updates the title and both button labels change; the detail text is set again right
        // after, so both cases end with initAgreement's text.
        if (isUpdate) {
            tvTitle.setText("服务协议和隐私政策更新");
            btnConfirm.setText("已阅读并同意");
            btnRefuse.setText("暂不同意并退出");
            tvDetail.setText(initAgreement());

        }
        tvDetail.setText(initAgreement());
    }

    @Override
    public void show() {
        super.show();
    }

    public void onClickExit() {
        // Dismissal runs before the callback, so the listener can exit or move on without this
        // dialog still on top.
        this.dismiss();
        if(agreeListener != null){
            agreeListener.onPrivacyResult(false);
        }
    }
    public void onClickConfirm() {
        this.dismiss();
        if(agreeListener != null){
            agreeListener.onPrivacyResult(true);
        }
    }


    private CharSequence initAgreement() {
        String detail;
        if (isUpdate){
            detail = "尊敬的示例社区App用户：我们对《服务协议》、《隐私政策》进行了更新，请仔细阅读并确认后可继续使用相关服务。";
        }else {
            detail = "请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，" +
                    "包括单不限于：为了向你提供社区产品服务、内容分享及平台延申功能，" +
                    "我们需要收集你的设备信息、操作日志等个人信息。你可阅读《服务协议》和《隐私协议》" +
                    "了解详细信息。如你同意，请点击”同意“开始接受我们的服务";
        }
        SpannableString spannableString;
        spannableString = new SpannableString(detail);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.tip_color));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_blue));
        // Span bounds come from the bracket characters: indexStart is the first opening bracket,
        // indexEnd is just past the first closing bracket, and indexStart2 is just past the last
        // closing bracket. The text needs at least one bracket pair; with none indexStart is -1
        // and setSpan throws.
        int indexStart = detail.indexOf("《");
        int indexEnd = detail.indexOf("》") + 1;
        int indexStart2 = detail.lastIndexOf("》") + 1;
        // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the text before the first title gets tip_color
        // and the first title gets main_blue.
        spannableString.setSpan(foregroundColorSpan1, 0, indexStart, 17);
        spannableString.setSpan(foregroundColorSpan2, indexStart, indexEnd, 17);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Each link opens WebViewActivity with its page address in the target extra,
                // started from the dialog's context.
                Intent intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("target","https://app.example/front/help/gotoHelpsDetailPage.do?helpPkno=yonghuxieyi");
                getContext().startActivity(intent);
            }

            // Draws the link without underline in light_blue and gives the TextView a transparent
            // highlight, so a tap leaves no coloured box behind.
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.light_blue));
                textPaint.clearShadowLayer();
                tvDetail.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("target","https://app.example/front/help/gotoHelpsDetailPage.do?helpPkno=a888645c-150a-4488-a7dc-cf068ed4f2ca");
                getContext().startActivity(intent);

            }

            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.light_blue));
                textPaint.clearShadowLayer();
                tvDetail.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        };
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links only
        // draw.
        tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The second link starts at indexEnd + 1, skipping
        // the one separator character between the titles, and ends after the last closing bracket:
        // if the first title spans 30 to 35, indexEnd is 36 and the second link starts at 37.
        spannableString.setSpan(clickableSpan, indexStart, indexEnd, 33);
        spannableString.setSpan(clickableSpan2, indexEnd + 1, indexStart2, 33);
        return spannableString;
    }


    /**
     * Receives true from the confirm button and false from the refuse button.
     */
    public interface PrivacyListener{
        void onPrivacyResult(boolean isAgree);
    }
}
