/*
 * Shows and controls one fresh-air blower. The arguments supply the SmartPart and the controller
 * id, and initData draws the switch and speed from the device's runState. A tap builds a Command,
 * which send fills in, signs and passes to TcpClient. Success callbacks and type 5 state pushes
 * both write into the same runState and then redraw, and the speed controls are visible only while
 * the blower is on.
 */
package com.mx01.control.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mx01.control.R;
import com.mx01.control.base.BaseFragment;
import com.mx01.control.base.TCPCMDResult;
import com.mx01.control.bean.EventBusUIMessage;
import com.mx01.control.bean.response.SmartPart;
import com.mx01.control.bean.tcpcmd.Command;
import com.mx01.control.bean.tcpcmd.SmartPartCMD;
import com.mx01.control.bean.tcpcmd.SmartPartStateTCP;
import com.mx01.control.net.TcpClient;

import java.util.Map;

/**
 * 新风状态详情的fragment：开关和风速
 */
public class BlowerFragment extends BaseFragment {

    private ImageView mImvSwitch;
    private ImageView mImvWindSpeed;
    private TextView mTvSwitch;
    private TextView mTvWindSpeed;
    private Dialog selectSpeedDialog;
    /**
     * Both command callbacks and pushes modify this object's runState. runState must be non-null,
     * because every read goes through getRunState().
     */
    private SmartPart mBlower;
    /**
     * Controller id taken from the arguments. It replaces the default device on each command and
     * filters incoming pushes.
     */
    private String mDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mx_fragment_blower, container, false);
        super.createView(view);
        return view;
    }

    @Override
    public void initView() {
        mImvSwitch = findView(R.id.imv_switch);
        mImvWindSpeed = findView(R.id.imv_wind_speed);
        mTvSwitch = findView(R.id.tv_switch);
        mTvWindSpeed = findView(R.id.tv_wind_speed);
    }

    @Override
    public void initData() {
        // Precondition: the arguments hold both "smartPart" and "device", because the two redraws
        // below dereference mBlower straight away.
        mBlower = (SmartPart) getArguments().getSerializable("smartPart");
        mDevice = getArguments().getString("device");
        initSwitchState();
        initSpeedState();
    }

    @Override
    public void initListener() {
        mImvSwitch.setOnClickListener(this);
        mImvWindSpeed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.imv_switch) {
            changeA();
        } else if (i == R.id.imv_wind_speed) {
            showSelectSpeed();
        } else if (i == R.id.imv_low_wind) {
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

    private void showSelectSpeed() {
        // A new dialog is built on every tap, and the field keeps the latest one so the speed
        // branches can dismiss it.
        selectSpeedDialog = new Dialog(getActivity());
        selectSpeedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent because the dialog supplies the window.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_select_speed, null);
        selectSpeedDialog.setContentView(view);
        view.findViewById(R.id.imv_low_wind).setOnClickListener(this);
        view.findViewById(R.id.imv_midle_wind).setOnClickListener(this);
        view.findViewById(R.id.imv_high_wind).setOnClickListener(this);
        selectSpeedDialog.show();
    }

    private void send(Command command, TCPCMDResult result) {
        SmartPartCMD cmd = new SmartPartCMD();
        // n is filled here from the device code, so callers set only the fields they change.
        command.setN(mBlower.getCode());
        // Replaces the controller id that BaseTCPCMDRequest copied from Config.
        cmd.setDevice(mDevice);
        cmd.setCommand(command);
        // The sign is computed over a map form of the command. The command is serialized and
        // parsed back into a map, then the nested command is replaced by its own JSON string so
        // the sign covers it as one text value. sign is still null at this point, and fastjson
        // leaves null fields out, so sign is not part of the map.
        Map parse = JSON.parseObject(JSON.toJSONString(cmd), Map.class);
        parse.put("command", JSON.toJSONString(cmd.getCommand()));
        cmd.setSign(TcpClient.generateSign(parse, cmd.getRandomStr()));
        TcpClient.getInstacne().sendCMD(this, cmd, result);
    }

    public void changeA() {
        Command command = new Command();
        // Type 01 is sent only with switch commands.
        command.setType("01");
        // Toggle rule: only 00 counts as off, so 00 becomes 01, and any other value, null
        // included, becomes 00. Example: a current state of 01 sends 00.
        final String a = "00".equals(mBlower.getRunState().getA()) ? "01" : "00";
        command.setA(a);
        send(command, new TCPCMDResult() {
            @Override
            public void onSuccess(String data) {
                // The stored state changes only when the reply is a success; a failure leaves it
                // as it was and shows the message.
                mBlower.getRunState().setA(a);
                initSwitchState();
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    public void changeF(final String f) {
        Command command = new Command();
        command.setF(f);
        send(command, new TCPCMDResult() {
            @Override
            public void onSuccess(String data) {
                // As with the switch, the speed is stored and redrawn only after a success reply.
                mBlower.getRunState().setF(f);
                initSpeedState();
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    private void initSwitchState() {
        // Only 01 counts as on. Any other value, null included, draws the off state and hides both
        // speed views.
        boolean open = "01".equals(mBlower.getRunState().getA());
        mImvSwitch.setImageResource(open ? R.drawable.ic_switch_open : R.drawable.ic_switch__close);
        mTvSwitch.setText(open ? R.string.open : R.string.close);
        mImvWindSpeed.setVisibility(open ? View.VISIBLE : View.GONE);
        mTvWindSpeed.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    private void initSpeedState() {
        // A null or unknown speed matches no branch and leaves the previous icon and text on
        // screen.
        String f = mBlower.getRunState().getF();
        if ("01".equals(f)) {
            mTvWindSpeed.setText(R.string.high_wind_speed);
            mImvWindSpeed.setImageResource(R.drawable.ic_high_wind);
        } else if ("02".equals(f)) {
            mTvWindSpeed.setText(R.string.midle_wind_speed);
            mImvWindSpeed.setImageResource(R.drawable.ic_midle_wind);
        } else if ("03".equals(f)) {
            mTvWindSpeed.setText(R.string.low_wind_speed);
            mImvWindSpeed.setImageResource(R.drawable.ic_low_wind);
        }
    }

    @Override
    public void HandleUIMessage(EventBusUIMessage msg) {
        super.HandleUIMessage(msg);
        // For this type, the data is cast to SmartPartStateTCP.
        if (msg.getMsgType() == 5) {
            SmartPartStateTCP state = (SmartPartStateTCP) msg.getData();
            // Pushes for another controller or another device code are ignored. A null device in
            // the push simply fails the match, but command must be present.
            if (!mDevice.equals(state.getDevice()) || !mBlower.getCode().equals(state.getCommand().getN())) {
                return;
            }
            // Only fields present in the push are applied, so a speed-only push leaves the switch
            // state alone.
            if (state.getCommand().getA() != null) {
                mBlower.getRunState().setA(state.getCommand().getA());
                initSwitchState();
            }
            if (state.getCommand().getF() != null) {
                mBlower.getRunState().setF(state.getCommand().getF());
                initSpeedState();
            }
        }
    }
}
