/*
 * Shows and controls one air-conditioner unit taken from the fragment arguments: a switch, a mode
 * picker, a fan-speed picker and a draggable temperature bar. Each user action builds a signed
 * SmartPartCMD and sends it through the TcpClient singleton. Only the success callback writes the
 * new value into the cached SmartPart run state and calls the matching init*State or initTemp
 * method to redraw. Pushed state messages of type 5 go through stateChange and follow the same
 * path. Switching animates between an off layout, which is one large image, and an on layout of
 * controls with a spinning fan icon; the open and close animator sets cancel each other when they
 * start.
 */
package com.mx01.control.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mx01.control.R;
import com.mx01.control.base.BaseFragment;
import com.mx01.control.base.TCPCMDResult;
import com.mx01.control.bean.EventBusUIMessage;
import com.mx01.control.bean.response.SmartPart;
import com.mx01.control.bean.response.SmartPartState;
import com.mx01.control.bean.tcpcmd.Command;
import com.mx01.control.bean.tcpcmd.SmartPartCMD;
import com.mx01.control.bean.tcpcmd.SmartPartStateTCP;
import com.mx01.control.net.TcpClient;
import com.mx01.control.util.LogUtil;
import com.mx01.control.view.activity.SceneActivity;
import com.mx01.control.widget.ProgressBarView;

import java.util.Map;

/**
 * 空调状态详情的fragment
 */
public class AirConditionerFragment extends BaseFragment {

    private ImageView mImvModel;
    private ImageView mImvSwitch;
    private ImageView mImvWindSpeed;
    private TextView mTvModel;
    private TextView mTvSwitch;
    private TextView mTvWindSpeed;
    /**
     * Draggable temperature bar; each progress change sends a temperature command, and initTemp
     * moves it to the cached value.
     */
    private ProgressBarView mTemp;
    private ImageView mImvAirconditioner;
    private TextView mTvRt;

    /**
     * Endless spin on the fan-speed icon, rebuilt each time the on layout is shown; the close
     * animation clears it from the icon.
     */
    private RotateAnimation mRotateAnimation;
    private Dialog selectModelDialog;
    private Dialog selectSpeedDialog;
    /**
     * Cached unit from the "smartPart" argument. Success callbacks and stateChange update its run
     * state, and every redraw method reads from it.
     */
    private SmartPart mAirConditioner;
    private String mDevice;
    /**
     * Both sets are kept in fields so each one's start listener can cancel the other if it is
     * still running.
     */
    private AnimatorSet mOpenAnimatorSet;
    private AnimatorSet mCloseAnimatorSet;
    /**
     * Second-stage fade-in started when the open animation ends; kept in a field so the close
     * animation can cancel it.
     */
    private AnimatorSet animatorSet;
    /**
     * Mode and speed last drawn by initModelState and initSpeedState; the dialogs read them to
     * decide which option to highlight.
     */
    private String mCurMode;
    private String mCurSpeed;
    private int mCurTemp;
    private boolean isPalyAdmin;

    /**
     * 加载页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_air_conditioner, container, false);
        super.createView(view);
        return view;
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        //模式imageView
        mImvModel = (ImageView) findView(R.id.imv_model);
        //开关imageView
        mImvSwitch = (ImageView) findView(R.id.imv_switch);
        //风速
        mImvWindSpeed = (ImageView) findView(R.id.imv_wind_speed);
        //模式名称
        mTvModel = (TextView) findView(R.id.tv_model);
        //开关名称
        mTvSwitch = (TextView) findView(R.id.tv_switch);
        //风速名称
        mTvWindSpeed = (TextView) findView(R.id.tv_wind_speed);
        //拖动温度
        mTemp = (ProgressBarView) findView(R.id.progress_temp);
        mTvRt = (TextView) findView(R.id.tv_rt);
        mImvAirconditioner = (ImageView) findView(R.id.imv_airconditioner);

        // When the host is SceneActivity, the bar is given that activity's ViewPager. With any
        // other host this step is skipped.
        if (getActivity() instanceof SceneActivity) {
            SceneActivity sceneActivity=(SceneActivity) getActivity();
            mTemp.setParent(sceneActivity.getViewPager());
        }
        mTemp.setDraggingEnabled(true);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Precondition: the arguments must hold a serializable "smartPart" under that key and a
        // "device" string, and initView must already have run, because the redraw calls below use
        // its views.
        mAirConditioner = (SmartPart) getArguments().getSerializable("smartPart");
        mDevice = getArguments().getString("device");
        // These run before the power branch, so mCurMode, mCurSpeed and the bar are filled in even
        // when the off layout is shown.
        initModelState();
        initSpeedState();
        initTemp();
        SmartPartState runState = mAirConditioner.getRunState();
        // The starting layout is set directly, with no animation. Only "01" and "00" are handled;
        // any other A value leaves every view as the layout inflated it.
        if (runState.getA().equals("01")) {
            mImvModel.setVisibility(View.VISIBLE);
            mTvModel.setVisibility(View.VISIBLE);
            mTvWindSpeed.setVisibility(View.VISIBLE);
            mTvSwitch.setVisibility(View.VISIBLE);
            mImvWindSpeed.setVisibility(View.VISIBLE);
            mTemp.setVisibility(View.VISIBLE);
            mTvRt.setVisibility(View.VISIBLE);
            // An empty or null Rt shows "--" in place of a number, so the label never reads
            // "null℃".
            if (TextUtils.isEmpty(runState.getRt())) {
                mTvRt.setText("室温：--℃");
            } else {
                mTvRt.setText("室温：" + runState.getRt() + "℃");
            }
            mImvAirconditioner.setVisibility(View.GONE);
            mImvSwitch.setImageResource(R.drawable.ic_switch_open);
            mTvSwitch.setText(R.string.open);
            // Pivots of 0.5 relative to the view turn the icon about its centre. With a linear
            // interpolator and a 700 ms cycle repeating forever, it makes one full turn every 0.7
            // s at constant speed.
            mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(700);
            mRotateAnimation.setRepeatMode(Animation.RESTART);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            mRotateAnimation.setInterpolator(linearInterpolator);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setFillAfter(false);
            mImvWindSpeed.setAnimation(mRotateAnimation);
            mRotateAnimation.start();
        } else if (runState.getA().equals("00")) {
            mImvModel.setVisibility(View.GONE);
            mTvModel.setVisibility(View.GONE);
            mTvWindSpeed.setVisibility(View.GONE);
            mTvSwitch.setVisibility(View.GONE);
            mImvWindSpeed.setVisibility(View.GONE);
            mTemp.setVisibility(View.GONE);
            mImvAirconditioner.setVisibility(View.VISIBLE);
            mImvSwitch.setImageResource(R.drawable.ic_switch__close);
            mTvSwitch.setText(R.string.close);
        }
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
        mImvSwitch.setOnClickListener(this);
        mImvModel.setOnClickListener(this);
        mImvWindSpeed.setOnClickListener(this);

        // The bar reports a float, and the cast truncates toward zero, so 25.8 is sent as 25.
        mTemp.setmOnProgressChange(new ProgressBarView.OnProgressChange() {
            @Override
            public void OnProgressChange(float temp) {
                changeTemp((int) temp);
            }
        });
    }

    /**
     * 控制模式，风速，开关
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // One listener serves the fragment's own views and the option views of both dialogs,
        // because showModelDialog and showSelectSpeed register this fragment on them.
        if (i == R.id.imv_model) {
            showModelDialog();
        } else if (i == R.id.imv_switch) {
            //控制开关
            changeA();
        } else if (i == R.id.imv_wind_speed) {
            showSelectSpeed();
        } else if (i == R.id.imv_cool) {
            // The codes sent here match initModelState: cool "01", heat "02", air "03", dry "04".
            // The dialog closes right away; the mode label only changes once the send succeeds.
            changM("01");
            selectModelDialog.dismiss();

        } else if (i == R.id.imv_heat) {
            changM("02");
            selectModelDialog.dismiss();

        } else if (i == R.id.imv_air) {
            changM("03");
            selectModelDialog.dismiss();

        } else if (i == R.id.imv_dry) {
            changM("04");
            selectModelDialog.dismiss();

        } else if (i == R.id.imv_low_wind) {
            // Speed codes run from high to low: low "03", middle "02", high "01", the same mapping
            // initSpeedState draws.
            changeF("03");
            selectSpeedDialog.dismiss();
        } else if (i == R.id.imv_midle_wind) {
            changeF("02");
            selectSpeedDialog.dismiss();
        } else if (i == R.id.imv_high_wind) {
            changeF("01");
            selectSpeedDialog.dismiss();
        }

    }

    /**
     * 调节风速
     */
    private void showSelectSpeed() {
        // A new dialog is built on every open, so the option highlight always reflects the current
        // mCurSpeed.
        selectSpeedDialog = new Dialog(getActivity());
        selectSpeedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_select_speed, null);
        selectSpeedDialog.setContentView(view);

        // Stretches the dialog window to the display's full pixel width.
        WindowManager.LayoutParams attributes = selectSpeedDialog.getWindow().getAttributes();
        attributes.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        selectSpeedDialog.getWindow().setAttributes(attributes);

        ImageView lowWindIv = view.findViewById(R.id.imv_low_wind);
        ImageView midWindIv = view.findViewById(R.id.imv_midle_wind);
        ImageView highWindIv = view.findViewById(R.id.imv_high_wind);
        TextView lowWindTv = view.findViewById(R.id.tv_low_wind);
        TextView midWindTv = view.findViewById(R.id.tv_midle_wind);
        TextView highWindTv = view.findViewById(R.id.tv_high_wind);

        lowWindIv.setOnClickListener(this);
        highWindIv.setOnClickListener(this);
        midWindIv.setOnClickListener(this);
        // Only the option equal to mCurSpeed gets the active drawable and the fixed text colour. A
        // value outside "01" to "03" leaves all three plain.
        switch (mCurSpeed) {
            case "01":
                highWindIv.setImageResource(R.drawable.ic_high_wind_active);
                highWindTv.setTextColor(0xFFF72971);
                break;
            case "02":
                midWindIv.setImageResource(R.drawable.ic_midle_wind_active);
                midWindTv.setTextColor(0xFFF72971);
                break;
            case "03":
                lowWindIv.setImageResource(R.drawable.ic_low_wind_active);
                lowWindTv.setTextColor(0xFFF72971);
                break;
        }

        selectSpeedDialog.show();
    }

    /**
     * 调节模式
     */
    private void showModelDialog() {
        selectModelDialog = new Dialog(getActivity());
        selectModelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_select_model, null);
        selectModelDialog.setContentView(view);

        WindowManager.LayoutParams attributes = selectModelDialog.getWindow().getAttributes();
        attributes.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        selectModelDialog.getWindow().setAttributes(attributes);

        ImageView coolIv = view.findViewById(R.id.imv_cool);
        ImageView heatIv = view.findViewById(R.id.imv_heat);
        ImageView dryIv = view.findViewById(R.id.imv_dry);
        ImageView airIv = view.findViewById(R.id.imv_air);

        coolIv.setOnClickListener(this);
        heatIv.setOnClickListener(this);
        dryIv.setOnClickListener(this);
        airIv.setOnClickListener(this);
        // Same highlighting as the speed dialog, but only the icon changes; the mode option labels
        // are not recoloured.
        switch (mCurMode) {
            case "01":
                coolIv.setImageResource(R.drawable.ic_model_cool_active);
                break;
            case "02":
                heatIv.setImageResource(R.drawable.ic_model_heat_active);
                break;
            case "03":
                airIv.setImageResource(R.drawable.ic_model_air_active);
                break;
            case "04":
                dryIv.setImageResource(R.drawable.ic_model_dry_active);
                break;
        }
        selectModelDialog.show();
    }

    /**
     * 控制开关
     */
    public void changeA() {
        SmartPartCMD cmd = new SmartPartCMD();
        final Command command = new Command();
        // Of the four senders, only this command sets a type field.
        command.setType("01");
        command.setN(mAirConditioner.getCode());
        // Toggles from the cached value, not the on-screen one: "00" sends "01", and any other
        // value, "01" included, sends "00".
        if (mAirConditioner.getRunState().getA().equals("00")) {
            command.setA("01");
        } else {
            command.setA("00");
        }
        cmd.setDevice(mDevice);
        cmd.setCommand(command);
        // Builds the map that gets signed. Serialising and parsing back gives a flat Map, and the
        // nested command is then replaced by its own JSON string, so generateSign sees it in the
        // same string form as the other fields. The result goes into the sign field before
        // sending.
        Map parse = JSON.parseObject(JSON.toJSONString(cmd), Map.class);
        parse.put("command", JSON.toJSONString(cmd.getCommand()));
        String sign = TcpClient.generateSign(parse, cmd.getRandomStr());
        cmd.setSign(sign);
        // The fragment is passed along with the callback. A failure only shows a toast and leaves
        // the cache and views as they were.
        TcpClient.getInstacne().sendCMD(this, cmd, new TCPCMDResult() {
            @Override
            public void onSuccess(String cmd) {
                // The cache is set to the value that was sent, not flipped from its value at
                // reply time.
                mAirConditioner.getRunState().setA(command.getA());
                // initSwitchState runs the open or close animation for the value just stored.
                initSwitchState();
            }

            @Override
            public void onFail(String errorMsg) {
                showToast(errorMsg);
            }
        });

    }

    /**
     * 调整温度
     */
    public void changeTemp(final int temp) {
        SmartPartCMD cmd = new SmartPartCMD();
        Command command = new Command();
        command.setN(mAirConditioner.getCode());
        // The temperature is sent as a decimal string, for example 26 becomes "26".
        command.setT("" + temp);
        cmd.setDevice(mDevice);
        cmd.setCommand(command);
        Map parse = JSON.parseObject(JSON.toJSONString(cmd), Map.class);
        parse.put("command", JSON.toJSONString(cmd.getCommand()));
        String sign = TcpClient.generateSign(parse, cmd.getRandomStr());
        cmd.setSign(sign);
        TcpClient.getInstacne().sendCMD(this, cmd, new TCPCMDResult() {
            @Override
            public void onSuccess(String cmd) {
                // After success the cache holds the truncated int, and initTemp sets the bar to
                // it.
                mAirConditioner.getRunState().setT(temp);
                initTemp();
            }

            @Override
            public void onFail(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void HandleUIMessage(EventBusUIMessage msg) {
        super.HandleUIMessage(msg);
        // Only message type 5 is handled here; its data must be a SmartPartStateTCP or the cast
        // fails.
        if (msg.getMsgType() == 5) {
            LogUtil.i("state:" + msg.getData());
            stateChange((SmartPartStateTCP) msg.getData());
        }
    }

    /**
     * 初始化空调的开关状态
     * */
    public void initSwitchState() {
        SmartPartState runState = this.mAirConditioner.getRunState();
        // Animates, unlike initData. A value other than "01" or "00" runs neither animation and
        // leaves the label unchanged.
        if (runState.getA().equals("01")) {
            openAirconditioner();
            //显示开
            mTvSwitch.setText(R.string.open);
        } else if (runState.getA().equals("00")) {
            closeAirconditioner();
            //显示关
            mTvSwitch.setText(R.string.close);
        }
    }

    /**
     * 初始化空调的模式
     * */
    public void initModelState() {
        // mCurMode is updated before the switch, so an unknown code is still stored for the dialog
        // even though no label or icon is drawn for it.
        mCurMode = mAirConditioner.getRunState().getM();
        switch (mCurMode) {
            case "01":
                //模式:制冷
                mTvModel.setText("模式 " + getString(R.string.make_cool));
                mImvModel.setImageResource(R.drawable.ic_model_cool);
                break;
            case "02":
                //模式:制热
                mTvModel.setText("模式 " + getString(R.string.make_heat));
                mImvModel.setImageResource(R.drawable.ic_model_heat);
                break;
            case "03":
                //模式:送风
                mTvModel.setText("模式 " + getString(R.string.air));
                mImvModel.setImageResource(R.drawable.ic_model_air);
                break;
            case "04":
                //模式:除湿
                mTvModel.setText("模式 " + getString(R.string.dry));
                mImvModel.setImageResource(R.drawable.ic_model_dry);
                break;
        }
    }

    /**
     * 控制空调的模式
     * @param m 空调模式
     * */
    public void changM(final String m) {

        SmartPartCMD cmd = new SmartPartCMD();
        Command command = new Command();
        command.setN(mAirConditioner.getCode());
        command.setM(m);
        cmd.setDevice(mDevice);
        cmd.setCommand(command);
        Map parse = JSON.parseObject(JSON.toJSONString(cmd), Map.class);
        parse.put("command", JSON.toJSONString(cmd.getCommand()));
        String sign = TcpClient.generateSign(parse, cmd.getRandomStr());
        cmd.setSign(sign);
        TcpClient.getInstacne().sendCMD(this, cmd, new TCPCMDResult() {
            @Override
            public void onSuccess(String cmd) {
                // The cache takes the value that was sent, not one read from the reply string.
                mAirConditioner.getRunState().setM("" + m);
                initModelState();
            }

            @Override
            public void onFail(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * 初始化空调的风速
     * */
    public void initSpeedState() {
        // Like initModelState, the new value is stored even when it matches no case, and the views
        // then keep their previous speed text and icon.
        mCurSpeed = mAirConditioner.getRunState().getF();
        switch (mCurSpeed) {
            case "01":
                mTvWindSpeed.setText(getString(R.string.high_wind_speed));
                mImvWindSpeed.setImageResource(R.drawable.ic_high_wind);
                break;
            case "02":
                mTvWindSpeed.setText(getString(R.string.midle_wind_speed));
                mImvWindSpeed.setImageResource(R.drawable.ic_midle_wind);
                break;
            case "03":
                mTvWindSpeed.setText(getString(R.string.low_wind_speed));
                mImvWindSpeed.setImageResource(R.drawable.ic_low_wind);
                break;

        }

    }

    /**
     * 显示进度条
     * */
    private void initTemp() {
        // The cached T is read as an int, so the bar always gets a whole number.
        mCurTemp = mAirConditioner.getRunState().getT();
        mTemp.setProgress(mCurTemp);
    }

    /**
     * 关闭空调
     */
    private void closeAirconditioner() {
        // Every control fades from 1 to 0 together over 1000 ms, while the switch icon dips to 0.5
        // and returns to 1. ObjectAnimator resolves "Alpha" to setAlpha, the same as "alpha".
        mCloseAnimatorSet = new AnimatorSet();
        ObjectAnimator imvModelAnimator = ObjectAnimator.ofFloat(mImvModel, "Alpha", 1f, 0f);
        ObjectAnimator imvWindSpeedIvAnimator = ObjectAnimator.ofFloat(mImvWindSpeed, "Alpha", 1f, 0f);
        ObjectAnimator tempAnimator = ObjectAnimator.ofFloat(mTemp, "Alpha", 1f, 0f);

        ObjectAnimator tvModelAnimator = ObjectAnimator.ofFloat(mTvModel, "Alpha", 1f, 0f);
        ObjectAnimator tvWindSpeedAnimator = ObjectAnimator.ofFloat(mTvWindSpeed, "Alpha", 1f, 0f);
        ObjectAnimator tvSwitchAnimator = ObjectAnimator.ofFloat(mTvSwitch, "Alpha", 1f, 0f);
        ObjectAnimator tvRtAnimator = ObjectAnimator.ofFloat(mTvRt, "Alpha", 1f, 0f);
        ObjectAnimator imvSwitchIvAnimator = ObjectAnimator.ofFloat(mImvSwitch, "Alpha", 1f, 0.5f, 1f);
        mCloseAnimatorSet.play(imvModelAnimator).with(imvWindSpeedIvAnimator).with(tempAnimator)
                .with(tvModelAnimator).with(tvSwitchAnimator).with(tvWindSpeedAnimator)
                .with(imvSwitchIvAnimator).with(tvRtAnimator);
        mCloseAnimatorSet.setDuration(1000);
        mCloseAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Cancels both the first open stage and its follow-up fade-in, so an open that is
                // still running cannot bring the controls back over a close.
                if (mOpenAnimatorSet != null && mOpenAnimatorSet.isRunning()) {
                    mOpenAnimatorSet.cancel();
                }
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hiding happens only here, at the end, so the faded controls still take up
                // layout space during the 1 s fade.
                mImvModel.setVisibility(View.GONE);
                mTvModel.setVisibility(View.GONE);
                mTvWindSpeed.setVisibility(View.GONE);
                mTvRt.setVisibility(View.GONE);
                mTvSwitch.setVisibility(View.GONE);
                mImvWindSpeed.setVisibility(View.GONE);
                mTemp.setVisibility(View.GONE);
                mImvAirconditioner.setVisibility(View.VISIBLE);
                mImvAirconditioner.setImageResource(R.drawable.ic_airconditioner_close);
                mImvSwitch.setImageResource(R.drawable.ic_switch__close);
                mImvSwitch.setEnabled(true);
                // Detaches the endless spin from the fan icon so it does not keep rotating while
                // the fan icon is hidden.
                mImvWindSpeed.setAnimation(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mCloseAnimatorSet.start();
    }

    /**
     * 打开空调的UI
     * */
    private void openAirconditioner() {
        // First stage: the large image and the switch fade from 0.5 to 1 over 1000 ms; the
        // controls appear only in the end handler.
        mImvAirconditioner.setImageResource(R.drawable.ic_airconditioner_open);
        mImvSwitch.setImageResource(R.drawable.ic_switch_open);
        ObjectAnimator airAnimator = ObjectAnimator.ofFloat(mImvAirconditioner, "alpha", 0.5f, 1f);
        ObjectAnimator idAnimator = ObjectAnimator.ofFloat(mImvSwitch, "alpha", 0.5f, 1f);
        mOpenAnimatorSet = new AnimatorSet();
        mOpenAnimatorSet.play(airAnimator).with(idAnimator);
        mOpenAnimatorSet.setDuration(1000);
        mOpenAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only the close set is cancelled here, because the second-stage fade-in is
                // created after this set has ended.
                if (mCloseAnimatorSet != null && mCloseAnimatorSet.isRunning()) {
                    mCloseAnimatorSet.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mImvModel.setVisibility(View.VISIBLE);
                mTvModel.setVisibility(View.VISIBLE);
                mTvWindSpeed.setVisibility(View.VISIBLE);
                mTvSwitch.setVisibility(View.VISIBLE);
                mImvWindSpeed.setVisibility(View.VISIBLE);
                mImvSwitch.setImageResource(R.drawable.ic_switch_open);
                mTvRt.setVisibility(View.VISIBLE);
                // Alpha is set to 0 before the bar becomes visible, so it does not flash at full
                // opacity before tempAnimator fades it in.
                mTemp.setAlpha(0f);
                mTemp.setVisibility(View.VISIBLE);
                mImvAirconditioner.setVisibility(View.GONE);
                // The second stage fades all controls from 0 to 1 over 2000 ms, twice the length
                // of the first stage.
                animatorSet = new AnimatorSet();
                ObjectAnimator imvModelAnimator = ObjectAnimator.ofFloat(mImvModel, "Alpha", 0f, 1f);
                ObjectAnimator imvWindSpeedIvAnimator = ObjectAnimator.ofFloat(mImvWindSpeed, "Alpha", 0f, 1f);
                ObjectAnimator tempAnimator = ObjectAnimator.ofFloat(mTemp, "Alpha", 0f, 1f);
                ObjectAnimator tvModelAnimator = ObjectAnimator.ofFloat(mTvModel, "Alpha", 0f, 1f);
                ObjectAnimator tvWindSpeedAnimator = ObjectAnimator.ofFloat(mTvWindSpeed, "Alpha", 0f, 1f);
                ObjectAnimator tvSwitchAnimator = ObjectAnimator.ofFloat(mTvSwitch, "Alpha", 0f, 1f);
                ObjectAnimator tvRtAnimator = ObjectAnimator.ofFloat(mTvRt, "Alpha", 0f, 1f);
                animatorSet.play(imvModelAnimator).with(imvWindSpeedIvAnimator).with(tempAnimator)
                        .with(tvModelAnimator).with(tvSwitchAnimator).with(tvWindSpeedAnimator)
                        .with(tvRtAnimator);
                animatorSet.setDuration(2000);
                animatorSet.start();
                // The spin is rebuilt here because the close path detached the previous one from
                // the icon.
                mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation.setDuration(700);
                mRotateAnimation.setRepeatMode(Animation.RESTART);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                mRotateAnimation.setInterpolator(linearInterpolator);
                mRotateAnimation.setRepeatCount(Animation.INFINITE);
                mRotateAnimation.setFillAfter(false);
                mImvWindSpeed.setAnimation(mRotateAnimation);
                mRotateAnimation.start();
                mImvSwitch.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mOpenAnimatorSet.start();
    }

    /**
     * 控制空调的运行状态
     * */
    private void stateChange(SmartPartStateTCP smartPartStateTCP) {
        // Pushes for other devices are dropped. mDevice comes from the arguments, so it must not
        // be null here.
        if(!mDevice.equals(smartPartStateTCP.getDevice())){
            return;
        }
        // Only fields present in the push are applied. Each is written to the cache and then
        // redrawn, so a partial push changes only its own views.
        if(smartPartStateTCP.getCommand().getN().equals(mAirConditioner.getCode())){
            Command command=smartPartStateTCP.getCommand();
            if(command.getA()!=null){
                mAirConditioner.getRunState().setA(command.getA());
                initSwitchState();
            }
            if(command.getT()!=null){
                // T arrives as a string and is parsed with Integer.valueOf, so it must be a
                // decimal integer.
                mAirConditioner.getRunState().setT(Integer.valueOf(command.getT()));
                initTemp();
            }
            if(command.getF()!=null){
                mAirConditioner.getRunState().setF(command.getF());
                initSpeedState();
            }
            if(command.getM()!=null){
                mAirConditioner.getRunState().setM(command.getM());
                initModelState();
            }
            // Unlike initData, an Rt that is present is written as it is, with no "--" fallback.
            if(command.getRt()!=null){
                mAirConditioner.getRunState().setRt(command.getRt());
                mTvRt.setText("室温："+command.getRt()+"℃");
            }
        }
    }

    /**
     * 控制空调的风速
     *
     * @param f 风速
     */
    public void changeF(final String f) {
        SmartPartCMD cmd = new SmartPartCMD();
        Command command = new Command();
        command.setN(mAirConditioner.getCode());
        command.setF(f);
        cmd.setDevice(mDevice);
        cmd.setCommand(command);
        Map parse = JSON.parseObject(JSON.toJSONString(cmd), Map.class);
        parse.put("command", JSON.toJSONString(cmd.getCommand()));
        String sign = TcpClient.generateSign(parse, cmd.getRandomStr());
        cmd.setSign(sign);
        TcpClient.getInstacne().sendCMD(this, cmd, new TCPCMDResult() {
            @Override
            public void onSuccess(String cmd) {
                // Mirrors changM: the cache and the fan label change only after the send succeeds,
                // and the dialog has already been closed by onClick.
                mAirConditioner.getRunState().setF("" + f);
                initSpeedState();
            }

            @Override
            public void onFail(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
