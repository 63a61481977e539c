/*
 * Shows the go-home and leave-home mode buttons and a scene grid, and tracks replies to TCP
 * commands sent from this screen. Each time the screen resumes, the presenter is asked to
 * authorize, and a success leads to a scene-list request. Event-bus messages carry command
 * replies, pushed device states, unbind and logout notices. Replies are matched by serial to
 * callbacks kept in a map that getResultMap creates on first use. Pushed states for the mode
 * command repaint the two buttons. On destroy, an unbind request is sent and the TCP client is
 * closed.
 */
package com.mx01.control.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx01.control.R;
import com.mx01.control.app.InitData;
import com.mx01.control.base.BaseActivity;
import com.mx01.control.base.BaseTCPCMDRequest;
import com.mx01.control.base.BaseTCPCMDResponse;
import com.mx01.control.base.TCPCMDResult;
import com.mx01.control.bean.EventBusMessage;
import com.mx01.control.bean.response.ResGetSceneList;
import com.mx01.control.bean.tcpcmd.Command;
import com.mx01.control.bean.tcpcmd.SmartPartStateTCP;
import com.mx01.control.contract.HouseMainContract;
import com.mx01.control.model.HouseMainModel;
import com.mx01.control.net.TcpClient;
import com.mx01.control.presenter.HouseMainPresenter;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class HouseMainActivity extends BaseActivity implements HouseMainContract.View {

    private RecyclerView rVScenes;
    private ImageView mImvGoHomeModel , mImvReaveHomeModel;
    private ImageView mIvReturn;
    private HouseMainContract.Presenter mPresenter;
    private String mServiceUrl;
    private String mThePartUrl;
    /**
     * Pending command callbacks, keyed by request serial. The map stays null until getResultMap is
     * first called, so every reader checks for null first.
     */
    private Map<String,TCPCMDResult> mTcpCmdResultMap;
    private TextView mTvGoHomeModel,mTvLeaveHomeModel;
    private RelativeLayout mRlGoHomeModel,mRlReaveHomeModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_house_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        rVScenes = findView(R.id.rv_scenes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTvGoHomeModel = findView(R.id.tv_go_home_model);
        mTvLeaveHomeModel = findView(R.id.tv_leave_home_model);
        mRlGoHomeModel = findView(R.id.rl_go_home);
        mRlReaveHomeModel = findView(R.id.rl_leave_home_model);
        mImvGoHomeModel = findView(R.id.imv_go_home);
        mImvReaveHomeModel = findView(R.id.imv_leave_home);
        mIvReturn = findView(R.id.btn_return);
    }

    @Override
    protected void initData() {
        mPresenter = new HouseMainPresenter(this,new HouseMainModel());

        // The scene list is laid out three per row, so seven scenes fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);

        rVScenes.setLayoutManager(layoutManager);


    }

    @Override
    protected void initListener() {
        mRlReaveHomeModel.setOnClickListener(this);
        mRlGoHomeModel.setOnClickListener(this);
        mIvReturn.setOnClickListener(this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Authorization runs on every resume, not only the first time. authSuccess then asks the
        // presenter for the scene list.
        mPresenter.auth();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_return) {
            finish();
        }
    }

    /**
     * Applies a pushed device state to the two mode buttons. Pushes for any device other than
     * InitData.device are ignored, as are commands other than the mode command.
     */
    public void initModelState(SmartPartStateTCP tcpbean){
        if(!InitData.device.equals(tcpbean.getDevice())){
            return;
        }
        // Only the mode command MD001 changes the buttons.
        Command command = tcpbean.getCommand();
        if (!"MD001".equals(command.getN())) {
            return;
        }

        // Both mode buttons go back to the unselected look, then the active mode is highlighted.
        mTvGoHomeModel.setTextColor(Color.parseColor("#44A4F8"));
        mImvGoHomeModel.setImageResource(R.drawable.ic_model_home);
        mRlGoHomeModel.setBackgroundResource(R.drawable.model_btn_bg_selector);

        mTvLeaveHomeModel.setTextColor(Color.parseColor("#44A4F8"));
        mRlReaveHomeModel.setBackgroundResource(R.drawable.model_btn_bg_selector);
        mImvReaveHomeModel.setImageResource(R.drawable.ic_leave_home_normal);

        // For example, A = "01" turns the go-home label white with the active icon and background.
        // Any value other than "01" or "00" leaves both buttons in the unselected look set above.
        if ("01".equals(command.getA())) {
            mTvGoHomeModel.setTextColor(Color.WHITE);
            mImvGoHomeModel.setImageResource(R.drawable.ic_model_home_active);
            mRlGoHomeModel.setBackgroundResource(R.drawable.model_btn_active_bg_selector);
        } else if ("00".equals(command.getA())) {
            mTvLeaveHomeModel.setTextColor(Color.WHITE);
            mImvReaveHomeModel.setImageResource(R.drawable.ic_leave_home_active);
            mRlReaveHomeModel.setBackgroundResource(R.drawable.model_btn_active_bg_selector);
        }
    }

    @Override
    public void authSuccess() {
        mPresenter.getSceneList();
    }

    @Override
    public void authFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getSceneListSuccess(final ResGetSceneList result) {

    }

    @Override
    public void getSceneListFali(String msg) {
    }

    @Override
    public String getHouseId() {
        // Returns null when the launching intent has no "houseId" extra.
        String houseId = getIntent().getStringExtra("houseId");
        return houseId;
    }

    @Override
    public void setPresenter(HouseMainContract.Presenter presenter) {

    }

    @Override
    protected void handleMessage(EventBusMessage message) {
        super.handleMessage(message);
        BaseTCPCMDResponse tcpcmdResponse;
        // Message types are plain int codes; any type not listed here is handled only by the base
        // class.
        switch (message.getMsgType()){
            // command answered successfully
            case 3:
                tcpcmdResponse = (BaseTCPCMDResponse)message.getData();
                // A callback is run at most once: it is removed right after it fires, so a later
                // reply with the same serial is ignored. If nothing was ever registered, the map
                // is still null and the reply is dropped.
                if(mTcpCmdResultMap != null && mTcpCmdResultMap.containsKey(tcpcmdResponse.getSerial())){
                    mTcpCmdResultMap.get(tcpcmdResponse.getSerial()).onSuccess(tcpcmdResponse.getData());
                    mTcpCmdResultMap.remove(tcpcmdResponse.getSerial());
                }
                break;
            // command failed
            case 4:
                tcpcmdResponse = (BaseTCPCMDResponse)message.getData();
                if(mTcpCmdResultMap != null && mTcpCmdResultMap.containsKey(tcpcmdResponse.getSerial())){
                    mTcpCmdResultMap.get(tcpcmdResponse.getSerial()).onFail(tcpcmdResponse.getMsg());
                    mTcpCmdResultMap.remove(tcpcmdResponse.getSerial());
                }
                break;
            // state pushed by the device
            case 5:
                // isForeground comes from the base class; pushes that arrive while this screen is
                // not in front are dropped.
                if(isForeground){
                    initModelState((SmartPartStateTCP)message.getData());
                }
                break;
            // device unbound
            case 7:
                if(mTcpCmdResultMap != null){
                    // Once the device is unbound, pending callbacks are discarded, so replies
                    // still in flight never reach them.
                    mTcpCmdResultMap.clear();
                }
                break;

            // logout
            case 17:
                finish();
                break;

        }
    }



    @Override
    protected void onDestroy() {

        // The unbind request goes out before close(), while the connection is still open.
        BaseTCPCMDRequest request = new BaseTCPCMDRequest();
        request.setAction("DEVICE_UNBIND");
        TcpClient.getInstacne().sendCMD(request);

        if(mTcpCmdResultMap != null){
            mTcpCmdResultMap.clear();
        }
        TcpClient.getInstacne().close();
        super.onDestroy();
    }

    /**
     * Lazily creates the callback map, so the first caller gets an empty HashMap rather than null.
     */
    public Map<String,TCPCMDResult> getResultMap(){
        if(mTcpCmdResultMap == null){
            mTcpCmdResultMap = new HashMap<>();
        }
        return mTcpCmdResultMap;
    }
}
