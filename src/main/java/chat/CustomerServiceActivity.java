/*
 * Runs a customer-service chat screen around one selected contact key, mToContactMemPk, which
 * stays empty until setSpeakkUser or setSpeaker sets it. Most input actions show a toast instead
 * of acting while that key is empty. Stored history for the selected key comes from the message
 * DAO into the list adapter. Every outgoing text, voice or image message goes through sendMessage,
 * which saves it, shows it and hands it to the message agent for upload; onSuccess then marks it
 * as sent. Incoming messages arrive through a broadcast receiver registered in onCreate and
 * unregistered in onDestroy.
 */
package chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.adapter.ChatListAdapter;
import chat.db.ChatMessageDao;
import chat.model.ChatMessage;
import chat.model.MemInfo;
import chat.utils.ChatRecorderHelper;
import chat.widgets.ChooseAddressPop;
import chat.widgets.ChooseContactPop;
import chat.widgets.SizeNotifierRelativeLayout;

import com.ralvifen.common.utils.KeyBoardUtil;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.receiver.BlkGeTuiReceiver;
import com.ralvifen.ulife.base.GetCamaraBaseActivity;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.decoration.DividerColorDecoration;
import com.ralvifen.ulife.view.imageview.ImageViewShowPopWindow;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;
import com.ralvifen.ulife.view.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天页面
 */
public class CustomerServiceActivity extends GetCamaraBaseActivity implements
        SizeNotifierRelativeLayout.SizeNotifierRelativeLayoutDelegate,
        NotificationCenter.NotificationCenterDelegate, View.OnClickListener, View.OnTouchListener,
        RecyclerViewItemClickListener, XRecyclerView.XRecyclerOnTouchCallBack ,XRecyclerView.LoadingListener,ChatListener {

    /**
     * Root layout with this activity as its size delegate; its touches are routed to onTouch.
     */
    private SizeNotifierRelativeLayout mSizeNotifierRelativeLayout;
    private XRecyclerView mRecyclerView;
    private LinearLayout mChooseLl, mRecoderLl, mBottomRl;
    private EditText mChatEditText1;
    private Button mEnterChatView1, mAddress;
    private RelativeLayout mEditRl,mBack,mCustomerRl;
    private ImageView mChooseImg, mKeyboard, mVoice, mBtnAdd;
    private TextView mTitleName;
    private RelativeLayout mTitleView;
    private ChatListAdapter mAdapter;
    /**
     * Backing list given to the adapter in initView, so it must exist before initView runs.
     */
    private ArrayList<ChatMessage> mChatMessages;
    /**
     * Full screen height in pixels, cached by getHeight and compared against touch positions in
     * touchCallBack.
     */
    private int mHeight;
    private ChooseAddressPop mAddressPop;
    private ChatRecorderHelper mRecoderHelper;
    private ChooseContactPop mContactPop;
    private RecyclerView mHeadRecyclerView;
    /**
     * Key of the contact being chatted with; the empty string means none is chosen. It gates
     * sending, recording, the attach panel and history loading.
     */
    private String mToContactMemPk = "";
    private RelativeLayout rl_no_data;
    private ChatMessageDao mMessageDao;
    private ChatHeadCustomerAgent mHeadAgent;
    /**
     * Tag stored on every outgoing message and passed to the DAO query, the head agent and the
     * contact popup, so only this screen's messages are loaded.
     */
    public static final String CUSTOMER = "customer";
    private ChatMsgAgent mCahtMsgAgent;
    /**
     * Kept so that unReigsterMsgReceiver can unregister the same instance that onCreate
     * registered.
     */
    private MsgReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Stores the status bar height in a shared static field before any view is set up.
        AndroidUtilities.statusBarHeight = getStatusBarHeight();
        // Must come before initView, which wraps this list in the adapter.
        mChatMessages = new ArrayList<>();
        initView();
        initData();
        // The receiver is assigned inside the call so that onDestroy can unregister it later.
        registerReceiver(mReceiver = new MsgReceiver(), new IntentFilter(BlkGeTuiReceiver.CUSTOMER_MSG_RECEIVER));
    }


    /**
     * Handles a new launch of the running instance. Only when the intent carries a non-null
     * "message" whose target differs from the open contact is the head agent told to switch
     * receiver. A missing extra, a null message or the same key changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String toNumber = null;
        if(intent.hasExtra("message")){
            ChatMessage message = (ChatMessage) intent.getSerializableExtra("message");
            if (message!=null) {
                toNumber = message.getToNumber();
            }
        }
        if(toNumber!=null){
            if(!toNumber.equals(mToContactMemPk)){
                mHeadAgent.setReceiverMem(toNumber);
            }
        }
    }
    @Override
    public void initView() {
        super.initView();
        mRecyclerView = (XRecyclerView)findViewById(R.id.chat_list_view);
        mSizeNotifierRelativeLayout = (SizeNotifierRelativeLayout) findViewById(R.id.chat_layout);
        mChatEditText1 = (EditText) findViewById(R.id.chat_edit_text1);
        mEnterChatView1 = (Button) findViewById(R.id.btn_send);
        mRecoderLl = (LinearLayout) findViewById(R.id.recoder_btn);
        mChooseLl = (LinearLayout) findViewById(R.id.chat_choose);
        mEditRl = (RelativeLayout) findViewById(R.id.edittext_layout);
        mBtnAdd = (ImageView) findViewById(R.id.chat_add);
        mBottomRl = (LinearLayout) findViewById(R.id.bottomlayout);
        mChooseImg = (ImageView) findViewById(R.id.chose_img);
        mKeyboard = (ImageView) findViewById(R.id.chat_keyboard);
        mVoice = (ImageView) findViewById(R.id.chat_voice);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mTitleView = (RelativeLayout) findViewById(R.id.title_view);
        mAddress = (Button) findViewById(R.id.chat_address);
        mHeadRecyclerView = (RecyclerView) findViewById(R.id.chat_head_recycler);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        mCustomerRl = (RelativeLayout) findViewById(R.id.right_rl);
        mTitleName = (TextView) findViewById(R.id.text_title);
        mAddress.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mKeyboard.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSizeNotifierRelativeLayout.setOnTouchListener(this);
        mChooseImg.setOnClickListener(this);
        mCustomerRl.setOnClickListener(this);
        mEnterChatView1.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mRecoderLl.setOnTouchListener(this);
        // Swaps the add and send buttons as the input text becomes empty or non-empty.
        mChatEditText1.addTextChangedListener(watcher1);
        // Makes onSizeChanged receive this layout's size changes.
        mSizeNotifierRelativeLayout.delegate = this;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        DividerColorDecoration decoration = new DividerColorDecoration(LinearLayoutManager.VERTICAL);
        // The divider is given a transparent color, so rows are spaced without a visible line.
        decoration.setColor(getResources().getColor(org.libsdl.app.R.color.transparent));
        mRecyclerView.addItemDecoration(decoration);
        // Routes raw list touches to touchCallBack, which closes the keyboard and the attach
        // panel.
        mRecyclerView.setCallBack(this);
        mAdapter = new ChatListAdapter(this, mChatMessages, this);
        mAdapter.setOnItemClickListner(this);
        mRecyclerView.setAdapter(mAdapter);
        // Listens for notification id 999, matched in didReceivedNotification and removed again in
        // onDestroy.
        NotificationCenter.getInstance().addObserver(this,999);
        mTitleName.setText("在线客服");
        // The contact chooser button starts hidden, so its onClick branch only acts once it is
        // made visible.
        mCustomerRl.setVisibility(View.GONE);
        // Caches the screen height before any touch reaches touchCallBack.
        getHeight();
    }

    /**
     * Reads the optional target key from the launch intent, creates the recorder helper and DAO
     * only if they are missing, and then builds the two agents. toNumber stays null when the
     * intent has no usable message.
     */
    @Override
    public void initData() {
        String toNumber = null;
        if(getIntent().hasExtra("message")) {
            ChatMessage message = (ChatMessage) getIntent().getSerializableExtra("message");
            if (message != null) {
                toNumber = message.getToNumber();
            }
        }
        if(mRecoderHelper==null){
            mRecoderHelper = new ChatRecorderHelper(this);
        }
        if(mMessageDao==null){
            mMessageDao = new ChatMessageDao(this);
        }
        mAdapter.setHelper(mRecoderHelper);
        // No contact has been chosen at this point, so this call normally loads nothing; history
        // loads when a contact is set.
        getMessageFromRecoder(0);
        mHeadAgent = new ChatHeadCustomerAgent(this, mHeadRecyclerView, CUSTOMER ,toNumber);
        mCahtMsgAgent = new ChatMsgAgent(this,this);
    }

    /**
     * 文字输入框
     */
    private void showTextRl() {
        mEditRl.setVisibility(View.VISIBLE);
        mRecoderLl.setVisibility(View.GONE);
        mVoice.setVisibility(View.VISIBLE);
        mKeyboard.setVisibility(View.GONE);
    }

    /**
     * 语音按钮
     */
    private void showVoiceRl() {
        mEditRl.setVisibility(View.GONE);
        mVoice.setVisibility(View.GONE);
        mKeyboard.setVisibility(View.VISIBLE);
        mRecoderLl.setVisibility(View.VISIBLE);
    }

    /**
     * skipCount is passed to the DAO as an offset into the stored history; only 0 is used here.
     * With no contact nothing is queried. An empty result leaves the list and scroll position
     * untouched.
     */
    private void getMessageFromRecoder(int skipCount){
        if(!mToContactMemPk.isEmpty()) {
            List<ChatMessage> messagesList = mMessageDao.getMessagesList(skipCount,mToContactMemPk,CUSTOMER);
            if (messagesList.size() > 0) {
                mAdapter.add(messagesList);
                // Jumps to the newest item after the batch is appended.
                mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * 发送聊天消息
     */
    public void sendMessage(final String txt, final ChatMessage.LayoutType type) {
        // Blank input is rejected only for text; voice and image messages carry a file path in the
        // text field. For example, "   " trims to length 0 and shows the toast.
        if (txt.trim().length() == 0 && type == ChatMessage.LayoutType.out_text) {
            Toaster.showShort(this, "请输入内容!");
            return;
        }
        ChatMessage message = new ChatMessage();
        message.setMessageText(txt);
        // The enum ordinal is stored, so reordering LayoutType would change how saved messages are
        // read.
        message.setLayoutType(type.ordinal());
        message.setMessageTime(System.currentTimeMillis());
        message.setOwnNumber(UserInfo.getInstance().getUser().getMembersPkno());
        message.setToNumber(mToContactMemPk);
        message.setSendFromWhatFace(CUSTOMER);
        // Voice messages get a duration label: the recorded time converted by XUtil.floatToInt
        // with an apostrophe appended, so a value converting to 3 shows as 3'.
        if(type==ChatMessage.LayoutType.out_voice){
            Logger.e("time---->"+mRecoderHelper.getRecodeTime());
            message.setSoundTime(XUtil.floatToInt(mRecoderHelper.getRecodeTime())+"'");
        }
        // The message is saved, shown, scrolled to and then uploaded. The same object later comes
        // back to onSuccess to be marked as sent.
        mMessageDao.saveMessage(message);
        mAdapter.add(message);
        mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        mCahtMsgAgent.uploadMsgFile(getApplicationContext(), message);
    }

    /**
     * 收到通知后刷新列表
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Only id 999 matters here; invalidate just redraws the list without reloading data.
        if (id == 999) {
            if (mRecyclerView != null) {
                mRecyclerView.invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int height) {
        Rect localRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreate and initView set up: the notification observer, any playing voice
        // clip and the broadcast receiver.
        NotificationCenter.getInstance().removeObserver(this,999);
        mAdapter.stopVoice();
        unReigsterMsgReceiver();
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status bar dimension by name. getIdentifier returns 0 when the
        // name is not found, so the result stays 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Send closes the keyboard, sends the text and clears the box. Clearing the box fires the
        // watcher, which brings the add button back.
        if (v == mEnterChatView1) {
            if(!mToContactMemPk.isEmpty()){
                KeyBoardUtil.closeKeyboard(this);
                sendMessage(mChatEditText1.getText().toString(), ChatMessage.LayoutType.out_text);
                mChatEditText1.setText("");
            }else{
                Toaster.showShort(this,"请选择客服进行聊天!");
            }
        } else if (mChooseImg == v) {
            chooseImage();
        } else if (v == mVoice) {
            showVoiceRl();
        } else if (v == mKeyboard) {
            showTextRl();
        } else if (v == mBtnAdd) {
            if(!mToContactMemPk.isEmpty()){
                showChooseView();
            }else{
                Toaster.showShort(this,"请选择客服进行聊天!");
            }
        } else if (v == mBack) {
            finish();
        } else if (v == mAddress) {
            // The address popup is created on first use and reused afterwards. The attach panel is
            // hidden when it opens.
            if (mAddressPop == null) {
                mAddressPop = new ChooseAddressPop(this, mTitleView);
            }
            mAddressPop.showPop();
            hideChooseView();
        } else if (mCustomerRl == v) {
            // The contact popup is also created lazily, tagged with CUSTOMER.
            if (mContactPop == null) {
                mContactPop = new ChooseContactPop(this, mTitleView, CUSTOMER);
            }
            mContactPop.showPop();
        }
    }

    /**
     * 隐藏图片，地址，等布局
     */
    private void hideChooseView(){
        if(mChooseLl.getVisibility()==View.VISIBLE){
            mChooseLl.setVisibility(View.GONE);
        }
    }

    /**
     * 显示图片，地址，等布局
     */
    private void showChooseView(){
        if(mChooseLl.getVisibility()==View.GONE){
            mChooseLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true for every event, so touches on both the root layout and the record button are
     * consumed here. Without a contact, every event of the gesture shows the toast.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mRecoderLl) {
            if(!mToContactMemPk.isEmpty()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Press starts recording. Release stops it and sends the recorder's file path
                    // only when the helper's isTrue flag is set. Cancel stops recording without
                    // sending.
                    mRecoderHelper.recoderBtnActionDown();
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    mRecoderHelper.recoderBtnActionUp();
                    if (mRecoderHelper.isTrue) {
                        sendMessage(mRecoderHelper.recorder.path, ChatMessage.LayoutType.out_voice);
                    }
                } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
                    Logger.e("MotionEvent.ACTION_CANCEL");
                    mRecoderHelper.recoderBtnActionUp();
                }
            }else{
                Toaster.showShort(this,"请选择客服进行聊天!");
            }
        }
        return true;
    }

    private void getHeight() {
        Display display = getWindowManager().getDefaultDisplay();//用来获取屏幕的宽高等信息
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        // heightPixels is the display height in pixels as reported by getMetrics.
        mHeight = metric.heightPixels; // 屏幕高度（像素）
    }

    /**
     * 打开相册选择图片
     */
    @Override
    public void toPhoto() {
        super.toPhoto();
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.setType("image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(photoPickerIntent,3);
        } else {
            startActivityForResult(photoPickerIntent,4);
        }
    }

    /**
     * 选择图片后的回调，压缩后发送
     */
    @Override
    public void getPlayImage(final Intent data) {
        super.getPlayImage(data);
        String fileUri = mPhotoGraphUri.toString();
        mCahtMsgAgent.compressImg(fileUri, new BitmapUtils.BitmapListener() {
            @Override
            public void result(Bitmap bitmap, String path) {
                if(path!=null){
                    if(!path.contains("file")){
                        path = "file://"+path;
                    }
                    sendMessage(path,ChatMessage.LayoutType.out_img);
                }else{
                    Logger.e("compress img error");
                }
            }
        });
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    /**
     * The position HIDEKEYBOARD is a special value that closes the keyboard and the attach panel.
     * A tap on an ImageView opens a viewer for that message's text, which holds the image path for
     * image messages.
     */
    @Override
    public void onItemClick(View v, int position) {
        if(position==ChatListAdapter.HIDEKEYBOARD){
            hideChooseView();
            KeyBoardUtil.closeKeyboard(this);
        }else{
            if(v instanceof ImageView){
                List<Object> list = new ArrayList<>();
                list.add(mAdapter.get(position).getMessageText());
                new ImageViewShowPopWindow(this,list,mSizeNotifierRelativeLayout ,position,null).showPop();
            }
        }
    }

    /**
     * Closes the panel and keyboard when the touch lies above the bottom bar's height measured
     * from the screen height. For example, with mHeight 1920 and a bar of 150, any y below 1770
     * qualifies.
     */
    @Override
    public void touchCallBack(MotionEvent e) {
        int height = mBottomRl.getHeight();
        if(e.getY()<mHeight-height){
            hideChooseView();
            KeyBoardUtil.closeKeyboard(this);
        }
    }

    /**
     * 设置说话的人
     */
    public void setSpeakkUser(String toMemPK, String headUrl){
        mAdapter.setToheadUrl(headUrl);
        if(toMemPK.equals("")){
            Logger.e("mAdapter.clear()");
            mToContactMemPk = toMemPK;
            mAdapter.clear();
        }else{
            if(!mToContactMemPk.equals(toMemPK)){
                mToContactMemPk = toMemPK;
                mAdapter.clear();
                getMessageFromRecoder(0);
                // Only checks whether the key is already in the head list; the result is not used
                // here.
                addChatContact(toMemPK);
            }
        }
    }

    @Override
    public void onRetryMessage(ChatMessage msg) {
    }

    public void setNoCustomer(){
        mHeadRecyclerView.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==101){
            if (null != data) {
                sendMessage(data.getStringExtra("data"),ChatMessage.LayoutType.out_text);
            }
        }
    }

    /**
     * For a send result, the payload is cast to the ChatMessage that was uploaded and marked as
     * sent, and then the whole list is refreshed.
     */
    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_CHAT_SEND_MSG) {
            Logger.e("TYPE_OF_CHAT_SEND_MSG this");
            ((ChatMessage)jsonObject).setSendType(ChatMessage.SendType.success.ordinal());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear search of the head agent's member list for a matching key. It returns whether the key
     * is present and adds nothing.
     */
    private boolean addChatContact(String toMemPK){
        boolean isExit = false;
        Logger.e("toMemPK---------------->"+toMemPK);
        for (int i = 0; i < mHeadAgent.getMemInfos().size(); i++) {
            if(toMemPK.equals(mHeadAgent.getMemInfos().get(i).getMembersPkno())){
                isExit = true;
                break;
            }
        }
        return isExit;
    }

    /**
     * Unpacks the serializable "message" extra and passes it to receiverMsg.
     */
    private class MsgReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatMessage message = (ChatMessage) intent.getSerializableExtra("message");
            receiverMsg(message);
        }
    }

    private void unReigsterMsgReceiver(){
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * A message whose key matches the open contact is appended and scrolled to. For other
     * contacts, the matching head entry is flagged as new and the head list is refreshed.
     */
    private void receiverMsg(ChatMessage message){
        if(mToContactMemPk.equals(message.getToNumber())) {
            mAdapter.add(message);
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
        for (MemInfo memInfo: mHeadAgent.getMemInfos()) {
            if(message.getToNumber().equals(memInfo.getMembersPkno())) {
                if(!mToContactMemPk.equals(message.getToNumber())){
                    memInfo.setIsNews(1);
                    mHeadAgent.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Ends the pull-to-refresh indicator after 1000 ms without loading any data.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mRecyclerView.refreshComplete();
            }
        }, 1000);
        Log.e("chat","onRefresh");
    }

    @Override
    public void onLoadMore() {
        Log.e("chat","onLoadMore");
    }

    /**
     * Switches to the given member when its key differs from the current one and reloads that
     * member's history. It then adds the member to the head list if absent, or checks the existing
     * entry.
     */
    public void setSpeaker(MemInfo memInfo) {
        if(!mToContactMemPk.equals(memInfo.getMembersPkno())) {
            mToContactMemPk = memInfo.getMembersPkno();
            mAdapter.clear();
            getMessageFromRecoder(0);
            if(!addChatContact(memInfo.getMembersPkno())){
                mHeadAgent.addMem(memInfo);
            }else{
                mHeadAgent.check(memInfo);
            }
        }
    }
    /**
     * 输入监听，切换按钮
     */
    private final TextWatcher watcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i,
                                      int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1,
                                  int i2) {
            if (mChatEditText1.getText().toString().equals("")) {
                if (mBtnAdd.getVisibility() == View.GONE) {
                    mBtnAdd.setVisibility(View.VISIBLE);
                }
                if (mEnterChatView1.getVisibility() == View.VISIBLE) {
                    mEnterChatView1.setVisibility(View.GONE);
                }
            } else {
                if (mBtnAdd.getVisibility() == View.VISIBLE) {
                    mBtnAdd.setVisibility(View.GONE);
                }
                if (mEnterChatView1.getVisibility() == View.GONE) {
                    mEnterChatView1.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Returns this activity, used by onSizeChanged to reach the window.
     */
    private Activity getActivity() {
        return this;
    }
}
