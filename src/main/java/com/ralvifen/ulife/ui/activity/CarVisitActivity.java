/*
 * Lets a resident register a visiting car. It loads the parking-lot areas bound to the user and
 * preselects an address, then takes a plate, visitor name and phone, validates them and sends an
 * invitation. initData shows a loading dialog and starts the area request. One onSuccess/onFail
 * pair handles both the area load and the invite, closing the dialog and branching on the request
 * type. The loaded list is kept in parkingLotsAreas, and the chosen area is carried in the address
 * TextView's tag, which the visit button reads. A contact picker guarded by READ_CONTACTS can fill
 * in the name and phone.
 */
package com.ralvifen.ulife.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpParkingLotsArea;
import com.ralvifen.ulife.http.HttpVisitorInvite;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.ParkingLotsArea;
import com.ralvifen.ulife.model.VisitorInvite;
import com.ralvifen.ulife.ui.dialog.CarPrefixDialog;
import com.ralvifen.ulife.ui.dialog.CarVisitDialog;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.VerifyUtil;

import java.io.Serializable;
import java.util.List;

public class CarVisitActivity extends BaseActivity implements View.OnClickListener,
        HttpResultCallBack {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so the
     * contact picker can be opened after a grant.
     */
    private final static int PERMISSIONS_REQUEST_READ_CONTACTS = 10010;
    /**
     * Plate prefix chooser: opened from the prefix TextView and dismissed again in
     * onCarPrefixClick.
     */
    private CarPrefixDialog mCarDialog;
    /**
     * Shows the invited plate and visitor name after a successful invite.
     */
    private CarVisitDialog mVisitDialog;
    private HttpParkingLotsArea httpParkingLotsArea;
    /**
     * Area the user is bound to, read once in initData; its community key decides which loaded
     * area is preselected.
     */
    private BindCurrentArea mBindCurrentArea;
    /**
     * Set only after an area load returns a non-empty list; passed to the address picker and
     * searched when that picker returns.
     */
    private List<ParkingLotsArea> parkingLotsAreas;
    private HttpVisitorInvite httpVisitorInvite;

    View leftRl;
    View btnRecord;
    TextView tvAddressValue;
    RelativeLayout rlAddress;
    TextView tvCarPrefix;
    EditText etCarNumber;
    EditText etVisitValue;

    ImageView ivCarPicker;
    EditText etPhoneValue;
    Button btnVisit;
    View noData;

    /**
     * Shown while the area list loads and closed by whichever callback arrives.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_visit);
        leftRl = findViewById(R.id.left_rl);
        btnRecord = findViewById(R.id.right_rl);
        tvAddressValue = findViewById(R.id.tv_address_value);
        rlAddress = findViewById(R.id.rl_address);
        tvCarPrefix = findViewById(R.id.tv_car_prefix);
        etCarNumber = findViewById(R.id.et_car_info);
        etVisitValue = findViewById(R.id.et_visit_value);
        ivCarPicker = findViewById(R.id.iv_car_picker);
        etPhoneValue = findViewById(R.id.et_phone_value);
        btnVisit = findViewById(R.id.btn_visit);
        noData = findViewById(R.id.no_data);
        // initView must run before initData, because initData calls mLoadingDialog.showDialog()
        // and the dialog is created in initView.
        initView();
        initData();
    }

    @Override
    public void initView() {
        mCarDialog = new CarPrefixDialog(this);
        mVisitDialog = new CarVisitDialog(this);
        mLoadingDialog = new LoadingDialog(this, "正在加载", false);
        leftRl.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        tvCarPrefix.setOnClickListener(this);
        ivCarPicker.setOnClickListener(this);
        btnVisit.setOnClickListener(this);
        rlAddress.setOnClickListener(this);

        etCarNumber.addTextChangedListener(mCarNumberWatcher);

        // Limits plate input to ASCII digits and letters; lowercase is accepted here and
        // upper-cased only when the form passes verifySubmit.
        etCarNumber.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                //添加可输入的字符
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
            }

            @Override
            public int getInputType() {
                return 16;
            }
        });
    }

    @Override
    public void initData() {
        // The bound area must be read before the area list arrives, since onSuccess compares each
        // entry's community key with it.
        mBindCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
        httpParkingLotsArea = new HttpParkingLotsArea(this, this);
        httpVisitorInvite = new HttpVisitorInvite(this, this);
        // The dialog stays up until onSuccess or onFail closes it.
        mLoadingDialog.showDialog();
        httpParkingLotsArea.getBindArea();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2010 pairs with the address picker started in onClick, and only a result code of 1002
        // from it is read. The returned area is matched against the loaded list by parts key,
        // ignoring case. The first match becomes the shown address and the tag the invite uses;
        // with no match the previous choice stays.
        if (requestCode == 2010 && resultCode == 1002) {
            BindCurrentArea bindCurrentArea = (BindCurrentArea) data.getSerializableExtra("mBindCurrentArea");
            for (ParkingLotsArea parkingLotsArea : parkingLotsAreas) {
                if (parkingLotsArea.getPartsPkno().equalsIgnoreCase(bindCurrentArea.getPartsPkno())) {
                    // The text is community, part, building and house joined by single spaces,
                    // e.g. "Garden 2 B 101".
                    tvAddressValue.setText(parkingLotsArea.getCommunityName() + " " + parkingLotsArea.getPartsName() + " " + parkingLotsArea.getBuildingName() + " " + parkingLotsArea.getHouseNo());
                    tvAddressValue.setTag(parkingLotsArea);
                    break;
                }
            }
        } else if (Activity.RESULT_OK == resultCode && requestCode == 2022) {
            String name, number;
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            try {
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                if (cursor == null) {
                    Toaster.showLong(this, "获取联系人失败，请手动填写!");
                    return;
                }
                cursor.moveToFirst();
                String username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Phone numbers are looked up by contact id in the phone data table.
                Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactId},
                        null);
                if (phone == null) {
                    Toaster.showLong(this, "获取联系人失败，请手动填写!");
                    return;
                }
                // Each number row overwrites both fields, so with several numbers the last one
                // read stays. Whitespace is stripped, e.g. "123 4567" becomes "1234567". With no
                // number rows, both fields keep their old text.
                while (phone.moveToNext()) {
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    name = username.replaceAll("\\s*", "");
                    number = usernumber.replaceAll("\\s*", "");
                    etVisitValue.setText(name);
                    etPhoneValue.setText(number);
                }
                phone.close();
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the clicked view's text as the plate prefix when it is a TextView and closes the prefix
     * dialog if it is open. It then focuses the plate field and forces the soft keyboard so the
     * rest of the plate can be typed.
     */
    public void onCarPrefixClick(View view) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            tvCarPrefix.setText(text);
        }

        if (mCarDialog.isShowing()) {
            mCarDialog.dismiss();
        }
        showSoftInputFromWindow(this, etCarNumber);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl) {
            finish();
        } else if (v.getId() == R.id.rl_address) {
            // The loaded list goes to the picker as a Serializable extra; before a successful load
            // the field, and so the extra, is null.
            Intent intent = new Intent(this, HouseListActivity.class);
            intent.putExtra("title", "选择受访小区");
            intent.putExtra("parklots", (Serializable) parkingLotsAreas);
            startActivityForResult(intent, 2010);
        } else if (v.getId() == R.id.iv_car_picker) {
            // When permission is missing, requestPermission asks for it and returns false; the
            // picker is then opened from onRequestPermissionsResult after a grant.
            boolean isGranted = requestPermission();
            if (isGranted) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2022);
            }
        } else if (v.getId() == R.id.tv_car_prefix) {
            mCarDialog.show();
        } else if (v.getId() == R.id.btn_visit) {
            // A failed check has already shown its own toast; when the check passes, the plate
            // field holds the upper-cased text.
            if (!verifySubmit()) {
                return;
            }
            // The tag is the area chosen on load or in the address picker. The plate sent is
            // prefix plus number, e.g. prefix "X" and "A12345" give "XA12345".
            ParkingLotsArea parkingLots = (ParkingLotsArea) tvAddressValue.getTag();
            httpVisitorInvite.inviteVisitor(parkingLots, tvCarPrefix.getText() + etCarNumber.getText().toString(), etVisitValue.getText().toString(), etPhoneValue.getText().toString());
        } else if (v.getId() == R.id.right_rl) {
            Intent intent = new Intent(this, CarVisitRecordActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Returns true only when READ_CONTACTS is already granted. Otherwise it starts the system
     * request and returns false, so the caller must not open the picker yet.
     */
    private boolean requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                // An empty grantResults array, as on a cancelled request, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2022);
                } else {
                    Toaster.showLong(this, "你拒绝了此应用对读取联系人权限的申请");
                }
                break;
            default:
                break;
        }
    }

    private TextWatcher mCarNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Checks plate, visitor name and phone in that order and stops at the first failure with a
     * toast. The plate, without its prefix, must pass isCarNumber and be 6 or 7 characters:
     * "a1234" fails on length, while "a12345" passes and is rewritten as "A12345". The rewrite
     * happens before the name and phone checks, so it stays even if those fail. The phone must
     * pass isPhoneNumber and be exactly 11 characters.
     */
    private boolean verifySubmit() {
        String carNumber = etCarNumber.getText().toString();
        String phone = etPhoneValue.getText().toString();

        if (!VerifyUtil.isCarNumber(carNumber) || carNumber.length() < 6 || carNumber.length() > 7) {
            Toaster.showLong(this, "汽车牌号格式不对，请检查!");
            return false;
        } else {
            etCarNumber.setText(carNumber.toUpperCase());
        }
        if (!VerifyUtil.isUserName(etVisitValue.getText().toString())) {
            Toaster.showLong(this, "访客名格式不对，请检查!");
            return false;
        }
        if (!VerifyUtil.isPhoneNumber(phone) || phone.length() != 11) {
            Toaster.showLong(this, "手机号码格式不对，请检查!");
            return false;
        }
        return true;
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        if (type == BlkConstant.TYPE_OF_GET_PARKING_LOTS_AREA) {
            // A failed area load shows the empty placeholder, and the address stays unset.
            noData.setVisibility(View.VISIBLE);

        } else if (type == BlkConstant.TYPE_OF_INVITE_VISITOR) {
            // For an invite failure the error object is shown as text, so it must be a String.
            Toaster.showLong(this, (String) erroMsg);
        }
    }

    @Override
    public void onSuccess(int type, Object object) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        // The field is replaced only by a non-empty list; an empty result shows the placeholder
        // and leaves the field as it was.
        if (type == BlkConstant.TYPE_OF_GET_PARKING_LOTS_AREA) {
            List<ParkingLotsArea> parkingLotsAreas = (List<ParkingLotsArea>) object;
            if (parkingLotsAreas.size() == 0) {
                noData.setVisibility(View.VISIBLE);
                return;
            }
            // Preselects the first area whose community key equals the bound one, ignoring case.
            for (ParkingLotsArea parkingLotsArea : parkingLotsAreas) {
                if (mBindCurrentArea.getCommunityPkno().equalsIgnoreCase(parkingLotsArea.getCommunityPkno())) {
                    tvAddressValue.setText(parkingLotsArea.getCommunityName() + " " + parkingLotsArea.getPartsName() + " " + parkingLotsArea.getBuildingName() + " " + parkingLotsArea.getHouseNo());
                    tvAddressValue.setTag(parkingLotsArea);
                    break;
                }
            }
            // With no community match the first area becomes the default, so any non-empty list
            // leaves the address with a tag.
            if (tvAddressValue.getTag() == null && parkingLotsAreas.size() > 0) {
                tvAddressValue.setTag(parkingLotsAreas.get(0));
                tvAddressValue.setText(parkingLotsAreas.get(0).getCommunityName() + " " + parkingLotsAreas.get(0).getPartsName() + " " + parkingLotsAreas.get(0).getBuildingName() + " " + parkingLotsAreas.get(0).getHouseNo());
            }
            this.parkingLotsAreas = parkingLotsAreas;
        } else if (type == BlkConstant.TYPE_OF_INVITE_VISITOR) {
            // The invite succeeded: the result dialog is shown and name, phone and plate are
            // cleared for the next visitor. The prefix and the selected address are kept.
            // 6010 answers the new invitation's id (a Long): the dialog shows what was invited.
            VisitorInvite visitorBase = new VisitorInvite();
            visitorBase.setCarNo(tvCarPrefix.getText() + etCarNumber.getText().toString());
            visitorBase.setVisitorName(etVisitValue.getText().toString());
            mVisitDialog.show(visitorBase);
            etCarNumber.setText("");
            etPhoneValue.setText("");
            etVisitValue.setText("");

        }
    }

    /**
     * Makes the field focusable, focuses it, and sets the window's soft input mode to always
     * visible so the keyboard opens for it. The mode stays set on the window afterwards.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
