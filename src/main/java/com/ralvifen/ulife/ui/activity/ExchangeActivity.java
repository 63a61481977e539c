/*
 * Exchanges points for coins at 100 points per coin. The available points arrive as the
 * `"total_price"` extra and are turned into a whole number of coins. A text watcher caps the typed
 * coin amount at that total and mirrors its point value. Commit sends the chosen amount, in
 * points, through `HttpRequestRechargeNo`. The exchange-type success or failure callback shows a
 * toast and closes the screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestRechargeNo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainEmptyView;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener {
    TextView txtIntegral;
    TextView tvExchangeName;
    EditText etExchangeValue;
    TextView tvIntegralValue;
    TextView tvAllExchange;
    Button btnCommit;
    MainEmptyView noData;
    View backBtn;
    private HttpRequestRechargeNo mHttpRequestRechargeNo;
    private LoadingDialog mLoadingDialog;
    /**
     * Coins available and coins chosen, plus their point equivalents; the point values are always
     * the coin values times 100.
     */
    private int totalUbit = 0;
    private int exchangeUbit = 0;
    private int exchangIntegral = 0;
    private int totalIntegral = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "兑换积分";
        setContentView(R.layout.activity_exchange);
        XUtil.setActionBar(this, false);
        backBtn = findViewById(R.id.left_rl);
        txtIntegral = (TextView) findViewById(R.id.txt_integral);
        tvExchangeName = (TextView) findViewById(R.id.tv_exchange_name);
        etExchangeValue = (EditText) findViewById(R.id.et_exchange_value);
        tvIntegralValue = (TextView) findViewById(R.id.tv_integral_value);
        tvAllExchange = (TextView) findViewById(R.id.tv_all_exchange);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        noData = (MainEmptyView) findViewById(R.id.no_data);
        initView();
        initData();

    }

    @Override
    public void initView() {
        // Without this extra both totals stay 0, so commit only reports that there is nothing to
        // exchange.
        if (getIntent().hasExtra("total_price")) {
            totalIntegral = Integer.parseInt(getIntent().getStringExtra("total_price"));
            txtIntegral.setText(String.valueOf(totalIntegral));
            // Integer division drops the remainder; for example, 250 points gives 2 coins and the
            // extra 50 points cannot be exchanged.
            totalUbit = totalIntegral / 100;
        }
        mHttpRequestRechargeNo = new HttpRequestRechargeNo(this, this);
        mLoadingDialog = new LoadingDialog(this, "加载中...", true);
        tvAllExchange.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // Places the cursor after any text already in the field.
        etExchangeValue.setSelection(etExchangeValue.getText().length());
        etExchangeValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only input resets both amounts to 0 and shows 0 points.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    exchangeUbit = 0;
                    exchangIntegral = 0;
                    tvIntegralValue.setText(String.valueOf(exchangIntegral));
                } else {
                    // Example: typing 5 with `totalUbit` 2 clamps the amount to 2 and rewrites the
                    // field, and 200 points is shown. The `setText` call fires this watcher again
                    // with "2", which is not above the cap, so the rewrite happens only once.
                    exchangeUbit = Integer.parseInt(s.toString());
                    Log.e("afterTextChanged", "string: " + s.toString().trim() + " totalUbit: " + totalUbit);
                    if (exchangeUbit > totalUbit) {
                        exchangeUbit = totalUbit;
                        etExchangeValue.setText(String.valueOf(exchangeUbit));
                        etExchangeValue.setSelection(etExchangeValue.getText().length());
                    }
                    exchangIntegral = exchangeUbit * 100;
                    tvIntegralValue.setText(String.valueOf(exchangIntegral));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl) {
            finish();
        } else if (v == btnCommit) {

            // Checks the totals first, so an account with fewer than 100 points is stopped before
            // the amount is examined.
            if (totalIntegral == 0 || totalUbit == 0) {
                Toaster.showLong(mContext, "没有可兑换的积分");
            } else {
                // An amount of 0 means no coins were entered; the request is not sent.
                if (exchangeUbit == 0) {
                    Toaster.showLong(mContext, "兑换积分数量必须是100的整倍数");
                    return;
                } else if (exchangeUbit > totalUbit) {
                    Toaster.showLong(mContext, "兑换的优币大于您可兑换的优币");
                    exchangeUbit = totalUbit;
                    etExchangeValue.setText(String.valueOf(exchangeUbit));
                } else {
                    Toaster.showLong(mContext, "兑换:" + exchangeUbit);
                    // The server receives points, not coins; for example, 3 coins sends 300.
                    mHttpRequestRechargeNo.exchangeCoinsByBonus(exchangeUbit * 100);
                }

            }

        } else if (v.getId() == R.id.tv_all_exchange) {
            // Fills the field with the full coin total. The resulting `setText` also runs the
            // watcher, which recomputes the same point value.
            exchangeUbit = totalUbit;
            etExchangeValue.setText(String.valueOf(exchangeUbit));
            tvIntegralValue.setText(String.valueOf(exchangeUbit * 100));
        }

    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        mLoadingDialog.closeDialog();
        // Both outcomes of the exchange request finish the activity, so the user leaves this
        // screen whether or not the exchange worked.
        if (type == BlkConstant.TYPE_OF_EXCHANGE_COINS_BY_BONUS) {
            Toaster.showLong(mContext, "兑换成功");
            finish();
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        mLoadingDialog.closeDialog();
        if (type == BlkConstant.TYPE_OF_EXCHANGE_COINS_BY_BONUS) {
            Toaster.showLong(mContext, "兑换失败");
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
