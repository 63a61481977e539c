/*
 * Shows the video intercom setting as a toggle button and, when the setting is on, the user's
 * cached houses. On creation it first draws the cached setting and, when a network is available,
 * asks the server for the user configuration on a background thread, then redraws from the cache.
 * A toggle click uploads the opposite of the cached value; only on success is the cache flipped,
 * talkback started or stopped, and the toggle icon and list updated, while a failure redraws the
 * cached state. House rows post messages to AuthHandler, which opens the account authorisation
 * screen for owner houses. The activity publishes itself through a static instance set in
 * onCreate.
 */
package com.talleno.cchenglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talleno.cchenglib.adapter.HouseAdapter;
import com.talleno.talkback.visualintercom.VisualIntercomProxy;
import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.callback.Result;
import com.oecommunity.core.helper.APIHelper;
import com.oecommunity.core.helper.SafeHandler;
import com.oecommunity.core.helper.ThreadUtils;
import com.oecommunity.core.module.CacheManager;
import com.oecommunity.core.module.ConfigInfo;
import com.oecommunity.core.network.APIConnection;
import com.oecommunity.core.network.bean.BaseResponse;
import com.oecommunity.core.network.bean.House;

import java.util.HashMap;

public class VisualIntercomActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the activity from the latest onCreate; getInstance returns null before any has run.
     */
    private static VisualIntercomActivity instance;
    BaseActionBar ab_top_bar_visaul;
    ListView lv_house_list;
    ImageButton ib_mobile_visualIntercom_type;
    CacheManager mCacheManager;
    HouseAdapter mHouseAdapter;
    private final int REQUEST_ADD_HOUSE = 101;
    /**
     * Passed to startActivityForResult in AuthHandler as the request code, 102.
     */
    private final int RESULT_ACCOUNT_CHANGE = 102;

    /**
     * Reused on every toggle click; its single key is overwritten with the requested value before
     * encoding.
     */
    private HashMap<String, Boolean> mHashMap = new HashMap<String, Boolean>();


    public static final int HOUSE_STATUS_WAIT_OWNER = 1;// 等待业主审核
    public static final int HOUSE_STATUS_WAIT_MANAGER = 3;// 等待物业审核
    public static final int HOUSE_STATUS_APPLY_SUCCESSED = 5;// 申请成功


    /**
     * Message codes sent to mHandler; the shown handler acts only on WHAT_ENTER.
     */
    public static final int WHAT_REMOVE = 10;
    public static final int WHAT_ENTER = 11;

    /**
     * House type codes compared with House.getType(); the shown code checks only
     * AUTH_MYHOUSE_IS_OWNER.
     */
    public static final short AUTH_MYHOUSE_IS_TENANT = 1;
    public static final short AUTH_MYHOUSE_IS_OWNER = 2;
    public static final short AUTH_MYHOUSE_IS_FAMILY = 3;
    public static final short AUTH_MYHOUSE_IS_PRED_RENTER = 4;
    public static final short AUTH_MYHOUSE_IS_PRED_FAMILY = 5;
    public static final short AUTH_MYHOUSE_IS_RENTER_GET_SMS = 6;
    public static final short AUTH_MYHOUSE_IS_FAMILY_GET_SMS = 7;
    public static final short AUTH_MYHOUSE_IS_RENTER_AUTH_WITH_SMS = 8;
    public static final short AUTH_MYHOUSE_IS_FAMILY_AUTH_WITH_SMS = 9;
    public static final short AUTH_MYHOUSE_IS_OLD_PHONE = 99;

    /**
     * Passed to HouseAdapter so row actions arrive as messages on this activity's handler.
     */
    Handler mHandler = new AuthHandler(this);

    public static VisualIntercomActivity getInstance() {
        return VisualIntercomActivity.instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visual_intercom);
        VisualIntercomActivity.instance = this;
        mCacheManager = CacheManager.getInstance(this);


        ab_top_bar_visaul = (BaseActionBar) findViewById(R.id.ab_top_bar_visaul);
        ((TextView) ab_top_bar_visaul.findViewById(R.id.tv_title)).setText(R.string.me_setting_visualIntercom_set);
        ImageView backView = new ImageView(this);
        ab_top_bar_visaul.addLeftItem(backView, R.drawable.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        ab_top_bar_visaul.setLineVisible(View.VISIBLE);
        lv_house_list = (ListView) findViewById(R.id.lv_house_list);
        ib_mobile_visualIntercom_type = (ImageButton) findViewById(R.id.ib_mobile_visualIntercom_type);
        // The UI matches the cache before any server reply arrives.
        showCachedSetting();
        ib_mobile_visualIntercom_type.setOnClickListener(this);
        // When offline, checkCanUpload shows a toast and the server refresh is skipped.
        if (checkCanUpload()) {
            getUserConfig(this, new RequestCallback<String>() {
                @Override
                public void onResult(Result<String> result) {
                    // Whether the request succeeded or failed, the toggle and the list follow the
                    // cached value.
                    showCachedSetting();
                }
            });
        }
        // The list is filled only when the cache holds at least one house; otherwise a toast is
        // shown. Its visibility still follows the setting.
        if (mCacheManager != null && mCacheManager.getHouses() != null && mCacheManager.getHouses().size() > 0) {
            mHouseAdapter = new HouseAdapter(VisualIntercomActivity.this, mCacheManager.getHouses(), mHandler);
            lv_house_list.setAdapter(mHouseAdapter);
        } else {
            Toast.makeText(VisualIntercomActivity.this, R.string.notice_no_bind_room, Toast.LENGTH_LONG).show();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // checkCanUpload runs only for the toggle's id; when offline it shows its message and the
        // click does nothing else.
        if (v.getId() == R.id.ib_mobile_visualIntercom_type && checkCanUpload()) {
            // The progress dialog opened here is closed in both the success and the failure branch
            // of the callback.
            ProgressDlgHelper.openDialog(this);
            // The requested value is the inverse of the cache; the cache itself is not changed
            // until the upload succeeds.
            mHashMap.put("video.service.enabled", !CacheManager.getInstance(this).getSettingVideoService());
            uploadConfig(this, ConfigInfo.encodeContent(mHashMap), new RequestCallback<String>() {
                @Override
                public void onResult(Result<String> result) {
                    if (result.isSuccess()) {
                        ProgressDlgHelper.closeDialog();
                        // The cache is flipped by writing a string. Example: cached true → "0" is
                        // written → the getter now returns false → the off icon is shown, talkback
                        // is stopped and the list is hidden.
                        mCacheManager.getInstance(VisualIntercomActivity.this).setSettingVideoService(mCacheManager.getInstance(VisualIntercomActivity.this).getSettingVideoService() ? "0" : "1");
                        ib_mobile_visualIntercom_type.setBackgroundResource(mCacheManager.getInstance(VisualIntercomActivity.this).getSettingVideoService() ? R.drawable.ib_visualintercom_type_open : R.drawable.ib_visualintercom_type_off);
                        if (mCacheManager.getInstance(VisualIntercomActivity.this).getSettingVideoService()) {
                            // Talkback starts only after the server accepted the enabled value.
                            VisualIntercomProxy.getInstance(VisualIntercomActivity.this).startTalkBack(VisualIntercomActivity.this);

                            lv_house_list.setVisibility(View.VISIBLE);
                        } else {
                            ProgressDlgHelper.closeDialog();
                            int stopFlag = VisualIntercomProxy.getInstance(VisualIntercomActivity.this).stopTalkBack(VisualIntercomActivity.this);
                            Log.i("cgj", "VisualIntercomActivity onClick stopFlag:" + stopFlag);
                            lv_house_list.setVisibility(View.GONE);
                        }
                    } else {
                        ProgressDlgHelper.closeDialog();
                        // On failure the toggle and list are redrawn from the unchanged cache.
                        showCachedSetting();

                    }
                }
            });
        }
    }


    /** The toggle and the house list as the cached video-service setting has them. */
    private void showCachedSetting() {
        if (CacheManager.getInstance(this).getSettingVideoService()) {
            ib_mobile_visualIntercom_type.setBackgroundResource(R.drawable.ib_visualintercom_type_open);
            lv_house_list.setVisibility(View.VISIBLE);
        } else {
            ib_mobile_visualIntercom_type.setBackgroundResource(R.drawable.ib_visualintercom_type_off);
            lv_house_list.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the string resource and shows it through TallenoUtils.
     */
    public void showMsg(int str) {
        showMsg(getString(str));
    }

    public void showMsg(String str) {
        TallenoUtils.showMsg(this, str);
    }

    /**
     * Returns false and shows a message when no network is available.
     */
    private boolean checkCanUpload() {
        if (!TallenoUtils.isNetworkAvailable(this)) {
            TallenoUtils.showMsg(this, R.string.me_setting_need_network);
            return false;
        }
        return true;
    }

    /**
     * Runs the request on a background thread. A thrown exception is only printed and the callback
     * is not called, so onCreate's redraw then does not happen.
     */
    public void getUserConfig(final Context mContext, final RequestCallback<String> callback) {
        ThreadUtils.executeThread(new Runnable() {
            public void run() {
                try {
                    Log.i("cgj", "VisualIntercomActivity onClick getUserConfig in");
                    // The request uses the activity itself as context, not the mContext parameter.
                    BaseResponse<String> response = APIConnection.getUserConfig(VisualIntercomActivity.this);
                    // Both branches make the same call, so a non-200 or null response reaches the
                    // callback just as a success does.
                    if (response != null && response.getCode().equals("200")) {
                        APIHelper.handleCallback(mContext, response, callback);
                    } else {
                        APIHelper.handleCallback(mContext, response, callback);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the user configuration on a background thread.
     */
    private void uploadConfig(final Context mContext, final String content, final RequestCallback<String> callback) {
        // Unlike getUserConfig, an exception still reaches the callback as a null response, so the
        // closeDialog calls made in onClick still run.
        ThreadUtils.executeThread(new Runnable() {
            public void run() {
                try {
                    BaseResponse<String> response = APIConnection.uploadConfig(mContext, content);
                    if (response != null && response.getCode().equals("200")) {
                        APIHelper.handleCallback(mContext, response, callback);
                    } else {
                        APIHelper.handleCallback(mContext, response, callback);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    APIHelper.handleCallback(mContext, null, callback);
                }
            }
        });
    }

    /**
     * Receives row messages from HouseAdapter and acts on the activity returned by getObj().
     */
    private static class AuthHandler extends SafeHandler<VisualIntercomActivity> {
        public AuthHandler(VisualIntercomActivity obj) {
            super(obj);
        }

        @Override
        public void handlerMessageAction(Message msg) {
            // msg.obj is cast to House before msg.what is checked, so every message sent here must
            // carry a House.
            House house = (House) msg.obj;
            if (msg.what == WHAT_ENTER) {
                // Only houses whose type is owner continue; any other type gets a toast and
                // nothing more.
                if (AUTH_MYHOUSE_IS_OWNER != house.getType()) {
                    TallenoUtils.showMsg(getObj(), R.string.auth_msg_only_owner);
                    return;
                }
                Intent it = new Intent(getObj(), AuthAccountsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", house);
                it.putExtras(bundle);
                // The house travels as a Serializable extra under the key "house".
                getObj().startActivityForResult(it, getObj().RESULT_ACCOUNT_CHANGE);
            }


        }


    }

}
