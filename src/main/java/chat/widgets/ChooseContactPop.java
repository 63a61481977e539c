/*
 * Shows a full-screen popup below an anchor view that lists contacts fetched with the user key and
 * a type string given at construction, and lets the user pick one to talk to. showPop displays the
 * window and starts the request. onSuccess hides the loading view and passes the list to
 * initAdapter, which rebuilds the adapter and picks the height and which views show. A row click
 * closes the window and, when the host is the customer service activity, passes that contact to it
 * as a MemInfo.
 */
package chat.widgets;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.CustomerServiceActivity;
import chat.adapter.ChatChooseContactAdapter;
import chat.model.MemInfo;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.http.HttpRequestGetCustomerService;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.decoration.DividerItemDecoration;

import java.util.List;

public class ChooseContactPop implements View.OnTouchListener, HttpResultCallBack, RecyclerViewItemClickListener {


    private LinearLayout llNoData;
    /**
     * Sent together with the user key on each request.
     */
    private String mType;
    private View mParent;
    private Activity mAct;
    private PopupWindow mWindow;
    private RecyclerView mRecyclerView;
    private RelativeLayout mContent;
    private View mLoading;
    private ChatChooseContactAdapter mAdapter;
    private TextView mPrompt;
    private TextView mDataNone;

    public ChooseContactPop(Activity activity, View view, String type) {
        mAct = activity;
        mParent = view;
        mType = type;
        initView();

    }

    private void initView() {
        View v = LayoutInflater.from(mAct).inflate(R.layout.chat_choose_contact_pop, null);
        // Touches on the root view go to onTouch, which closes the window when they fall below the
        // content area.
        v.setOnTouchListener(this);
        mRecyclerView = (RecyclerView)v.findViewById(R.id.chat_choose_contact_pop_recycler);
        mContent = (RelativeLayout)v.findViewById(R.id.recycle_content);
        mPrompt = (TextView)v.findViewById(R.id.choose_contact_prompt);
        mDataNone = (TextView)v.findViewById(R.id.data_none);
        mLoading = v.findViewById(R.id.chat_choose_contact_pop_loading);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mAct, LinearLayoutManager.VERTICAL));
        mWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        llNoData = (LinearLayout) v.findViewById(R.id.llNoData);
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
        int mHeight=mContent.getHeight();
        // 点击内容区域以下时关闭
        if(event.getY()>mHeight){
            close();
        }
        return false;
    }

    private void getData(){
        HttpRequestGetCustomerService customerService = new HttpRequestGetCustomerService(mAct, this);
        customerService.requestStart(UserInfo.getInstance().getUser().getMembersPkno(), mType);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Only responses tagged 47 are handled; on failure the loading view is hidden and nothing
        // else changes.
        if(type == 47){
            if(mLoading.getVisibility() == View.VISIBLE) mLoading.setVisibility(View.GONE);
            initAdapter((List)jsonObject);
        }
    }

    private void initAdapter(List assistants) {
        // A new adapter is made on every load, and all views are reset to the data-present state
        // before one of the three cases below adjusts them.
        mAdapter = new ChatChooseContactAdapter(mAct, assistants);
        mContent.setVisibility(View.VISIBLE);
        mDataNone.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);
        // Three cases: an empty list shows both no-data views and hides the list at 310 dp. Fewer
        // than 6 sizes it to 10 dp plus 50 dp per row, for example 4 give 210 dp, with no prompt.
        // 6 or more fixes 310 dp and shows the prompt.
        if(assistants.size() ==0){
            int pop_height = XUtil.dip2px(mAct, 310);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pop_height);
            mContent.setLayoutParams(params);
            mDataNone.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            mPrompt.setVisibility(View.GONE);
        }else if(assistants.size() <6){
            int pop_height = XUtil.dip2px(mAct, assistants.size()*50 + 10);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pop_height);
            mContent.setLayoutParams(params);
            mPrompt.setVisibility(View.GONE);
        }else{
            int pop_height = XUtil.dip2px(mAct, 310);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pop_height);
            mContent.setLayoutParams(params);
            mPrompt.setVisibility(View.VISIBLE);
        }
        mAdapter.setOnItemClickListner(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if(type == 47){
            if(mLoading.getVisibility() == View.VISIBLE) mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The window closes before the selection is built, so it closes even if building the
        // MemInfo throws.
        close();
        try {
            // Copies the key, nickname and head image URL of the chosen contact; any exception
            // here is printed and swallowed, leaving the speaker unchanged.
            MemInfo memInfo = new MemInfo();
            memInfo.setMembersPkno(mAdapter.getAssistants(position).getMembersPkno());
            memInfo.setNickName(mAdapter.getAssistants(position).getNickName());
            memInfo.setHeadimageurl(mAdapter.getAssistants(position).getHeadimageUrl());
            // Only a customer service host receives the new speaker; other hosts get nothing.
            if (mAct instanceof CustomerServiceActivity) {
                ((CustomerServiceActivity) mAct).setSpeaker(memInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
