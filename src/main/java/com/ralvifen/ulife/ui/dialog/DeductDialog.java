/*
 * A modal dialog for choosing how much of two balances to apply to a payment: 优币 (ubit, a whole
 * count) and 缴费金 (payment fund, a money amount). It reports the chosen amount to a
 * DeductResultListener. The constructor stores the balances and caps. onCreate uses calcSingleMode
 * to pick the layout: both options with a toggle when the fund is positive, otherwise only the
 * ubit row. It also sets mSelectedMode. Every edit passes through mWatcher, which rewrites the
 * text with updateInput so it stays within the caps. onClickSure parses the final text according
 * to mSelectedMode, calls the listener and dismisses.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.Deduction;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MyEditText;

import java.lang.ref.WeakReference;

/**
 * 抵扣弹窗
 */

public class DeductDialog extends Dialog {
    private Deduction deduction; // 优币可用信息
    private DeductResultListener resultListener; // 抵扣结果

    private float total = 0; // 应付
    /**
     * Ubit cap taken from the caller; calcMaxUbit truncates it to an int, and updateInput compares
     * against it as a float.
     */
    private float upayTotal = 0; // 可抵扣总额（最多抵扣）
    private float totalFee = 0; // 缴费金额

    public static final int TYPE_NONE = 0;
    public static final int TYPE_UBIT = 1;
    public static final int TYPE_FEE = 2;
    public static final int TYPE_ALL = 3;

    /**
     * mSingleMode is set once by calcSingleMode. mSelectedMode decides the input type, the hint,
     * how updateInput clamps and which listener method onClickSure calls.
     */
    private int mSingleMode = TYPE_NONE;
    private int mSelectedMode = TYPE_NONE;

    ImageView ivClose;
    TextView tvUbitCount;
    RelativeLayout rlUbit;
    TextView tvFeeCount;
    RelativeLayout rlFee;
    LinearLayout llChecks;
    LinearLayout llSingle;
    TextView tvType;
    TextView tvCount;
    MyEditText etUse;
    ImageView ivClear;
    RelativeLayout rlEdit;

    private WeakReference<Context> mContext;

    public DeductDialog(Context context, Deduction deduction, float total, float upayTotal, float totalFee, DeductResultListener resultListener)
    {
        super(context, R.style.CommonDialog);
        this.deduction = deduction;
        this.total = total;
        this.upayTotal = upayTotal;
        this.totalFee = totalFee;
        this.resultListener = resultListener;
        // The context is held weakly and read back with get() only when onCreate inflates the
        // layout.
        mContext = new WeakReference<>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext.get()).inflate(R.layout.dialog_deduct, null);
        setContentView(view);
        ivClose = findViewById(R.id.iv_close);
        tvUbitCount = findViewById(R.id.tv_ubit_count);
        rlUbit = findViewById(R.id.rl_ubit);
        tvFeeCount = findViewById(R.id.tv_fee_count);
        rlFee = findViewById(R.id.rl_fee);
        llChecks = findViewById(R.id.ll_checks);
        llSingle = findViewById(R.id.ll_single);
        tvType =  findViewById(R.id.tv_type);
        tvCount = findViewById(R.id.tv_count);
        etUse = findViewById(R.id.et_use);
        ivClear = findViewById(R.id.iv_clear);
        rlEdit = findViewById(R.id.rl_edit);

        ivClose.setOnClickListener(v -> onClickClose());
        rlUbit.setOnClickListener(v -> onClickUbit());
        rlFee.setOnClickListener(v -> onClickFee());
        ivClear.setOnClickListener(v -> onClickClear());
        findViewById(R.id.btn_sure).setOnClickListener(v -> onClickSure());

        // The back key and outside taps do nothing; only the close icon, the sure button or
        // close() end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Must run before the branch below, which reads mSingleMode.
        calcSingleMode();
        if (mSingleMode == TYPE_ALL) {
            llChecks.setVisibility(View.VISIBLE);
            llSingle.setVisibility(View.GONE);
            // With both balances available, ubit starts selected.
            rlUbit.setSelected(true);
            rlFee.setSelected(false);
            mSelectedMode = TYPE_UBIT;
            // Ubit is a whole count, so only digits are offered.
            etUse.setInputType(InputType.TYPE_CLASS_NUMBER);
            etUse.setHint("优币抵扣使用数量上限" + calcMaxUbit() + "个");

            // The label is rendered grey and the balance blue through inline HTML font tags.
            tvUbitCount.setText(Html.fromHtml("<font color=#666666>余额： <font/><font color=#2597EA>" + deduction.getUbit() + "优币<font/>"));
            tvFeeCount.setText(Html.fromHtml("<font color=#666666>余额： <font/><font color=#2597EA>" + deduction.getPaymentFund() + "元<font/>"));
        } else {
            llChecks.setVisibility(View.GONE);
            llSingle.setVisibility(View.VISIBLE);
            if (mSingleMode == TYPE_UBIT) {
                mSelectedMode = TYPE_UBIT;
                tvType.setText("优币余额：");
                etUse.setInputType(InputType.TYPE_CLASS_NUMBER);
                tvCount.setText(deduction.getUbit() + "优币");
                etUse.setHint("优币抵扣使用数量上限" + calcMaxUbit() + "个");
            } else {
                mSelectedMode = TYPE_FEE;
                tvType.setText("缴费金余额：");
                // Fund amounts may carry a decimal point; updateInput trims them to two places.
                etUse.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tvCount.setText(deduction.getPaymentFund() + "元");
                etUse.setHint("缴费金抵扣使用数量上限" + XUtil.formatMoney(calcMaxFee()) + "元");
            }
        }

        // The clear icon stays hidden until afterTextChanged sees text.
        ivClear.setVisibility(View.INVISIBLE);
        etUse.addTextChangedListener(mWatcher);
    }

    private float calcMaxFee() {
        // Capped by both the amount due and the fund balance, e.g. totalFee 30.5 and fund 20 give
        // 20.
        return Math.min(totalFee, deduction.getPaymentFund());
    }

    private int calcMaxUbit() {
        // Smallest of the truncated upayTotal, the ubit balance and 10, e.g. upayTotal 7.8 and
        // balance 50 give 7.
        return Math.min(Math.min((int) upayTotal, deduction.getUbit()), 10);
    }

    private void calcSingleMode() {
        // A fund balance of zero or less hides the toggle, leaving ubit only.
        if (deduction.getPaymentFund() > 0) {
            mSingleMode = TYPE_ALL;
        } else {
            mSingleMode = TYPE_UBIT;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void close() {
        // Dismisses only while showing, so calling it on a hidden dialog does nothing.
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    public interface DeductResultListener {
        void onDeductUbit(int ubit);
        void onDeductFee(float fee);
    }

    public void onClickClose() {
        this.dismiss();
    }

    public void onClickUbit() {
        // Re-tapping the active option keeps the typed text; switching clears it, because the old
        // number was in the other unit.
        if (rlUbit.isSelected()) return;
        mSelectedMode = TYPE_UBIT;
        rlUbit.setSelected(true);
        rlFee.setSelected(false);
        etUse.setText("");
        etUse.setInputType(InputType.TYPE_CLASS_NUMBER);
        etUse.setHint("优币抵扣使用数量上限" + calcMaxUbit() + "个");
    }

    public void onClickFee() {
        if (rlFee.isSelected()) return;
        mSelectedMode = TYPE_FEE;
        rlUbit.setSelected(false);
        rlFee.setSelected(true);
        etUse.setText("");
        etUse.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etUse.setHint("缴费金抵扣使用数量上限" + XUtil.formatMoney(calcMaxFee()) + "元");
    }

    public void onClickClear() {
        etUse.setText("");

        if (mSelectedMode == TYPE_UBIT) {
            etUse.setHint("优币抵扣使用数量上限" + calcMaxUbit() + "个");
        } else {
            etUse.setHint("缴费金抵扣使用数量上限" + XUtil.formatMoney(calcMaxFee()) + "元");
        }
    }

    public void onClickSure() {
        // Empty text or a null listener reports nothing, but the dialog is still dismissed below.
        if (!TextUtils.isEmpty(etUse.getText().toString()) && !CheckParamsUtils.checkObjectIsNull(resultListener)) {
            if (mSelectedMode == TYPE_UBIT) {
                resultListener.onDeductUbit(Integer.parseInt(etUse.getText().toString()));
            } else {
                if (mSelectedMode == TYPE_FEE) {
                    resultListener.onDeductFee(Float.parseFloat(etUse.getText().toString()));
                }
            }

        }
        this.dismiss();
    }

    public TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s.toString())) {
                String temp = updateInput(s.toString());
                // Rewrites only when clamping changed the text. The setText call fires this
                // watcher again, but the second pass returns the same string, so it does not loop.
                if (!temp.equalsIgnoreCase(s.toString())) {
                    etUse.setText(temp);
                    // Keeps the cursor after the rewritten value.
                    etUse.setSelection(etUse.getText().length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                ivClear.setVisibility(View.INVISIBLE);
            } else {
                ivClear.setVisibility(View.VISIBLE);
            }
        }
    };

    // 将输入限制在可抵扣的上限之内，缴费金最多保留两位小数
    private String updateInput(String content) {
        // A leading "." cannot form a valid amount, so the field is emptied.
        if (TextUtils.isEmpty(content) || content.startsWith(".")) {
            return "";
        }

        if (mSelectedMode == TYPE_UBIT) {
            // Parsed as a float and truncated. Example with ubit balance 5 and upayTotal 8.6,
            // typing 9: temp 9 exceeds the balance, is not above 10, and floor 8.6 = 8 is not
            // below 5, so the result is 5. With balance 50 the result becomes 8. Typing 15 with
            // balance 50 and upayTotal 20 gives 10.
            int temp = (int) Float.parseFloat(content);
            int maxTotal = deduction.getUbit();
            if (temp > maxTotal || temp > 10 || temp > upayTotal) {
                content = String.valueOf((temp > 10 && deduction.getUbit() > 10 && upayTotal > 10) ?
                        10 :
                        ((temp > upayTotal) && Math.floor(upayTotal) < deduction.getUbit()) ?
                                (int)Math.floor(upayTotal) :
                                deduction.getUbit());
            }
        } else if (mSelectedMode == TYPE_FEE) {
             float temp = 0f;
             try {
                 if (content.contains(".")) {
                     int index = content.indexOf(".");
                     // More than two digits after the dot are cut, not rounded: "12.345" has the
                     // dot at index 2, 6 - 2 = 4 > 3, so substring(0, 5) = "12.34".
                     if (content.length()-index > 3) {
                         temp = Float.parseFloat(content.substring(0, (index + 3)));
                         content = String.valueOf(temp);
                     } else {
                         temp = Float.parseFloat(content);
                     }
                 } else {
                     // Sign characters are stripped from dot-free input; temp stays 0 here, so no
                     // clamping follows.
                     if (content.contains("+") || content.contains("-")) {
                         content = content.replace("-", "");
                         content = content.replace("+", "");
                     } else {
                         temp = Float.parseFloat(content);
                     }
                 }
             } catch (NumberFormatException e) {
                 // Unparseable text leaves content as typed and skips clamping.
                 temp = 0f;
             }

             // The amount is lowered to the fund balance first, then to totalFee. For example,
             // totalFee 30, fund 20 and input 25 become formatMoney(20).
             if (temp > totalFee || temp > deduction.getPaymentFund()) {
                 if (temp > deduction.getPaymentFund()) {
                     temp = deduction.getPaymentFund();
                 }
                 content = XUtil.formatMoney(temp>totalFee ? totalFee : temp);
             }
        }


        return content;
    }
}
