/*
 * Lets the user find a community by name and then pick one house in it, and returns that choice to
 * the caller. The search button sends the trimmed name through HttpRequestBindArea, and replies
 * come back in onSuccess, told apart by their type. Tapping a community stores it in mCommunity
 * and requests its parts. That reply is flattened into one row per house, kept in mHouses and
 * mirrored row for row in mHouseAdapter. Tapping a house combines mCommunity with that row into
 * the two result extras and finishes.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.SearchCommunityAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBindArea;
import com.ralvifen.ulife.model.AddressSearch;
import com.ralvifen.ulife.model.CityBaseInfo;
import com.ralvifen.ulife.model.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索小区（绑定房屋页 AddBindHouseActivity 以 2011 打开）：按名称找小区，再选分区、楼栋、房号，
 * 以 RESULT_OK 返回 data_extra（CityBaseInfo，省市区）与 data_params（CommunityInfo，含分区、楼栋、房屋）
 */
public class AddSearchHouseActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    RelativeLayout mBack;
    EditText mSearch;
    Button mSearchBtn;
    ListView mCommunityList, mHouseList;
    private SearchCommunityAdapter mCommunityAdapter;
    private ArrayAdapter<String> mHouseAdapter;
    private HttpRequestBindArea mHttpRequest;
    /**
     * The community tapped last. It is set before its parts are requested and read when a house is
     * tapped, which works because house rows exist only after a community has been tapped.
     */
    private AddressSearch.CommunityDetail mCommunity;
    /** 所选小区下的每一户：分区、楼栋、房屋 */
    private final List<Object[]> mHouses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_search_house);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mSearch = (EditText) findViewById(R.id.et_search);
        mSearchBtn = (Button) findViewById(R.id.btn_search);
        mCommunityList = (ListView) findViewById(R.id.lv_search_result);
        mHouseList = (ListView) findViewById(R.id.lv_house);
        initView();
    }

    @Override
    public void initView() {
        mHttpRequest = new HttpRequestBindArea(this, this);
        mCommunityAdapter = new SearchCommunityAdapter(this);
        mCommunityList.setAdapter(mCommunityAdapter);
        // Both lists share this activity as their item-click listener; onItemClick tells them
        // apart by the parent view.
        mCommunityList.setOnItemClickListener(this);
        // Backed by a new ArrayList because ArrayAdapter.clear and add throw on a fixed-size list
        // such as one from Arrays.asList.
        mHouseAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mHouseList.setAdapter(mHouseAdapter);
        mHouseList.setOnItemClickListener(this);
        mBack.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mSearchBtn) {
            // Trimmed, so input made only of spaces counts as empty and is rejected before any
            // request or loading dialog.
            String key = mSearch.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                Toaster.showShort(this, "请输入小区名称");
                return;
            }
            // The dialog is closed again at the top of both onSuccess and onFail.
            showLoadingDialog();
            mHttpRequest.searchCommunity(key);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mCommunityList) {
            // Kept for the later house tap, which reads the province, city, area and community
            // fields from it.
            mCommunity = mCommunityAdapter.getItem(position);
            showLoadingDialog();
            mHttpRequest.getPartByCommunity(mCommunity.getCommunityPkno());
        } else {
            // position indexes mHouses directly. This holds because mHouses and mHouseAdapter are
            // filled together in the same order. Each row is {part, building, house} and is cast
            // back element by element below.
            Object[] house = mHouses.get(position);
            CityBaseInfo city = new CityBaseInfo();
            city.setProvincesPkno(mCommunity.getProvincePkno());
            city.setProvincesName(mCommunity.getProvinceName());
            city.setCityPkno(mCommunity.getCityPkno());
            city.setCityName(mCommunity.getCityName());
            city.setAreaPkno(mCommunity.getAreaPkno());
            city.setAreaName(mCommunity.getAreaName());
            CommunityInfo community = new CommunityInfo();
            community.setCommunityPkno(mCommunity.getCommunityPkno());
            community.setCommunityName(mCommunity.getCommunityName());
            community.setPartsInfo((CommunityInfo.PartsInfo) house[0]);
            community.setBuildingInfo((CommunityInfo.BuildingInfo) house[1]);
            community.setHousesInfo((CommunityInfo.HousesInfo) house[2]);
            Intent intent = new Intent();
            intent.putExtra("data_extra", city);
            intent.putExtra("data_params", community);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        if (type == BlkConstant.TYPE_SEARCH_COMMUNITY_INFO) {
            // The cast is unchecked and relies on this type always carrying a list of
            // CommunityDetail. A null list is still handed to the adapter and is then reported as
            // no result.
            List<AddressSearch.CommunityDetail> list = (List<AddressSearch.CommunityDetail>) jsonObject;
            mCommunityAdapter.changeData(list);
            // A new search drops the houses of the previous community, so a house cannot be picked
            // against a community list that has changed.
            mHouses.clear();
            mHouseAdapter.clear();
            if (list == null || list.isEmpty()) {
                Toaster.showShort(this, "没有找到该小区");
            }
        } else if (type == BlkConstant.TYPE_OF_GET_PART_BY_COMMUNITY) {
            // Cleared first, so tapping a second community replaces the rows instead of adding to
            // them.
            mHouses.clear();
            mHouseAdapter.clear();
            for (CommunityInfo.PartsInfo part : (List<CommunityInfo.PartsInfo>) jsonObject) {
                // Parts without buildings, and buildings without houses, add no rows.
                if (part.getBuildings() == null) continue;
                for (CommunityInfo.BuildingInfo building : part.getBuildings()) {
                    if (building.getHouses() == null) continue;
                    // the form reads the part from the building, as BuildingPopWindow stamps it
                    building.setPartName(part.getPartName());
                    building.setPartPkno(part.getPartPkno());
                    for (CommunityInfo.HousesInfo house : building.getHouses()) {
                        mHouses.add(new Object[]{part, building, house});
                        // Example: part A with building 1 holding houses 101 and 102 adds two
                        // rows, shown as "A 1 101" and "A 1 102", at the same indexes as their
                        // entries in mHouses.
                        mHouseAdapter.add(part.getPartName() + " " + building.getBuildingName() + " " + house.getHouseNo());
                    }
                }
            }
            mHouseAdapter.notifyDataSetChanged();
            // Empty when no part had a building with houses, including when the reply list is
            // empty.
            if (mHouses.isEmpty()) {
                Toaster.showShort(this, "该小区暂无可绑定的房屋");
            }
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        dismissLoadingDialog();
        // Shows the message passed in when there is one, otherwise a generic query-failed text.
        Toaster.showShort(this, erroMsg == null ? "查询失败" : erroMsg.toString());
    }
}
