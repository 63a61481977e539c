/*
 * Shows the lights passed in the arguments as a three-column grid and switches one light on or off
 * when it is tapped. A tap builds a signed command with the light's code and the opposite state,
 * then sends it through the shared TcpClient. The light's stored state changes only when that send
 * succeeds. State pushes that arrive as UI messages of type 5 for the same device update the
 * matching lights, so changes made elsewhere also show. initData sets mLights and mDevice, so it
 * must run before any click or message is handled.
 */
package com.mx01.control.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mx01.control.R;
import com.mx01.control.base.BaseFragment;
import com.mx01.control.base.CommonAdapter;
import com.mx01.control.base.TCPCMDResult;
import com.mx01.control.bean.EventBusUIMessage;
import com.mx01.control.bean.response.SmartPart;
import com.mx01.control.bean.tcpcmd.Command;
import com.mx01.control.bean.tcpcmd.SmartPartCMD;
import com.mx01.control.bean.tcpcmd.SmartPartStateTCP;
import com.mx01.control.net.TcpClient;
import com.mx01.control.ui.adapter.LightSwitchAdapter;

import java.util.List;
import java.util.Map;

/**
 * 场景下所有灯光的fragment：点一盏灯切换它的开关
 */
public class LightFragment extends BaseFragment implements CommonAdapter.OnItemClickListener {

    private RecyclerView mRvLights;
    private List<SmartPart> mLights;
    private LightSwitchAdapter mAdapter;
    private String mDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mx_fragment_light, container, false);
        super.createView(view);
        return view;
    }

    @Override
    public void initView() {
        mRvLights = findView(R.id.rv_lights);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        // The "data" argument must be a serializable List of SmartPart. The cast is unchecked, so
        // a list of another type only fails later, when an element is used.
        mLights = (List<SmartPart>) getArguments().getSerializable("data");
        mDevice = getArguments().getString("device");
        mAdapter = new LightSwitchAdapter(mLights, R.layout.mx_layout_light_item);
        mRvLights.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvLights.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View v, final int position) {
        final SmartPart light = mLights.get(position);
        // Any state other than "00" counts as on, so "01", any other value and a null state all
        // switch to "00". Only "00" switches to "01".
        final String a = "00".equals(light.getRunState().getA()) ? "01" : "00";
        SmartPartCMD cmd = new SmartPartCMD();
        Command command = new Command();
        command.setType("01");
        command.setN(light.getCode());
        command.setA(a);
        cmd.setDevice(mDevice);
        cmd.setCommand(command);
        // The command is turned into a map, and its "command" entry is replaced by the command's
        // own JSON string. The signature is therefore computed over the nested command as text,
        // together with the other fields and the random string.
        Map parse = JSON.parseObject(JSON.toJSONString(cmd), Map.class);
        parse.put("command", JSON.toJSONString(cmd.getCommand()));
        cmd.setSign(TcpClient.generateSign(parse, cmd.getRandomStr()));
        TcpClient.getInstacne().sendCMD(this, cmd, new TCPCMDResult() {
            @Override
            public void onSuccess(String data) {
                // The local state and the grid cell change only after the send succeeds. On
                // failure the light keeps its old state and only a toast is shown.
                light.getRunState().setA(a);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void HandleUIMessage(EventBusUIMessage msg) {
        super.HandleUIMessage(msg);
        if (msg.getMsgType() == 5) {
            SmartPartStateTCP state = (SmartPartStateTCP) msg.getData();
            // Pushes for another device, and pushes that carry no state, are dropped.
            if (!mDevice.equals(state.getDevice()) || state.getCommand().getA() == null) {
                return;
            }
            // Every light whose code matches N is updated, not only the first one.
            for (int i = 0; i < mLights.size(); i++) {
                if (mLights.get(i).getCode().equals(state.getCommand().getN())) {
                    mLights.get(i).getRunState().setA(state.getCommand().getA());
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
