/*
 * Collects a visitor reservation form (visitor name, gender, phone, expected arrival date, party
 * size and car plate) and serves it to a VisitorReservePresenter through the VisitorInfoView
 * getters. onCreate finds and wires the views and builds the date and party-size pickers. When the
 * intent carries a VisitorReservation, onCreate also prefills the form from it. The pickers, the
 * gender sheet and the plate dialog get listener objects built with this activity. The gender,
 * personCount and selectedDate fields hold the values that getGender, getPersonNum and
 * getSelectDate return. Submitting goes through the presenter's submit(), and showSubmitDialog and
 * showSubmitSuccessDialog are the view callbacks for the result; on success the page opens the
 * record detail after two seconds and finishes.
 */
package com.telvozo.community.home.visitorreservation.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.common.widget.pickerview.builder.TimePickerBuilder;
import com.telvozo.common.widget.pickerview.view.TimePickerView;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.VisitorReservation;
import com.telvozo.core.base.BaseActivity;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.AntiShakeUtils;
import com.telvozo.core.utils.DateUtils;
import com.telvozo.core.utils.PhoneContactUtils;
import com.telvozo.core.widget.CustomInputFilter;
import com.telvozo.core.widget.OptionPickerView;
import com.telvozo.core.widget.actionsheetdialog.CustomActionSheetDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import visitor.reservation.VisitorInfoView;
import community.visitor.reservation.ContactsPickObserver;
import community.visitor.reservation.VisitorReservePresenter;
import app.visitor.listener.ActionSheetItemListener;
import app.visitor.listener.CollapseClickListener;
import app.visitor.listener.DateSelectListener;
import app.visitor.listener.ReserveOptionsListener;
import visitor.dialog.CarNumberDialog;
import visitor.dialog.SubmitResultDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 预约访客 页面
 */
public class ReserveVisitorActivity extends BaseAppActivity implements VisitorInfoView, View.OnClickListener {

    /*视图模块*/
    public TextView recordButton;
    public TextView locationView;
    public EditText visitorNameEdit;
    public TextView genderView;
    public EditText phoneEdit;
    public TextView arriveTimeView;
    public TextView personNumView;
    public TextView carNumView;

    /**
     * Stays 0 until a value is chosen or prefilled; when prefilled, 1 is shown as man and any
     * other value as woman.
     */
    public int gender = 0;
    /**
     * Number of accompanying persons, 0 meaning none; it doubles as the index into the party-size
     * options built in onCreate.
     */
    public int personCount = 0;

    /* 视图模块 */
    public TimePickerView arriveTimePicker;
    public OptionPickerView personNumPicker;
    public CarNumberDialog carNumberDialog;
    public SubmitResultDialog submitDialog;

    /** 预计到达时间 */
    public long selectedDate = 0L;

    @Override
    public int getActivityLayoutId() {
        // ADJUST_PAN makes the window pan so a focused field stays visible, instead of the layout
        // being resized when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_home_visitor_reserve;
    }

    @Override
    public BaseContract.BasePresenter createPresenter() {
        return new VisitorReservePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 视图初始化 */
        recordButton = findViewById(R.id.tv_title_right);
        locationView = findViewById(R.id.tv_location);
        visitorNameEdit = findViewById(R.id.et_visitor_name);
        genderView = findViewById(R.id.tv_gender);
        phoneEdit = findViewById(R.id.et_phone);
        phoneEdit = findViewById(R.id.et_phone);
        arriveTimeView = findViewById(R.id.tv_arrive_time);
        personNumView = findViewById(R.id.tv_person_num);
        carNumView = findViewById(R.id.tv_car_num);
        /* 点击事件初始化 */
        recordButton.setOnClickListener(this);
        genderView.setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.ll_arrive_time).setOnClickListener(this);
        findViewById(R.id.ll_person_num).setOnClickListener(this);
        findViewById(R.id.ll_car_number).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        findViewById(R.id.tv_gender).setOnClickListener(this);

        setTitleText(R.string.add_an_appointment);
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setText(R.string.appointment_record);

        // The location text is the presenter's houseAddr, pushed through the presenter's
        // recordView.
        VisitorReservePresenter presenter = (VisitorReservePresenter) mPresenter;
        presenter.recordView.setLocation(presenter.houseAddr);

        /* 视图初始化 */
        final Calendar selectedDate = Calendar.getInstance();
        // Only year, month and day columns are enabled, so the three empty labels belong to the
        // hidden columns. The range starts at the current moment and has no upper bound (null), so
        // past dates cannot be picked.
        arriveTimePicker = new TimePickerBuilder(mActivity, new DateSelectListener(this))
                .isDialog(true)
                .setLabel("年", "月", "日", "", "", "")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(selectedDate, null)
                .build();
        // In dialog mode the picker content is stretched to full width with zero side margins and
        // pinned to the bottom, and the window gets a slide animation and a light 0.1 dim.
        Dialog dialog = arriveTimePicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            arriveTimePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示.
                dialogWindow.setDimAmount(0.1f);
            }
        }

        // Index 0 is "none" and indexes 1 to 10 are the formatted counts, so an option's index
        // equals its person count. For example, index 3 is the format filled with 3, which lets
        // onClick pass personCount straight to show().
        ArrayList<String> personList = new ArrayList<>();
        personList.add(mRes.getString(R.string.str_none));
        for (int i = 1; i <= 10; i ++) {
            personList.add(String.format(mRes.getString(R.string.str_person_format), i));
        }
        personNumPicker = new OptionPickerView(0, personList, mActivity,
                new ReserveOptionsListener(this, personList));

        /* 设置输入框过滤器 */
        visitorNameEdit.setFilters(new InputFilter[]{new CustomInputFilter(10)});
        phoneEdit.setFilters(new InputFilter[]{new CustomInputFilter(11)});

        /* 重新预约页面初始化 */
        VisitorReservation reservation = (VisitorReservation) getIntent()
                .getSerializableExtra("BUNDLE_RESERVE_VISITOR");
        if (reservation == null) {
            return;
        }
        setTitleText(R.string.make_an_appointment_again);
        recordButton.setVisibility(View.GONE);
        visitorNameEdit.setText(reservation.getVisitorName());
        this.gender = reservation.getGender();
        String genderStr = mRes.getString(this.gender == 1 ? R.string.str_man : R.string.str_woman);
        genderView.setText(genderStr);
        // Filled fields switch to color_333; each prefilled field below does the same.
        genderView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
        if (!TextUtils.isEmpty(reservation.getPhone())) {
            phoneEdit.setText(reservation.getPhone());
        }
        // The arrival date is not copied from the old reservation; it is reset to
        // DateUtils.getTimesmorning() and displayed through getDateDay.
        this.selectedDate = DateUtils.getTimesmorning();
        String time = DateUtils.getDateDay(this.selectedDate);
        arriveTimeView.setText(time);
        arriveTimeView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
        this.personCount = reservation.getPersonNum();
        String personStr = mRes.getString(R.string.str_none);
        // A count of 0 keeps the "none" text, matching picker index 0.
        if (this.personCount > 0) {
            personStr = String.format(mRes.getString(R.string.str_person_format), this.personCount);
        }
        personNumView.setText(personStr);
        personNumView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
        // An empty plate leaves carNumView untouched, and getCarNum later reads whatever text it
        // shows.
        if (!TextUtils.isEmpty(reservation.getCarNumber())) {
            carNumView.setText(reservation.getCarNumber());
            carNumView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
        }
    }

    /**
     * 重写activity方法，接收系统通讯录返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 2001 that come with a data intent are handled; anything
        // else is ignored.
        if (requestCode == 2001 && intent != null) {
            Uri uri = intent.getData();
            String[] contactsInfo = PhoneContactUtils.getPhoneContacts(mContext, uri);
            // Index 1 of the returned array is taken as the phone, so arrays with fewer than two
            // entries are skipped.
            if (contactsInfo != null && contactsInfo.length > 1) {
                String contactPhone = contactsInfo[1];
                if (!TextUtils.isEmpty(contactPhone)) {
                    // Spaces are removed and only the last 11 characters are kept. For example,
                    // "+86 123 4567 8901" becomes "+8612345678901" (14 characters) and then
                    // "12345678901".
                    contactPhone = contactPhone.replaceAll(" ", "");
                    if (contactPhone.length() > 11) {
                        contactPhone = contactPhone.substring(contactPhone.length() - 11);
                    }
                    phoneEdit.setText(contactPhone);
                    // The cursor is placed at the end of the inserted number.
                    phoneEdit.setSelection(phoneEdit.getText().toString().length());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShakeUtils reports as invalid are dropped before any branch runs.
        if (AntiShakeUtils.isInvalidClick(v)){
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_title_right) {
            startActivity(new Intent(this, VisitorListActivity.class));
        } else if (id == R.id.tv_gender) {
            ArrayList<String> itemList = new ArrayList<>();
            itemList.add(getResources().getString(R.string.str_man));
            itemList.add(getResources().getString(R.string.str_woman));
            CustomActionSheetDialog.showDialog(mContext,
                    itemList,
                    new ActionSheetItemListener(this));
        } else if (id == R.id.iv_phone) {
            VisitorReservePresenter presenter = (VisitorReservePresenter) mPresenter;
            // READ_CONTACTS and READ_PHONE_STATE are requested on the presenter's recordView
            // activity. The grant result is handled by ContactsPickObserver.
            new RxPermissions(presenter.recordView.getActivity())
                    .request(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new ContactsPickObserver(presenter));
        } else if (id == R.id.ll_arrive_time) {
            Calendar selectedDate = Calendar.getInstance();
            // 设置选择器当前选中的日期
            if (this.selectedDate != 0L) {
                selectedDate.setTimeInMillis(this.selectedDate);
            }
            arriveTimePicker.setDate(selectedDate);
            // 显示选择器
            arriveTimePicker.show();
        } else if (id == R.id.ll_person_num) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden first, since the name or phone field may still have focus
            // when the picker opens.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // 显示选人数量
            personNumPicker.show(this.personCount);
        } else if (id == R.id.ll_car_number) {
            // The current plate text is read before the dialog is created. Any dialog still
            // showing is dismissed and replaced, so at most one plate dialog exists.
            String carStr = carNumView.getText().toString().trim();
            if (carNumberDialog != null && carNumberDialog.isShowing()) {
                carNumberDialog.dismiss();
                carNumberDialog = null;
            }
            carNumberDialog = new CarNumberDialog(this);
            carNumberDialog.setCancelable(false);
            carNumberDialog.collapseListener = new CollapseClickListener(this);
            carNumberDialog.show();
            // To refill an existing plate, carNumber is set, carNumbers is cleared and refilled
            // from keyChars, the adapter is told, and refreshInput(false) runs.
            if (!TextUtils.isEmpty(carStr)) {
                // 回填已有车牌号
                carNumberDialog.carNumber = carStr;
                carNumberDialog.carNumbers.clear();
                carNumberDialog.carNumbers.addAll(carNumberDialog.keyChars);
                carNumberDialog.carNumberAdapter.notifyDataSetChanged();
                carNumberDialog.refreshInput(false);
                // 8 位车牌
                if (carNumberDialog.carNumber.length() == 8) {
                    carNumberDialog.newEnergy = true;
                    carNumberDialog.updateNewEnergyButton();
                }
            }
        } else if (id == R.id.btn_submit) {
            ((VisitorReservePresenter) mPresenter).submit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A submit dialog that is still showing is dismissed so its window does not outlive the
        // activity.
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
    }

    @Override
    public String getVisitorName() {
        // Name, phone and car number are all returned trimmed of surrounding whitespace.
        return visitorNameEdit.getText().toString().trim();
    }

    @Override
    public int getGender() {
        return this.gender;
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public long getSelectDate() {
        return this.selectedDate;
    }

    @Override
    public int getPersonNum() {
        return this.personCount;
    }

    @Override
    public String getCarNum() {
        return carNumView.getText().toString().trim();
    }

    @Override
    public void showSubmitDialog(int state, String failMessage) {
        // If a dialog in the same state is already showing, the call does nothing. If the state
        // differs, the old dialog is dismissed and replaced.
        if (submitDialog != null && submitDialog.isShowing()) {
            if (submitDialog.state == state) {
                return;
            }
            submitDialog.dismiss();
            submitDialog = null;
        }
        submitDialog = new SubmitResultDialog(this);
        submitDialog.setCancelable(false);
        // Close adds no action of its own; retry calls the presenter's submit() again.
        submitDialog.resultListener = new SubmitResultDialog.SubmitResultListener() {
            @Override
            public void onCloseClick() {}

            @Override
            public void onRetryClick() {
                ((VisitorReservePresenter) ReserveVisitorActivity.this.mPresenter).submit();
            }
        };
        submitDialog.state = state;
        submitDialog.failMessage = failMessage;
        submitDialog.show();
    }

    @Override
    public void showSubmitSuccessDialog(long recordId) {
        // A success dialog already showing (state 3) returns early, so a second timer is never
        // started.
        if (submitDialog != null && submitDialog.isShowing()) {
            if (submitDialog.state == 3) {
                return;
            }
            submitDialog.dismiss();
            submitDialog = null;
        }
        submitDialog = new SubmitResultDialog(this);
        submitDialog.setCancelable(false);
        submitDialog.state = 3;
        submitDialog.failMessage = null;
        submitDialog.show();
        // After 2 seconds, on the main thread, the dialog closes, ReservationDetailActivity opens
        // with BUNDLE_RECORD_ID, and this page finishes. AutoDispose ends the timer at ON_DESTROY,
        // so the callback never runs on a destroyed page.
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        submitDialog.dismiss();
                        Intent intent = new Intent(ReserveVisitorActivity.this, ReservationDetailActivity.class);
                        intent.putExtra("BUNDLE_RECORD_ID", recordId);
                        ReserveVisitorActivity.this.startActivity(intent);
                        ReserveVisitorActivity.this.finish();
                    }
                });
    }

    @Override
    public BaseActivity getActivity() {
        // The presenter uses this activity as the host when it requests permissions.
        return this;
    }

    @Override
    public void setLocation(String location) {
        locationView.setText(location);
    }
}
