/*
 * Main smart-home screen: a horizontal strip of scenes, a tabbed pager of device controls for the
 * selected scene, and go-home/leave-home mode buttons. Loading is chained through presenter
 * callbacks: start, then house info or authorization, then the scene list. Once a non-empty scene
 * list arrives, the strip is built, the first scene is selected, and that scene's parts are
 * requested; the parts become one pager page per air conditioner, one per blower and one shared
 * page for all lights. Mode changes are sent as signed TCP commands. Their replies come back
 * through handleMessage and are matched by serial to callbacks held in the map from getResultMap.
 * Pushed device states also repaint the mode buttons.
 */
package com.mx01.control.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.mx01.control.R;
import com.mx01.control.app.Config;
import com.mx01.control.app.InitData;
import com.mx01.control.base.BaseFragmentActivity;
import com.mx01.control.base.BaseTCPCMDRequest;
import com.mx01.control.base.BaseTCPCMDResponse;
import com.mx01.control.base.CommonAdapter;
import com.mx01.control.base.TCPCMDResult;
import com.mx01.control.bean.EventBusMessage;
import com.mx01.control.bean.response.ResGetSceneList;
import com.mx01.control.bean.response.ResGetScenePartList;
import com.mx01.control.bean.response.ResHouse;
import com.mx01.control.bean.response.ResPattern;
import com.mx01.control.bean.response.Scene;
import com.mx01.control.bean.response.SmartPart;
import com.mx01.control.bean.tcpcmd.Command;
import com.mx01.control.bean.tcpcmd.SmartPartCMD;
import com.mx01.control.bean.tcpcmd.SmartPartStateTCP;
import com.mx01.control.contract.ScenesContract;
import com.mx01.control.model.SceneModel;
import com.mx01.control.net.TcpClient;
import com.mx01.control.presenter.ScenePresenter;
import com.mx01.control.ui.adapter.RvScenesAdapter;
import com.mx01.control.ui.adapter.ScenesPagerAdapter;
import com.mx01.control.ui.adapter.SmartPartFragmentPagerAdapter;
import com.mx01.control.ui.fragment.AirConditionerFragment;
import com.mx01.control.ui.fragment.BlowerFragment;
import com.mx01.control.ui.fragment.LightFragment;
import com.mx01.control.widget.FullyLinearLayoutManager;
import com.mx01.control.widget.WidthAverageTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneActivity extends BaseFragmentActivity implements ScenesContract.View,
        CommonAdapter.OnItemClickListener {

    private ImageView mIvReturn, mImvGoHomeModel, mImvReaveHomeModel, imgvIntroduce;
    private TextView mTvGoHomeModel, mTvLeaveHomeModel, mTvSceneName;
    private RelativeLayout mRlGoHomeModel, mRlReaveHomeModel;
    private ScenesContract.Presenter mPresenter;
    /**
     * Pending command callbacks, keyed by request serial. The map is null until getResultMap first
     * runs.
     */
    private Map<String, TCPCMDResult> mTcpCmdResultMap;
    private List<Scene> mScenes;
    private WidthAverageTabLayout mTabLayout;
    private ViewPager mVpSmartPart;
    private List<Fragment> mSMFragments;
    private RvScenesAdapter mRvScenesAdapter;
    private RecyclerView mRvScene;
    private String mHouseId;
    private SmartPartFragmentPagerAdapter mSMFragmentPagerAdapter;
    private Scene mScene;
    private String mScenePic;
    private FullyLinearLayoutManager linearLayoutManager;
    /**
     * Position of the selected scene. It is reset to 0 each time the scene list is applied and
     * updated on every strip click.
     */
    private int initIndex;
    private int mSelectScenePosition = -1;
    private ScenesPagerAdapter scenesPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scene);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mVpSmartPart = findView(R.id.vp_smart_part);
        mTabLayout = findView(R.id.tl_tab);
        mTvSceneName = findView(R.id.tv_scene_name);
        mIvReturn = findView(R.id.btn_return);
        mRvScene = findView(R.id.rv_scenes);
        mRlGoHomeModel = findView(R.id.rl_go_home);
        mRlReaveHomeModel = findView(R.id.rl_leave_home_model);
        mImvGoHomeModel = findView(R.id.imv_go_home);
        mImvReaveHomeModel = findView(R.id.imv_leave_home);
        mTvGoHomeModel = findView(R.id.tv_go_home_model);
        mTvLeaveHomeModel = findView(R.id.tv_leave_home_model);
        imgvIntroduce = findView(R.id.imgv_introduce);
    }

    @Override
    protected void initData() {
        // start() begins the load chain. Both getHouseInfoSuccess and authSuccess lead to a
        // scene-list request.
        mPresenter = new ScenePresenter(this, new SceneModel());
        mPresenter.start();
    }

    @Override
    protected void initListener() {
        mRlReaveHomeModel.setOnClickListener(this);
        mRlGoHomeModel.setOnClickListener(this);
        imgvIntroduce.setOnClickListener(this);
        mIvReturn.setOnClickListener(this);
    }

    @Override
    public void getPatternListSuccess(ResPattern resPattern) {
        // An empty pattern list leaves the buttons and their tags unchanged.
        if (resPattern.getPatterns().size() > 0) {
            ResPattern.Pattern goHomeModel = null;
            ResPattern.Pattern leaveHomeModel = null;
            // Patterns are matched by name substring. If several match, the last one wins. A name
            // containing both words counts only as go-home, because that check runs first.
            for (ResPattern.Pattern pattern : resPattern.getPatterns()) {
                if (pattern.getName().contains("回家")) {
                    goHomeModel = pattern;
                } else if (pattern.getName().contains("离家")) {
                    leaveHomeModel = pattern;
                }
            }
            if (goHomeModel != null) {
                // The matched pattern is kept on the button as its view tag.
                mRlGoHomeModel.setTag(goHomeModel);
                // Status 1 highlights go-home. Any other status highlights leave-home, even when
                // no leave-home pattern exists.
                if (goHomeModel.getStatus() == 1) {
                    updateModelUI(true);
                } else {
                    updateModelUI(false);
                }
            }
            if (leaveHomeModel != null) {
                mRlReaveHomeModel.setTag(leaveHomeModel);
            }
        }
    }

    @Override
    public void getPatternListFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void getScenePartListSuccess(ResGetScenePartList resGetScenePartList) {

        // mSMFragments is created in initViewAfterGetSceneList, so this relies on the scene list
        // having been applied first. Clearing it on each call replaces the previous scene's pages
        // instead of appending to them.
        mSMFragments.clear();
        // Page order is air conditioners, then blowers, then lights. For example, 2 air
        // conditioners, 1 blower and 3 lights give 4 pages: AC, AC, blower, lights.
        for (SmartPart smartPart : resGetScenePartList.getAirConditionerList()) {
            AirConditionerFragment airConditionerFragment = new AirConditionerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("device", Config.deviceId);
            bundle.putSerializable("smartPart", smartPart);
            airConditionerFragment.setArguments(bundle);
            mSMFragments.add(airConditionerFragment);
        }
        for (SmartPart smartPart : resGetScenePartList.getBlowerList()) {
            BlowerFragment blowerFragment = new BlowerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("device", Config.deviceId);
            bundle.putSerializable("smartPart", smartPart);
            blowerFragment.setArguments(bundle);
            mSMFragments.add(blowerFragment);
        }
        if (resGetScenePartList.getLightList().size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("device", Config.deviceId);
            // The cast assumes getLightList returns an ArrayList; any other List type throws
            // ClassCastException here.
            bundle.putSerializable("data", (ArrayList)resGetScenePartList.getLightList());
            LightFragment lightFragment = new LightFragment();
            lightFragment.setArguments(bundle);
            mSMFragments.add(lightFragment);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A new adapter is built for every scene switch, and the tab layout is registered again so
        // its tabs follow the new pages.
        mSMFragmentPagerAdapter = new SmartPartFragmentPagerAdapter(supportFragmentManager, mSMFragments);
        mVpSmartPart.setAdapter(mSMFragmentPagerAdapter);
        mTabLayout.registerViewPager(mVpSmartPart);
    }

    @Override
    public void getScenePartListFail(String msg) {
        showToast(msg);
    }

    @Override
    public String getHouseId() {
        return mHouseId;
    }

    @Override
    public void getHouseInfoSuccess(ResHouse resHouse) {
        mPresenter.getSceneList();
    }

    @Override
    public void getHoseInfoFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void getSceneListSuccess(ResGetSceneList resGetSceneList) {
        // A null or empty list stores the value but builds nothing, so the strip and pager stay as
        // they were.
        mScenes = resGetSceneList.getSceneList();
        if (mScenes != null && mScenes.size() > 0) {
            initViewAfterGetSceneList();
        }
    }

    @Override
    public void getSceneListFali(String msg) {
        showToast(msg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_return) {
            finish();
        } else if (id == R.id.rl_leave_home_model) {
            setModel(false);
        } else if (id == R.id.rl_go_home) {
            setModel(true);
        } else if (id == R.id.imgv_introduce) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "智能家居帮助");
            intent.putExtra("target", "https://portal.example/front//help/gotoHelpsDetailPage.do?helpPkno=zhinengjiaju");
            startActivity(intent);
        }
    }

    /**
     * Asks the device to switch mode through command MD001, with A = "01" for go-home and A = "00"
     * for leave-home. The loading indicator is shown before sending and dismissed in both
     * callbacks. The buttons are repainted only after a successful reply, so they reflect a
     * confirmed mode.
     */
    public void setModel(final boolean isGoHomeModel) {
        SmartPartCMD cmd = new SmartPartCMD();
        Command command = new Command();
        command.setN("MD001");
        if (isGoHomeModel) {
            command.setA("01");
        } else {
            command.setA("00");
        }
        cmd.setDevice(Config.deviceId);
        cmd.setCommand(command);
        showLoading();
        // For signing, the command is serialized to JSON and read back as a map, and the nested
        // "command" entry is replaced by its own JSON text. generateSign then receives that map
        // together with the command's random string.
        Map map = JSON.parseObject(JSON.toJSONString(cmd), Map.class);
        map.put("command", JSON.toJSONString(cmd.getCommand()));
        cmd.setSign(TcpClient.generateSign(map, cmd.getRandomStr()));
        TcpClient.getInstacne().sendCMD(this, cmd, new TCPCMDResult() {
            @Override
            public void onSuccess(String countEntity) {
                dismissLoading();
                updateModelUI(isGoHomeModel);
            }

            @Override
            public void onFail(String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Paints one button as selected and the other as unselected, using com_blue_bg and
     * com_stroke_blue_bg. Pushed states in initModelState use the selector drawables instead.
     */
    private void updateModelUI(boolean isGoHomeModel) {
        if (isGoHomeModel) {
            mRlGoHomeModel.setBackgroundResource(R.drawable.com_blue_bg);
            mRlReaveHomeModel.setBackgroundResource(R.drawable.com_stroke_blue_bg);
            mImvGoHomeModel.setImageResource(R.drawable.ic_model_home_active);
            mImvReaveHomeModel.setImageResource(R.drawable.ic_leave_home_normal);
            mTvGoHomeModel.setTextColor(ContextCompat.getColor(this, R.color.com_white));
            mTvLeaveHomeModel.setTextColor(ContextCompat.getColor(this, R.color.colorBlue));
        } else {
            mRlGoHomeModel.setBackgroundResource(R.drawable.com_stroke_blue_bg);
            mRlReaveHomeModel.setBackgroundResource(R.drawable.com_blue_bg);
            mImvGoHomeModel.setImageResource(R.drawable.ic_model_home);
            mImvReaveHomeModel.setImageResource(R.drawable.ic_leave_home_active);
            mTvGoHomeModel.setTextColor(ContextCompat.getColor(this, R.color.colorBlue));
            mTvLeaveHomeModel.setTextColor(ContextCompat.getColor(this, R.color.com_white));
        }
    }

    /**
     * Lazily creates the callback map, so the first caller gets an empty HashMap rather than null.
     */
    public Map<String, TCPCMDResult> getResultMap() {
        if (mTcpCmdResultMap == null) {
            mTcpCmdResultMap = new HashMap<>();
        }
        return mTcpCmdResultMap;
    }
    @Override
    protected void handleMessage(EventBusMessage msg) {
        super.handleMessage(msg);
        BaseTCPCMDResponse tcpcmdResponse;
        switch (msg.getMsgType()) {
            // command answered successfully
            case 3:
                tcpcmdResponse = (BaseTCPCMDResponse) msg.getData();
                // A matched callback fires once and is then removed; replies with an unknown
                // serial, or arriving before any callback was registered, are ignored.
                if (mTcpCmdResultMap != null && mTcpCmdResultMap.containsKey(tcpcmdResponse.getSerial())) {
                    mTcpCmdResultMap.get(tcpcmdResponse.getSerial()).onSuccess(tcpcmdResponse.getData());
                    mTcpCmdResultMap.remove(tcpcmdResponse.getSerial());
                }
                break;
            // command failed
            case 4:
                tcpcmdResponse = (BaseTCPCMDResponse) msg.getData();
                if (mTcpCmdResultMap != null && mTcpCmdResultMap.containsKey(tcpcmdResponse.getSerial())) {
                    mTcpCmdResultMap.get(tcpcmdResponse.getSerial()).onFail(tcpcmdResponse.getMsg());
                    mTcpCmdResultMap.remove(tcpcmdResponse.getSerial());
                }
                break;
            // state pushed by the device
            case 5:
                // isForeground comes from the base class; pushes received while this screen is not
                // in front are dropped.
                if (isForeground) {
                    Log.e("state1:", ((SmartPartStateTCP) msg.getData()).toJsonString());
                    initModelState((SmartPartStateTCP) msg.getData());
                }
                break;
            // device unbound
            case 7:
                if (mTcpCmdResultMap != null) {
                    // After the device is unbound, pending callbacks are discarded and late
                    // replies no longer reach them.
                    mTcpCmdResultMap.clear();
                }
                break;
            // logout
            case 17:
                finish();
                break;
        }
    }

    /**
     * Repaints the mode buttons from a pushed state. Only pushes for Config.deviceId and command
     * MD001 are used. Both buttons are first reset to unselected, and then the one named by A is
     * highlighted. For example, A = "00" whitens the leave-home label and shows its active icon;
     * any other value leaves both buttons unselected.
     */
    public void initModelState(SmartPartStateTCP tcpbean) {
        if (!Config.deviceId.equals(tcpbean.getDevice())) {
            return;
        }
        if (!"MD001".equals(tcpbean.getCommand().getN())) {
            return;
        }

        mTvGoHomeModel.setTextColor(Color.parseColor("#44A4F8"));
        mImvGoHomeModel.setImageResource(R.drawable.ic_model_home);
        mRlGoHomeModel.setBackgroundResource(R.drawable.model_btn_bg_selector);

        mTvLeaveHomeModel.setTextColor(Color.parseColor("#44A4F8"));
        mRlReaveHomeModel.setBackgroundResource(R.drawable.model_btn_bg_selector);
        mImvReaveHomeModel.setImageResource(R.drawable.ic_leave_home_normal);

        Command command = tcpbean.getCommand();
        if (command.getN().equals("MD001")) {
            if (command.getA().equals("01")) {
                mTvGoHomeModel.setTextColor(Color.WHITE);
                mImvGoHomeModel.setImageResource(R.drawable.ic_model_home_active);
                mRlGoHomeModel.setBackgroundResource(R.drawable.model_btn_active_bg_selector);
            } else if (command.getA().equals("00")) {
                mTvLeaveHomeModel.setTextColor(Color.WHITE);
                mImvReaveHomeModel.setImageResource(R.drawable.ic_leave_home_active);
                mRlReaveHomeModel.setBackgroundResource(R.drawable.model_btn_active_bg_selector);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The unbind request is sent before close(), while the connection is still open, and
        // pending callbacks are then dropped.
        BaseTCPCMDRequest request = new BaseTCPCMDRequest();
        request.setAction("DEVICE_UNBIND");
        TcpClient.getInstacne().sendCMD(request);
        if (mTcpCmdResultMap != null) {
            mTcpCmdResultMap.clear();
        }
        TcpClient.getInstacne().close();
        // The tab layout is detached from the pager before the base class tears the screen down.
        mTabLayout.unRegisterViewPager();
        super.onDestroy();
    }

    /**
     * Gives other code access to the smart-part pager.
     */
    public ViewPager getViewPager() {
        return mVpSmartPart;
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
    public void initViewAfterGetSceneList() {
        initIndex = 0;
        mHouseId = InitData.houseId;
        mSMFragments = new ArrayList<>();
        mRvScenesAdapter = new RvScenesAdapter(mScenes, R.layout.layout_scene_rv_item);
        mRvScenesAdapter.setmSelectPosition(initIndex);
        mRvScenesAdapter.setOnItemClickListener(this);
        linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvScene.setFocusable(false);
        mRvScene.setLayoutManager(linearLayoutManager);
        mRvScene.setAdapter(mRvScenesAdapter);
        // Loading the first scene's parts fills the pager through getScenePartListSuccess.
        mPresenter.getScenePartList(mScenes.get(initIndex).getId());
        mTvSceneName.setText(mScenes.get(initIndex).getName());
        mRvScene.scrollToPosition(initIndex);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Marks the tapped scene and refreshes the whole strip so the previous highlight is
        // cleared. It then reloads the pager with that scene's parts, updates the title and
        // scrolls the tapped item into view.
        mRvScenesAdapter.setmSelectPosition(position);
        mRvScenesAdapter.notifyDataSetChanged();
        mPresenter.getScenePartList(mScenes.get(position).getId());
        mTvSceneName.setText(mScenes.get(position).getName());
        linearLayoutManager.scrollToPosition(position);
        initIndex = position;
    }

    @Override
    public void setPresenter(ScenesContract.Presenter presenter) {

    }

}
