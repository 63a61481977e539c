/*
 * Searches the city list as the user types and returns the tapped city's province and city
 * identifiers. The city data lives in the AddressManager singleton: initView registers this
 * activity as its search listener and starts getAllCity, and onDestroy removes the listener. Every
 * text change runs search, which refills both mCities and the adapter, so a tapped position maps
 * to the same city. If the cities finish loading after the user has already typed,
 * onLoadCitiesCompleted runs the search again.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.address.AddressManager;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.AddressInfo;

import java.util.ArrayList;

/**
 * 搜索城市（收货地址选择页 AddrSelectActivity 打开）：按城市名或首字母查找开通业务的城市，
 * 选中后以 RESULT_OK 返回省、市的 pkno（picked_provinces、picked_city）
 */
public class AddrSearchActivity extends BaseActivity implements View.OnClickListener,
        AddressManager.SearchListener, AdapterView.OnItemClickListener {
    RelativeLayout mBack;
    EditText mSearch;
    ListView mList;
    /**
     * Replaced as a whole by each search; its order matches the adapter rows.
     */
    private ArrayList<AddressInfo.CityInfo> mCities = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_search);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mSearch = (EditText) findViewById(R.id.et_search);
        mList = (ListView) findViewById(R.id.lv_search_result);
        initView();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        // The listener is set before loading starts, so a completion reported during getAllCity
        // still reaches this activity.
        AddressManager.getInst().setSearchListener(this);
        AddressManager.getInst().getAllCity();
    }

    private void search() {
        // Runs on every edit, including when the field becomes empty; whatever searchCity returns
        // replaces the previous results entirely.
        mCities = AddressManager.getInst().searchCity(mSearch.getText().toString());
        mAdapter.clear();
        for (AddressInfo.CityInfo city : mCities) {
            // Each row shows the province name, one space, then the city name.
            mAdapter.add(city.getProvinceName() + " " + city.getCityName());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadCitiesCompleted(boolean isLoadCompleted) {
        // Runs again only when there is typed text; with an empty field the list stays as the last
        // search left it.
        if (mSearch.getText().length() > 0) {
            search();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps to mCities because both were rebuilt in the same search call.
        AddressInfo.CityInfo city = mCities.get(position);
        Intent intent = new Intent();
        intent.putExtra("picked_provinces", city.getProvincePkno());
        intent.putExtra("picked_city", city.getCityPkno());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the singleton stops calling back into a finished
        // activity.
        AddressManager.getInst().removeSearchListener();
        super.onDestroy();
    }
}
