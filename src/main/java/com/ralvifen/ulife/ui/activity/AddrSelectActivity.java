/*
 * Lets the user set their address as province, city, area and street, starting from the saved
 * address, a device location fix or a search result. Every source starts the same cascade: a
 * province request answers in onProvinceResponse, which requests cities, whose response requests
 * areas, whose response fills the three-column picker. Location names and search keys are used
 * once at their level and then cleared, so later cascades fall back to the current selection.
 * Picking a street, or a city in the two special regions, saves the whole address, posts an update
 * event and closes the screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.common.view.pickview.AsyncPickerView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.address.AddressListener;
import com.ralvifen.ulife.address.AddressManager;
import com.ralvifen.ulife.address.LocationUtil;
import com.ralvifen.ulife.event.EventUpdateAddress;
import com.ralvifen.ulife.model.AddressInfo;
import com.ralvifen.ulife.model.AddressPicker;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AddrSelectActivity extends Activity implements AsyncPickerView.OnAsyncSelectListener, AddressListener, View.OnClickListener, BDLocationListener {

    private static final String TAG = "AddressSetup";
    /**
     * Request code for the location and phone-state permission request; onRequestPermissionsResult
     * acts only on results carrying it.
     */
    private static final int BAIDU_READ_PHONE_STATE = 1000;

    /**
     * Request code for the search screen; onActivityResult reads only results carrying it with
     * RESULT_OK.
     */
    private static final int RES_SEARCH = 1001;

    /**
     * Three-column province/city/area picker; this activity receives both its column changes and
     * its final selection.
     */
    private AsyncPickerView asyncPickerView;

    /**
     * Single-column street picker, filled and shown by onStreetResponse.
     */
    private AsyncPickerView streetPickerView;

    /**
     * Keys returned by the search screen, matched against pkno values in the province and city
     * responses and cleared after one use.
     */
    private String searchResProvince;
    private String searchResCity;

    /**
     * Names from the last location fix, matched against names rather than keys in the responses;
     * each is cleared once its level has used it.
     */
    private String locationProvince;
    private String locationCity;
    private String locationArea;

    /**
     * Index preselected in the province column; it stays 0 when nothing matches.
     */
    private int resProvinceIdx;

    /**
     * Column positions reported to onOptionsSelect: a province column change loads cities and a
     * city column change loads areas.
     */
    private static final int IDX_PROVINCE = 1;

    private static final int IDX_CITY = 2;

    private int resCityIdx;

    private int resAreaIdx;

    private LoadingDialog mLoadingDialog;

    /**
     * True while the first location lookup drives the cascade; it blocks the area and street
     * buttons and stops onAreaResponse from opening the picker.
     */
    private boolean isInitLocation = false;

    /**
     * Set only after this screen starts the location client, so onDestroy stops only a client it
     * started.
     */
    private boolean isLocationStarted = false;

    /**
     * Current selection, first taken from the saved address and then replaced by cascade and
     * picker results; updateOptionValue saves all four together.
     */
    private AddressInfo.Province mProvince;

    private AddressInfo.City mCity;

    private AddressInfo.Area mArea;

    private AddressInfo.Street mStreet;

    RelativeLayout btn_back;

    RelativeLayout search_layout;

    RelativeLayout area_layout;

    TextView area_value;

    RelativeLayout street_layout;

    TextView street_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        btn_back = (RelativeLayout) findViewById(R.id.left_rl);
        search_layout = (RelativeLayout) findViewById(R.id.search_layout);
        area_layout = (RelativeLayout) findViewById(R.id.area_layout);
        area_value = (TextView) findViewById(R.id.area_value);
        street_layout = (RelativeLayout) findViewById(R.id.street_layout);
        street_value = (TextView) findViewById(R.id.street_value);

        XUtil.setActionBar(this, true);
        // Registers for the cascade responses; onDestroy removes the registration.
        AddressManager.getInst().setAddressListener(this);
        mLoadingDialog = new LoadingDialog(this, "正在加载", false);
        asyncPickerView = new AsyncPickerView<AddressPicker>(this);
        asyncPickerView.setTitle(getResources().getString(R.string.address_wheel_title_area));
        asyncPickerView.setCancelable(true);
        asyncPickerView.setOnAddressSelectListener(this);

        streetPickerView = new AsyncPickerView<AddressInfo.Street>(this);
        streetPickerView.setTitle(getResources().getString(R.string.address_wheel_title_street));
        streetPickerView.setCancelable(true);
        // Picking a street completes the address, so it is saved and the screen closes at once.
        streetPickerView.setOnAddressSelectListener(new AsyncPickerView.OnAsyncSelectListener() {

            @Override
            public void onSelectComplete(Object optValue1, Object optValue2, Object optValue3) {
                AddressInfo.Street route = (AddressInfo.Street) optValue1;
                mStreet = route;
                street_value.setText(route.getName());
                street_value.setTextColor(getResources().getColor(R.color.main_property_value_color));
                updateOptionValue(true);
            }

            @Override
            public void onOptionsSelect(int position, Object obj) {
            }

        });
        btn_back.setOnClickListener(this);
        search_layout.setOnClickListener(this);
        area_layout.setOnClickListener(this);
        street_layout.setOnClickListener(this);
        autoLocation();
    }

    /**
     * Shows the saved address when there is one. Otherwise it starts a location fix, asking first
     * for the three permissions if any is missing; fixes arrive in onReceiveLocation.
     */
    protected void autoLocation() {
        AddressInfo addressInfo = AddressManager.getInst().getAddressInfo();
        if (addressInfo != null) {
            area_value.setText(addressInfo.getDisplayDesc());
            if(addressInfo.getStreet() != null) {
                street_value.setText(addressInfo.getStreet().getName());
                street_value.setTextColor(getResources().getColor(R.color.main_property_value_color));
            } else {
                street_value.setText(R.string.address_street_tips);
                street_value.setTextColor(getResources().getColor(R.color.edit_text_hint_color));
            }
            mProvince = addressInfo.getProvince();
            mCity = addressInfo.getCity();
            mArea = addressInfo.getArea();
            mStreet = addressInfo.getStreet();
        } else {
            // Set before the fix so that area and street taps are ignored until the location
            // cascade finishes or fails.
            isInitLocation = true;
            if ((PackageManager.PERMISSION_GRANTED ==
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))
                    && (PackageManager.PERMISSION_GRANTED ==
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
                    && (PackageManager.PERMISSION_GRANTED ==
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE))) {
                area_value.setText(R.string.address_location_tips);
                // This activity is passed as the location listener, which matches the unregister
                // call in onDestroy.
                LocationUtil.initLocation(getApplicationContext(), this, 0);
                LocationUtil.getLocationClient().start();
                isLocationStarted = true;
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result, coarse location, is checked before the client is started.
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            // an interrupted request delivers an empty result array
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                area_value.setText(R.string.address_location_tips);
                LocationUtil.initLocation(getApplicationContext(), this, 0);
                LocationUtil.getLocationClient().start();
                isLocationStarted = true;
            } else {
                // On denial the flag and the location names are cleared so the user can pick the
                // area by hand.
                isInitLocation = false;
                locationProvince = null;
                locationCity = null;
                locationArea = null;
                area_value.setText(R.string.address_location_failure_tips);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AddressManager.getInst().removeAddressListener(this);
        // Stops the client only if this screen started it and it still exists.
        if (isLocationStarted && LocationUtil.getLocationClient() != null) {
            LocationUtil.getLocationClient().unRegisterLocationListener(this);
            LocationUtil.getLocationClient().stop();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button leaves even with no saved address, showing a prompt toast first.
        if(v.getId() == R.id.left_rl) {
            if(AddressManager.getInst().getAddressInfo() == null) {
                Toaster.showShort(getApplicationContext(), "请选择所在街道");
            }
            finish();
        } else if(v.getId() == R.id.search_layout) {
            Intent intent = new Intent(this, AddrSearchActivity.class);
            startActivityForResult(intent, RES_SEARCH);
        } else if(v.getId() == R.id.area_layout) {
            // Ignored while the initial location cascade is running.
            if(!isInitLocation) {
                mLoadingDialog.show();
                AddressManager.getInst().getProvince();
            }
        } else if(v.getId() == R.id.street_layout) {
            if(!isInitLocation) {
                if (mArea != null) {
                    mLoadingDialog.show();
                    // The street list is loaded for the area currently selected.
                    AddressManager.getInst().getStreet(mArea.getId());
                } else {
                    Toaster.showShort(this, "请先选择区域地址");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever picker is open; only with neither open does it leave the
        // screen.
        if(asyncPickerView.isShowing()) {
            asyncPickerView.dismiss();
            return;
        }
        if(streetPickerView.isShowing()) {
            streetPickerView.dismiss();
            return;
        }
        if(AddressManager.getInst().getAddressInfo() == null) {
            Toaster.showShort(getApplicationContext(), "请选择所在街道");
        }
        super.onBackPressed();
    }

    /**
     * With true it saves the full selection, posts the update event and closes the screen. With
     * false it keeps the street only if it still belongs to the newly chosen area, and otherwise
     * clears it and restores the prompt.
     */
    private void updateOptionValue(boolean isUpdateStreet) {
        if(isUpdateStreet) {
            AddressManager.getInst().updateAddress(mProvince, mCity, mArea, mStreet);
            EventBus.getDefault().post(new EventUpdateAddress(4097));
            finish();
        } else if(mStreet != null) {
            if(!mStreet.getAreapkno().equals(mArea.getId())) {
                mStreet = null;
                street_value.setText(R.string.address_street_tips);
                street_value.setTextColor(getResources().getColor(R.color.main_property_name_color));
            }
        }
    }

    /**
     * Called as a picker column changes; loading the next level keeps the columns dependent, and
     * the replies update the picker through onCityResponse and onAreaResponse.
     */
    @Override
    public void onOptionsSelect(int position, Object obj) {
        AddressPicker opt = (AddressPicker) obj;
        if(position == IDX_PROVINCE) {
            AddressManager.getInst().getCity(opt.getId());
        } else if(position == IDX_CITY) {
            AddressManager.getInst().getArea(opt.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both search keys are needed; they then steer the province and city chosen by the cascade
        // started below.
        if(requestCode == RES_SEARCH && resultCode == RESULT_OK) {
            searchResProvince = data.getStringExtra("picked_provinces");
            searchResCity = data.getStringExtra("picked_city");
            if(TextUtils.isEmpty(searchResProvince) || TextUtils.isEmpty(searchResCity)) {
                return;
            }
            
            mLoadingDialog.show();
            AddressManager.getInst().getProvince();
        }
    }

    /**
     * Accepts a selection only when the levels agree by key. For example, province P1, city C1
     * whose province key is P1, and an area whose city key is C1 become the selection, and the
     * street is rechecked.
     */
    @Override
    public void onSelectComplete(Object optValue1,Object optValue2,Object optValue3) {
        AddressInfo.Province opt1 = null;
        AddressInfo.City opt2 = null;
        AddressInfo.Area opt3 = null;
        if(optValue1 != null) {
            opt1 = (AddressInfo.Province) optValue1;
        }
        if(optValue2 != null) {
            opt2 = (AddressInfo.City) optValue2;
        }
        if(optValue3 != null) {
            opt3 = (AddressInfo.Area) optValue3;
        }

        if(opt1 == null || opt2 == null) {
            return;
        }

        if(opt3 != null
                && opt3.getCityPkno().equals(opt2.getCityPkno())
                && opt2.getProvincesPkno().equals(opt1.getProvincesPkno())) {
            mProvince = opt1;
            mCity = opt2;
            mArea = opt3;

            String address = mProvince.getPickerViewText()
                    + " " + mCity.getName()
                    + " " + mArea.getName();
            area_value.setText(address);
            updateOptionValue(false);
        } else if(opt2.getProvincesPkno().equals(opt1.getProvincesPkno())
                && (opt1.getProvincesName().contains("澳门")
                    || opt1.getProvincesName().contains("香港"))) {
            mProvince = opt1;
            mCity = opt2;
            mArea = null;
            mStreet = null;
            String address = mProvince.getPickerViewText()
                    + " " + mCity.getName();
            area_value.setText(address);
            street_value.setText(R.string.address_street_no_select);
            updateOptionValue(true);
        }
    }

    @Override
    public void onProvinceResponse(ArrayList<AddressInfo.Province> result) {
        if(result == null || result.size() == 0) {
            isInitLocation = false;
            Toaster.showInFailRequest(this, "获取求省份列表失败");
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.closeDialog();
            }
            return;
        }
        
        resProvinceIdx = 0;

        if(!TextUtils.isEmpty(searchResProvince)) {
            // For example, with the list [A, B, C] and a search key equal to C's key, the index
            // becomes 2.
            for(int ii = 0; ii < result.size(); ii++) {
                if(result.get(ii).getProvincesPkno().equals(searchResProvince)) {
                    resProvinceIdx = ii;
                    break;
                }
            }
            searchResProvince = null;
        } else if(!TextUtils.isEmpty(locationProvince)) {
            for(int ii = 0; ii < result.size(); ii++) {
                if(result.get(ii).getProvincesName().equals(locationProvince)) {
                    resProvinceIdx = ii;
                    break;
                }
            }
            locationProvince = null;
        } else if(mProvince != null && !asyncPickerView.isShowing()) {
            for(int ii = 0; ii < result.size(); ii++) {
                if(result.get(ii).getProvincesPkno().equals(mProvince.getProvincesPkno())) {
                    resProvinceIdx = ii;
                    break;
                }
            }
        }
        // The chosen entry becomes the current province even before the user confirms anything.
        mProvince = result.get(resProvinceIdx);
        
        asyncPickerView.setOptions1(result, resProvinceIdx);
        AddressManager.getInst().getCity(mProvince.getProvincesPkno());
    }

    @Override
    public void onCityResponse(String provinceId, ArrayList<AddressInfo.City> result) {
        if(result == null || result.size() == 0) {
            // The city column gets the empty list at the previous index and the area column is
            // cleared.
            asyncPickerView.setOptions2(result, resCityIdx);
            asyncPickerView.setOptions3(null, 0);
            isInitLocation = false;
            Toaster.showInFailRequest(this, "获取求城市列表失败");
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.closeDialog();
            }
            return;
        }
        
        resCityIdx = 0;

        // Cities are matched by key from the search, by name from the location, or by key from the
        // current city, in that order.
        if(!TextUtils.isEmpty(searchResCity)) {
            for(int ii = 0; ii < result.size(); ii++) {
                if(result.get(ii).getCityPkno().equals(searchResCity)) {
                    resCityIdx = ii;
                    mCity = result.get(ii);
                    break;
                }
            }
            searchResCity = null;
        } else if(!TextUtils.isEmpty(locationCity)) {
            for(int ii = 0; ii < result.size(); ii++) {
                if(result.get(ii).getCity().equals(locationCity)) {
                    resCityIdx = ii;
                    mCity = result.get(ii);
                    break;
                }
            }
            locationCity = null;
        } else if(mCity != null && !asyncPickerView.isShowing()) {
            for(int ii = 0; ii < result.size(); ii++) {
                if(result.get(ii).getCityPkno().equals(mCity.getCityPkno())) {
                    resCityIdx = ii;
                    break;
                }
            }
        }
        // While the picker is open the confirmed city is kept, and only the column position
        // changes.
        if(!asyncPickerView.isShowing()) {
            mCity = result.get(resCityIdx);
        }
        
        asyncPickerView.setOptions2(result, resCityIdx);
        // Areas are requested for the city at the chosen index, not necessarily for mCity.
        AddressManager.getInst().getArea(result.get(resCityIdx).getCityPkno());
    }

    @Override
    public void onAreaResponse(String city, ArrayList<AddressInfo.Area> result) {
        if(result == null || result.size() == 0) {
            asyncPickerView.setOptions3(result, 0);
            isInitLocation = false;
            Toaster.showInFailRequest(this, "获取求区域列表失败");
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.closeDialog();
            }
            return;
        }
        
        resAreaIdx = 0;
        if(!TextUtils.isEmpty(locationArea)) {
            for(int ii = 0; ii < result.size(); ii++) {
                if(result.get(ii).getArea().equals(locationArea)) {
                    resAreaIdx = ii;
                    mArea = result.get(ii);
                    break;
                }
            }
            locationArea = null;
        } else if(mArea != null && !asyncPickerView.isShowing()) {
            for(int ii = 0; ii < result.size(); ii++) {
                if(result.get(ii).getAreaPkno().equals(mArea.getAreaPkno())) {
                    resAreaIdx = ii;
                    mArea = result.get(ii);
                    break;
                }
            }
        } else {
            resAreaIdx = 0;
        }

        mLoadingDialog.closeDialog();

        asyncPickerView.setOptions3(result, resAreaIdx);
        if(!asyncPickerView.isShowing() && !isInitLocation) {
            asyncPickerView.show();
        }
        // Clearing the flag here re-enables the area and street buttons once the location cascade
        // completes.
        isInitLocation = false;
    }

    @Override
    public void onStreetResponse(String area, ArrayList<AddressInfo.Street> result) {
        if(result == null || result.size() == 0) {
            Toaster.showInFailRequest(this, "获取求街道列表失败");
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.closeDialog();
            }
            return;
        }

        mLoadingDialog.closeDialog();

        streetPickerView.setOptions1(result, 0);
        streetPickerView.show();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Fixes arriving after the screen starts finishing are ignored.
        if(isFinishing()) {
            return;
        }
        locationProvince = bdLocation.getProvince();
        locationCity = bdLocation.getCity();
        locationArea = bdLocation.getDistrict();
        // All three names are needed; they are then shown and consumed as matches by the cascade
        // started below.
        if(!TextUtils.isEmpty(locationProvince)
                && !TextUtils.isEmpty(locationCity)
                && !TextUtils.isEmpty(locationArea)) {
            String address = locationProvince
                    + " " + locationCity
                    + " " + locationArea;
            area_value.setText(address);
            mLoadingDialog.show();
            AddressManager.getInst().getProvince();
        } else {
            // An incomplete fix counts as a failure: the names are cleared and manual picking is
            // allowed.
            isInitLocation = false;
            locationProvince = null;
            locationCity = null;
            locationArea = null;
            area_value.setText(R.string.address_location_failure_tips);
        }
    }
}
