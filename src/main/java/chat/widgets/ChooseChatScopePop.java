/*
 * Shows a full-screen popup over the activity that fetches the user's chat scopes and lays them
 * out in a two-column grid, starting a third of the screen height down. showPop places the window
 * and starts the request; onSuccess passes the list to initAdapter. Tapping a grid item hands that
 * scope to the ScopeCallBack set through setCallBack. The close icon and touches above the content
 * both dismiss the window.
 */
package chat.widgets;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.adapter.ChatPopScopeAdapter;
import chat.model.ChatScope;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.http.HttpRequestChatScopes;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;

import java.util.List;

public class ChooseChatScopePop implements View.OnTouchListener, HttpResultCallBack, RecyclerViewItemClickListener {

    private PopupWindow mWindow;
    private Activity mAct;
    private View mParent;
    private ChatPopScopeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mDataNone;
    private ScopeCallBack mCallBack;

    public void setCallBack(ScopeCallBack callBack) {
        mCallBack = callBack;
    }

    public ChooseChatScopePop(Activity activity, View v) {
        mAct = activity;
        mParent  = v;
        initView();

    }

    private void initView() {
        View pop = LayoutInflater.from(mAct).inflate(R.layout.chat_scope_pop, null);
        pop.setOnTouchListener(this);
        mDataNone = (TextView)pop.findViewById(R.id.data_none);
        ImageView imageView = (ImageView)pop.findViewById(R.id.chat_pop_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mRecyclerView = (RecyclerView)pop.findViewById(R.id.chat_pop_recycler);

        RelativeLayout relativeLayout = (RelativeLayout)pop.findViewById(R.id.chat_pop_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mAct, 2);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        int spacingInPixels = 24;
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        WindowManager wm = mAct.getWindowManager();
        // 屏幕高度的三分之一
        int mHeight=wm.getDefaultDisplay().getHeight()/3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = mHeight;
        relativeLayout.setLayoutParams(layoutParams);
        mWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showPop(){
        // Anchored at the top-left of the parent's window with no offset, since the window fills
        // the screen and the content offset comes from the top margin.
        mWindow.showAtLocation(mParent, Gravity.START | Gravity.TOP, 0, 0);
        getData();
    }

    private void initAdapter(List<ChatScope> chatScopes) {
        // On an empty list only the empty message is shown, and any adapter from an earlier load
        // stays on the RecyclerView; otherwise a new adapter replaces the old one on each load.
        if(chatScopes.size() ==0){
            mDataNone.setVisibility(View.VISIBLE);
        }else{
            mDataNone.setVisibility(View.GONE);
            mAdapter = new ChatPopScopeAdapter(mAct, chatScopes);
            mAdapter.setOnItemClickListner(this);
            Logger.e("initAdapter");
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    public void close(){
        if(mWindow.isShowing()){
            mWindow.dismiss();
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WindowManager wm = mAct.getWindowManager();
        // 屏幕高度的三分之一，点击其上方时关闭
        int mHeight=wm.getDefaultDisplay().getHeight()/3;

        if(event.getY()<mHeight){
            close();
        }
        return false;
    }

    private void getData(){
        HttpRequestChatScopes requestChatScopes = new HttpRequestChatScopes(mAct, this);
        requestChatScopes.requestStart(UserInfo.getInstance().getUser().getMembersPkno());
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Only the response tagged 42 is handled; both failure callbacks are empty, so on failure
        // the list stays as it was.
        if(type == 42){
            Logger.e("jsonObject");
            List<ChatScope> data = (List<ChatScope>) jsonObject;
            initAdapter(data);
        }
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {

    }

    @Override
    public void onFail(int type, Object erroMsg) {

    }

    @Override
    public void onItemClick(View view, int position) {
        mCallBack.callBack(mAdapter.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Receives the scope the user tapped.
     */
    public interface ScopeCallBack{
        void callBack(ChatScope scope);
    }
}
