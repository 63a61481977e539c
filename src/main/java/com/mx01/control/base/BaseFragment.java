/*
 * Base for the module's fragments; it registers with EventBus in onCreate and unregisters in
 * onDestroy. A subclass inflates its view and passes it to createView, which stores the root for
 * findView and runs the three init steps. Pending command callbacks sit in a map keyed by serial.
 * A matching EventBusUIMessage fires onSuccess for type 3 or onFail for type 4, then drops the
 * entry.
 */
package com.mx01.control.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mx01.control.bean.EventBusUIMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块内Fragment的父类：onCreateView里inflate后调用createView；经TcpClient发出的命令按serial记在
 * getResultMap里，结果(类型3成功、4失败)在HandleUIMessage里回调
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private View mRootView;
    /**
     * Created lazily by getResultMap. While it is null, incoming responses are ignored.
     */
    private Map<String, TCPCMDResult> mResultMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void createView(View view) {
        mRootView = view;
        initView();
        initData();
        initListener();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Works only after createView has stored the root.
        return (T) mRootView.findViewById(id);
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public Map<String, TCPCMDResult> getResultMap() {
        if (mResultMap == null) {
            mResultMap = new HashMap<>();
        }
        return mResultMap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUIMessage msg) {
        HandleUIMessage(msg);
    }

    public void HandleUIMessage(EventBusUIMessage msg) {
        // Messages whose payload is not a command response are skipped.
        if (mResultMap == null || !(msg.getData() instanceof BaseTCPCMDResponse)) {
            return;
        }
        BaseTCPCMDResponse response = (BaseTCPCMDResponse) msg.getData();
        TCPCMDResult result = mResultMap.get(response.getSerial());
        if (result == null) {
            return;
        }
        // Any other type leaves the entry waiting. For example, a type 5 message for serial "12"
        // keeps that callback for a later 3 or 4.
        if (msg.getMsgType() == 3) {
            // Removed before the callback runs, so a callback that registers again under the same
            // serial is kept.
            mResultMap.remove(response.getSerial());
            result.onSuccess(response.getData());
        } else if (msg.getMsgType() == 4) {
            mResultMap.remove(response.getSerial());
            result.onFail(response.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
