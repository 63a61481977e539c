/*
 * Shows a full-screen popup below an anchor view that lists the current user's receiver addresses
 * and lets the user send one into the chat. showPop displays the window and starts a request.
 * onSuccess or onFail hides the loading view, and onSuccess hands the list to initAdapter, which
 * sizes the content area and fills the RecyclerView. Clicking a row sends that address through the
 * host chat activity and closes the window. Dismissing the window empties the adapter, so the next
 * load refills it.
 */
package chat.widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.CustomerServiceActivity;
import chat.HousekeeperChatActivity;
import chat.adapter.ChatReceiverAddressAdapter;
import chat.model.ChatMessage;
import chat.model.ReceiverAddress;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestChatReceiverAddress;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.ui.activity.ReceiverAddressActivity;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.decoration.DividerItemDecoration;

import java.util.List;

public class ChooseAddressPop implements View.OnTouchListener, HttpResultCallBack, RecyclerViewItemClickListener {


    /**
     * Request code for the address screen opened from the add button; the host activity's
     * onActivityResult receives that screen's result under this value.
     */
    public static final int CHAT_ADDRESS_POP_REQUEST_CODE = 101;

    private View mParent;
    private Activity mAct;
    private PopupWindow mWindow;
    private RecyclerView mRecyclerView;
    private RelativeLayout mContent;
    private View mLoading;
    private ChatReceiverAddressAdapter mAdapter;
    private List<ReceiverAddress> mReceivers;

    public ChooseAddressPop(Activity activity, View view) {
        mAct = activity;
        mParent = view;
        initView();

    }

    private void initView() {
        View v = LayoutInflater.from(mAct).inflate(R.layout.chat_choose_address_pop, null);
        // Touches on the whole popup view reach onTouch, which closes the window when they land
        // below the content area.
        v.setOnTouchListener(this);
        mRecyclerView = (RecyclerView)v.findViewById(R.id.chat_choose_contact_pop_recycler);
        mContent = (RelativeLayout)v.findViewById(R.id.chat_choose_contact_pop_content);
        mLoading = v.findViewById(R.id.chat_choose_contact_pop_loading);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mAct, LinearLayoutManager.VERTICAL));

        Button button = v.findViewById(R.id.chat_choose_address_pop_add);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mAct, ReceiverAddressActivity.class);
                // The screen is started from the host activity, so its result goes to that
                // activity and not to this popup; the popup then closes.
                mAct.startActivityForResult(intent, CHAT_ADDRESS_POP_REQUEST_CODE);
                close();
            }
        });

        mWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        // Clearing here pairs with initAdapter: once the adapter exists, later loads call addAll,
        // so without this each reopening would stack a new copy of the addresses on top of the old
        // rows.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Logger.e("clear");
                if(mAdapter != null){
                    mAdapter.clearAll();
                }

            }
        });
    }

    public void showPop(){
        mWindow.showAsDropDown(mParent);
        getData();
    }

    public void close(){
        if(mWindow.isShowing()){
            mWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The content height is read at touch time, after initAdapter has resized it. A touch
        // whose y lies below it closes the popup, and false is returned so the event is not
        // consumed.
        int mHeight=mContent.getHeight();
        // 点击内容区域以下时关闭
        if(event.getY()>mHeight){
            close();
        }
        return false;
    }

    /**
     * 请求收货地址列表
     */
    public void getData(){
        HttpRequestChatReceiverAddress request = new HttpRequestChatReceiverAddress(mAct, this);
        request.requestStart(UserInfo.getInstance().getUser().getMembersPkno());
    }

    private void initAdapter(List<ReceiverAddress> mReceivers) {
        Logger.e(mReceivers.size() + "------");
        // Height rule: 0 addresses or more than 6 use a fixed 310 dp; otherwise it is 10 dp plus
        // 50 dp per row. For example, 3 addresses give 10 + 150 = 160 dp and 6 give 310 dp, so the
        // two branches meet at 6.
        if(mReceivers.size() == 0  || mReceivers.size() > 6){
            int pop_height = XUtil.dip2px(mAct, 310);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pop_height);
            mContent.setLayoutParams(params);
        }else{
            if(mReceivers.size() <= 6){
                int pop_height = XUtil.dip2px(mAct, 10 + mReceivers.size()*50);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pop_height);
                mContent.setLayoutParams(params);
            }
        }
        // The adapter is built once from the first list and registered for clicks; later loads go
        // through addAll on that same adapter.
        if(mAdapter == null){
            mAdapter = new ChatReceiverAddressAdapter(mAct,mReceivers);
            mAdapter.setOnItemClickListner(this);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.addAll(mReceivers);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if(type == BlkConstant.TYPE_OF_GET_CHAT_ADDRESS) {
            // Only responses tagged with the chat-address type are handled; the payload is cast
            // unchecked to a list of addresses.
            mReceivers = (List<ReceiverAddress>)jsonObject;
            if(mLoading.getVisibility() == View.VISIBLE) mLoading.setVisibility(View.GONE);
            initAdapter(mReceivers);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if(type == BlkConstant.TYPE_OF_GET_CHAT_ADDRESS) {
            if(mLoading.getVisibility() == View.VISIBLE) mLoading.setVisibility(View.GONE);
        }
    }

    public void refreshData() {
        getData();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The chosen address goes out as an outgoing text message only when the host is one of the
        // two chat activities; for any other host nothing is sent and the popup stays open.
        if(mAct instanceof  HousekeeperChatActivity){

            ((HousekeeperChatActivity) mAct).sendMessage(mAdapter.getAddress(position), ChatMessage.LayoutType.out_text);
            close();
        } else if (mAct instanceof CustomerServiceActivity) {
            ((CustomerServiceActivity) mAct).sendMessage(mAdapter.getAddress(position), ChatMessage.LayoutType.out_text);
            close();
        }
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
