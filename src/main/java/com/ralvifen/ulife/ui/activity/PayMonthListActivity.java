/*
 * Lets the user pick which owed property-fee months to pay from the shared static list
 * PropertyPaysActivity.list, shows the running total and returns the choice to the caller. Every
 * entry starts checked and is copied into listSelect, which mirrors the checked rows. Row clicks,
 * the select-all box and the total all read or update that mirror. On confirm, the selection must
 * be the first N entries of the shared list, and it is sent back with result code 1003.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.PayMonthListAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.PropertyPaymentInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 物业缴费-缴费时段
 */
public class PayMonthListActivity extends BaseActivity implements RecyclerViewItemClickListener, View.OnClickListener {

    RecyclerView mRecyclerView;
    RelativeLayout mBack;
    View llNoData;
    Button btn_sure;
    CheckBox checkBox;
    TextView playInfo;

    private PayMonthListAdapter mAdapter;
    /**
     * Mirror of the checked entries, holding the same objects as the shared list, so remove and
     * contains match entries by their equals.
     */
    private List<PropertyPaymentInfo> listSelect = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "物业缴费-缴费时段";
        setContentView(R.layout.activity_pay_month_list);
        mRecyclerView = findViewById(R.id.bind_month_recylerview);
        mBack = findViewById(R.id.left_rl);
        llNoData = findViewById(R.id.rl_none);
        btn_sure = findViewById(R.id.btn_sure);
        checkBox = findViewById(R.id.cb_checks);
        playInfo = findViewById(R.id.tv_pay_info);

        initView();
    }

    @Override
    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Marks every entry checked before the first render, so the screen opens with all months
        // selected, matching the listSelect copy made below.
        if (PropertyPaysActivity.list != null) {
            for (PropertyPaymentInfo info : PropertyPaysActivity.list) {
                info.setIsCheck(true);
            }
        }

        // A null or empty list shows the empty view and leaves the adapter unset; the total then
        // reads zero.
        if (PropertyPaysActivity.list == null || PropertyPaysActivity.list.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
            listSelect.addAll(PropertyPaysActivity.list);
            initAdapter();
        }

        setTotalInfo();

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_sure.setOnClickListener(this);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PropertyPaysActivity.list == null) {
                    return;
                }
                // The select-all box rebuilds listSelect from scratch. Unchecked clears it and
                // unflags every entry; checked copies the whole list back and flags every entry. A
                // fresh adapter is then built so each row redraws with its new flag.
                listSelect.clear();
                if (!checkBox.isChecked()) {
                    for (PropertyPaymentInfo info : PropertyPaysActivity.list) {
                        info.setIsCheck(false);
                    }
                } else {
                    listSelect.addAll(PropertyPaysActivity.list);
                    for (PropertyPaymentInfo info : PropertyPaysActivity.list) {
                        info.setIsCheck(true);
                    }
                }

                setTotalInfo();
                initAdapter();
            }
        });
    }

    /**
     * Builds a new adapter over the shared list each time, so the rows show each entry's current
     * check flag.
     */
    private void initAdapter() {
        mAdapter = new PayMonthListAdapter(this, PropertyPaysActivity.list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListner(this);
    }

    /**
     * Sums the amount owed over listSelect with BigDecimal, then formats the float value: 120.50
     * and 80.00 give 200.50. An empty selection or a zero sum shows the fixed zero text instead.
     */
    private void setTotalInfo(){
        BigDecimal money = new BigDecimal(0);
        for (PropertyPaymentInfo info : listSelect) {
            money = money.add(new BigDecimal(info.getOwemoney()));
        }

        float totalCountFloat = money.floatValue();
        if (totalCountFloat != 0) {
            playInfo.setText("总记：￥" + PropertyPaysActivity.formatDouble4(totalCountFloat));

        } else {
            playInfo.setText("总记：￥0.00");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter is expected to put the row's new checked state in the view tag as a Boolean;
        // the cast fails otherwise.
        boolean isCheck = (boolean) view.getTag();
        PropertyPaymentInfo info = mAdapter.get(position);
        info.setIsCheck(isCheck);
        // Unchecking any row clears the select-all box. Checking adds the entry only once, and
        // ticks the box again only when every entry is selected.
        if (!isCheck) {
            checkBox.setChecked(false);
            listSelect.remove(info);
        } else {
            if (!listSelect.contains(info)) {
                listSelect.add(info);
            }
            if (listSelect.size() == PropertyPaysActivity.list.size()) {
                checkBox.setChecked(true);
            }
        }

        setTotalInfo();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onClick(View v) {
        if (v == btn_sure) {
            int size = listSelect.size();
            int allSize = PropertyPaysActivity.list.size();

            List<PropertyPaymentInfo> list = new ArrayList<>();
            // Requires the selection to be a prefix of the shared list. With four months and
            // months 1 and 2 chosen, the first two entries are both in listSelect and payment goes
            // ahead. With months 1 and 3 chosen, month 2 is missing, so a toast asks for
            // consecutive months instead.
            if (size > 0 && size <= allSize) {
                for (int i = 0; i < size; i++) {
                    list.add(PropertyPaysActivity.list.get(i));
                }

                if (listSelect.containsAll(list)){
                    startPayActivity();
                } else {
                    Toaster.showLong(mContext, "请按顺序选择连续的缴费月份");
                }

            } else {
                Toaster.showLong(mContext, "请选择缴费月份");
            }
        }
    }

    private void startPayActivity() {
        Intent intent = new Intent();
        // ArrayList is Serializable, so the cast holds; the caller reads the "listSelect" extra
        // under result code 1003.
        intent.putExtra("listSelect", (Serializable) listSelect);
        setResult(1003, intent);
        finish();
    }
}
