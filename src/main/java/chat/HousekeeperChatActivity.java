/*
 * Runs a one-to-one chat screen between the signed-in user and one chat partner whose profile is
 * fetched when the screen opens. The ChatMsgAgent and HttpHistoryMsg report results back through
 * onSuccess and onFail, keyed by a type code. A profile result stores the partner's phone and
 * member key, and a non-empty key starts a history request. The history (type 3008) then replaces
 * the whole message list. Outgoing text, voice and image messages are saved to ChatMessageDao,
 * shown at once, uploaded, and later marked success or fail in both the adapter and the database.
 * A broadcast receiver re-fetches the history whenever a new chat message is announced.
 */
package chat;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.adapter.ChatListAdapter;
import chat.db.ChatMessageDao;
import chat.model.ChatMessage;
import chat.model.ChatMessage.LayoutType;
import chat.model.ChatMessage.SendType;
import chat.utils.ChatRecorderHelper;
import chat.widgets.ChooseAddressPop;
import chat.widgets.SizeNotifierRelativeLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.KeyBoardUtil;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpHistoryMsg;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.receiver.BlkGeTuiReceiver;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.ChatHistoryMessage;
import com.ralvifen.ulife.model.HouseKeeperInfo;
import com.ralvifen.ulife.base.GetCamaraBaseActivity;
import com.ralvifen.ulife.ui.activity.MessageActivity;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.decoration.DividerColorDecoration;
import com.ralvifen.ulife.view.imageview.ImageViewShowPopWindow;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;
import com.ralvifen.ulife.view.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 与管家聊天界面
 * 
 */
public class HousekeeperChatActivity extends GetCamaraBaseActivity implements SizeNotifierRelativeLayout.SizeNotifierRelativeLayoutDelegate,  View.OnClickListener, View.OnTouchListener,
        RecyclerViewItemClickListener, XRecyclerView.XRecyclerOnTouchCallBack, ChatListener {

    /**
     * 聊天来源(管家聊天)
     */
    public static final String CHAT_TYPE = "chat";
    RecyclerView mRecyclerView;


    private ChooseAddressPop mAddressPop;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so it lives exactly as long
     * as the activity.
     */
    private MsgReceiver mMsgReceiver;
	SizeNotifierRelativeLayout mSizeNotifierRelativeLayout;

    RelativeLayout mTitleView;
    LinearLayout mRecoderLl;
    RelativeLayout mEditRl;
    LinearLayout mChooseLl;ImageView mKeyboard;
    EditText mChatEditText;
    LinearLayout mBottomRl;

    Button mEnterText;
    ImageView mVoice;
    ImageView mBtnAdd;
    ImageView mChooseImg;

	RelativeLayout mBack;
    View chat_content;
    View no_data;

    SimpleDraweeView id_head_icon;
    ImageView btn_call;
    LinearLayout ll_info;
    RelativeLayout right_rl;
    TextView txt_name;
    TextView txt_building;


	/**
	 * Screen height in pixels, filled by getHeight; touch handlers compare a touch's Y against
	 * this minus the bottom bar height to decide whether the tap was above the input bar.
	 */
	private int mHeight;
	private ChatMessageDao mMessageDao;
	private HttpHistoryMsg mHistoryQuery;
	private LoadingDialog mLoadingDialog;

	/**
	 * Renders mChatMessages; the adapter is built on that same list, so adapter add and clear
	 * calls act on it.
	 */
	private ChatListAdapter mAdapter;
	private ChatRecorderHelper mRecorderHelper;
	private ChatMsgAgent mChatMsgAgent;

	/**
	 * Copied onto every message built in sendMessage.
	 */
	private boolean isMultipleSend = false;
	/**
	 * Backing list handed to ChatListAdapter in initView.
	 */
	private ArrayList<ChatMessage> mChatMessages = new ArrayList<ChatMessage>();


    /**
     * Stays null until a partner-info result arrives; the call button checks it before dialing.
     */
    private String houseKeeperPhone; //管家的电话号码
    /**
     * Also null until partner info arrives; sending, image picking, recording and the broadcast
     * receiver all check it first, and it is written as the to-number of every outgoing message.
     */
    private String houseKeeperMemPkno; //管家的用户主键
    /**
     * The order matters: views are looked up first because initView attaches listeners to them,
     * and initView runs before initData because initData calls setHelper on the adapter that
     * initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        mRecyclerView=(RecyclerView)findViewById(R.id.chat_list_view);
        mSizeNotifierRelativeLayout = (SizeNotifierRelativeLayout)findViewById(R.id.chat_layout);
        mChatEditText = (EditText)findViewById(R.id.chat_edit_text1);mEnterText = (Button)findViewById(R.id.btn_send);
        mTitleView = (RelativeLayout)findViewById(R.id.title_view);
        mRecoderLl = (LinearLayout)findViewById(R.id.recoder_btn);
        mEditRl = (RelativeLayout)findViewById(R.id.edittext_layout);
        mChooseLl = (LinearLayout)findViewById(R.id.chat_choose);
        mBottomRl = (LinearLayout)findViewById(R.id.bottomlayout);
        mKeyboard = (ImageView)findViewById(R.id.chat_keyboard);
        mVoice = (ImageView)findViewById(R.id.chat_voice);
        mBtnAdd = (ImageView)findViewById(R.id.chat_add);
        mChooseImg = (ImageView)findViewById(R.id.chose_img);
		mBack =  (RelativeLayout) findViewById(R.id.left_rl);
        id_head_icon=(SimpleDraweeView) findViewById(R.id.id_head_icon);
        ll_info= (LinearLayout)findViewById(R.id.ll_info);
        txt_name= (TextView)findViewById(R.id.txt_name);
        txt_building= (TextView)findViewById(R.id.txt_building);
        btn_call = (ImageView)findViewById(R.id.btn_call);
        chat_content=findViewById(R.id.chat_content);
        no_data=findViewById(R.id.no_data);
        right_rl=(RelativeLayout)findViewById(R.id.right_rl);
        mPageName="找管家";

        // Stores the status bar height in a shared static field before any layout work reads it.
        AndroidUtilities.statusBarHeight = getStatusBarHeight();
        initView();
        initData();
        // Registered last; until the partner key is known the receiver ignores broadcasts, because
        // its request needs that key.
        registerReceiver(mMsgReceiver = new MsgReceiver(), new IntentFilter(BlkGeTuiReceiver.HOUSE_KEEPER_CHAT_MSG_RECEIVER));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("message")) {
            ChatMessage message = (ChatMessage) intent.getSerializableExtra("message");
            String toNumer = "";
            if (message != null) {
                toNumer = message.getToNumber();
            }
        }
    }

    /**
     * Wires all click and touch listeners to this activity, sets up the message list and its
     * adapter, and reads the screen height.
     */
    @Override
    public void initView() {
        super.initView();
        mHistoryQuery=new HttpHistoryMsg(mContext,this);
        isOtherHold=false;
        mLoadingDialog=new LoadingDialog(mContext,"正在加载...",false);
        right_rl.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mKeyboard.setOnClickListener(this);
		mBack.setOnClickListener(this);
        mSizeNotifierRelativeLayout.setOnTouchListener(this);
        mChooseImg.setOnClickListener(this);
        mEnterText.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        mRecoderLl.setOnTouchListener(this);
        mChatEditText.addTextChangedListener(watcher1);

        // Makes the size-notifying root layout call onSizeChanged on this activity.
        mSizeNotifierRelativeLayout.delegate = this;

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        DividerColorDecoration decoration=new DividerColorDecoration(DividerItemDecoration.VERTICAL);
        // The divider is given a transparent color, so it adds spacing between items without a
        // visible line.
        decoration.setColor(getResources().getColor(org.libsdl.app.R.color.transparent));
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new ChatListAdapter(this, mChatMessages,this);
        mAdapter.setOnItemClickListner(this);
        mRecyclerView.setAdapter(mAdapter);
        // Any touch on the list whose Y lies above the bottom bar closes the more-options panel
        // and the keyboard; returning false leaves the event to the list so it still scrolls.
        // Example: mHeight 1920 and a bar 150 high give a limit of 1770, so a touch at Y 900 hides
        // them while one at Y 1800 does not.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mBottomRl != null) {
                    int h = mBottomRl.getHeight();
                    if (event.getY() < (mHeight - h)) {
                        hideChooseView();
                        KeyBoardUtil.closeKeyboard(HousekeeperChatActivity.this);
                    }
                }
                return false;
            }
        });

        // The building name is shown only when a bound area exists; otherwise the label keeps its
        // layout text.
        if(BindCommunityManager.getInstance().getBindCurrentArea() !=null)
        {
              String str= BindCommunityManager.getInstance().getBindCurrentArea().getBuildingName();
              txt_building.setText("("+str+"优管家)");
        }
        //获取屏幕高度
        getHeight();
    }

    /**
     * Creates the recorder helper and the message DAO only once, reusing them on later calls, but
     * builds a new ChatMsgAgent each time before asking it for the chat partner.
     */
    @Override
    public void initData() {
        String toNumber = "";
        if (getIntent().hasExtra("message")) {
            ChatMessage message = (ChatMessage) getIntent().getSerializableExtra("message");
            if (message != null) {
                toNumber = message.getToNumber();
            }
        }

        if (mRecorderHelper == null) {
            mRecorderHelper = new ChatRecorderHelper(this);
        }

        if (mMessageDao == null) {
            mMessageDao = new ChatMessageDao(this);
        }
        mAdapter.setHelper(mRecorderHelper);
        mChatMsgAgent = new ChatMsgAgent(this, this);
        // The reply arrives through onSuccess or onFail with TYPE_OF_GET_HOUSEKEEPER_INFO.
        requestChatPartner(mChatMsgAgent);
	}

    /**
     * Asks for the person this screen chats with (here the housekeeper of the default house);
     * the answer is handled as type 1006.
     */
    protected void requestChatPartner(ChatMsgAgent agent) {
        agent.getHouseKeeperInfo();
    }


	/**
	 * Switches the input bar to text mode: the edit box and voice button are shown, and the record
	 * button and keyboard button are hidden.
	 */
	private void showTextRl() {

        mEditRl.setVisibility(View.VISIBLE);
        mRecoderLl.setVisibility(View.GONE);
        mVoice.setVisibility(View.VISIBLE);
        mKeyboard.setVisibility(View.GONE);

	}

	/**
	 * Mirror of showTextRl: hides the edit box and voice button, and shows the keyboard button and
	 * the hold-to-record area.
	 */
	private void showVoiceRl() {
        mEditRl.setVisibility(View.GONE);
        mVoice.setVisibility(View.GONE);
        mKeyboard.setVisibility(View.VISIBLE);
        mRecoderLl.setVisibility(View.VISIBLE);
	}


    /**
     * A non-empty list replaces everything shown and scrolls to the end; an empty list leaves the
     * current messages as they are.
     */
    private void getMessageFromRecorder(int count, List<ChatMessage> list) {
        if (list.size() > 0) {
            mAdapter.clear();
            mAdapter.add(list);
            gotoLastMessage();
        }
    }



    /**
     * 发送信息
     *
     * @param messageText
     *            信息内容
     * @param layoutType
     *            信息类型
     */
    public void sendMessage(String messageText, LayoutType layoutType) {
        // Only an empty text message is refused; for example "   " trims to length 0 and shows a
        // toast. Voice and image messages carry a file path or URI in messageText, so they are not
        // checked.
        if (messageText.trim().length() == 0 && layoutType == LayoutType.out_text) {
            Toaster.showShort(this, "请输入内容!");
            return;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageText(messageText);
        chatMessage.setLayoutType(layoutType.ordinal());
        // The millisecond send time later serves, together with the to-number, as the key for
        // updating this message's row in the database.
        chatMessage.setMessageTime(System.currentTimeMillis());
        // Falls back to an empty owner number when no user is signed in.
        chatMessage.setOwnNumber(UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno());
        chatMessage.setToNumber(houseKeeperMemPkno);
        chatMessage.setIsMultipleSend(isMultipleSend);
		chatMessage.setSendFromWhatFace(CHAT_TYPE);
        if (layoutType == LayoutType.out_voice) {
            Logger.e("time---->" + mRecorderHelper.getRecodeTime());
            // The recorded length is passed through XUtil.floatToInt, and a single quote is
            // appended as the display unit.
            chatMessage.setSoundTime(XUtil.floatToInt(mRecorderHelper.getRecodeTime()) + "\'");
        }
        // Saved and shown before the upload starts, so onSuccess or onFail can find the same row
        // by to-number and time and flip its send status.
        mMessageDao.saveMessage(chatMessage);
        mAdapter.add(chatMessage);
        gotoLastMessage();
        // The upload outcome comes back as TYPE_OF_CHAT_SEND_MSG in onSuccess, or as one of the
        // send and upload types in onFail.
        mChatMsgAgent.uploadMsgFile(getApplicationContext(), chatMessage);
	}


    @Override
    public void onSizeChanged(int keyboardHeight) {
        Rect localRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    }

    /**
     * Besides removing the receiver, it stops any voice message the adapter is playing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMsgReceiver);
        mAdapter.stopVoice();
    }


    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Actions that talk to the partner (send, pick image, call) first pass BindCommunityManager's
     * audit check and then need partner data; the layout switches and navigation need neither.
     */
    @Override
    public void onClick(View v) {
        if (v == mEnterText) {
            if (BindCommunityManager.getInstance().checkAuditStatus(mContext)) {
                if (houseKeeperMemPkno != null) {
                    KeyBoardUtil.closeKeyboard(HousekeeperChatActivity.this);
                    sendMessage(mChatEditText.getText().toString(), LayoutType.out_text);
                    // Clearing the box makes watcher1 swap the send button back to the add button.
                    mChatEditText.setText("");
                } else {
                    Toaster.showLong(mContext, "暂无管家信息！");
                    KeyBoardUtil.closeKeyboard(HousekeeperChatActivity.this);
                }
            }
        }
        else if (mChooseImg == v) {
            if (BindCommunityManager.getInstance().checkAuditStatus(mContext)) {
                if (houseKeeperMemPkno != null) {
                    chooseImage();
                } else {
                    Toaster.showLong(mContext, "暂无管家信息！");
                }
            }
        }
        else if (v == mVoice) {
            KeyBoardUtil.closeKeyboard(HousekeeperChatActivity.this);
            showVoiceRl();
        }
        else if (v== mKeyboard) {
            KeyBoardUtil.closeKeyboard(HousekeeperChatActivity.this);
            showTextRl();
        }
        else if (v ==mBtnAdd) {
            KeyBoardUtil.closeKeyboard(HousekeeperChatActivity.this);
            showChooseView();
        }
        else if(v==mBack){
            KeyBoardUtil.closeKeyboard(HousekeeperChatActivity.this);
            finish();
            // The slide animation is set right after finish so it applies to this closing
            // transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if(v ==btn_call) {
            if (BindCommunityManager.getInstance().checkAuditStatus(mContext)) {
                if (houseKeeperPhone != null) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + Uri.parse(houseKeeperPhone));
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    Toaster.showLong(mContext, "暂无管家电话！");
                }
            }
        }
        else if(v==right_rl){
            startActivity(new Intent(mContext, MessageActivity.class));

        }

    }

    /**
     * 隐藏底部更多相册、头像、拍照布局
     */
    private void hideChooseView() {
        if (mChooseLl.getVisibility() == View.VISIBLE) {
            mChooseLl.setVisibility(View.GONE);
        }
    }

    /**
     * 显示底部更多相册、头像、拍照布局
     */
    private void showChooseView() {
        if (mChooseLl.getVisibility() == View.GONE) {
            mChooseLl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * On the record button, a press starts recording only if the audit check passes and a partner
     * key exists. Release stops recording and sends the file path only when the helper's isTrue
     * flag is set. Cancel stops without sending. True is returned for every view, so this handler
     * consumes all touches it gets, including those on the root layout.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == mRecoderLl) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (BindCommunityManager.getInstance().checkAuditStatus(mContext)) {
                    // Unlike the click handlers, this also treats an empty key as missing.
                    if (houseKeeperMemPkno==null || "".equals(houseKeeperMemPkno)) {
                        Toaster.showShort(HousekeeperChatActivity.this, "当前管家不在线!");
                    } else {
                        mRecorderHelper.recoderBtnActionDown();
                    }
                }
            } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                mRecorderHelper.recoderBtnActionUp();
                if (mRecorderHelper.isTrue) {
                    sendMessage(mRecorderHelper.recorder.path, LayoutType.out_voice);
                }
            } else if (MotionEvent.ACTION_CANCEL == motionEvent.getAction()) {
                Logger.e("MotionEvent.ACTION_CANCEL");
                mRecorderHelper.recoderBtnActionUp();
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private void getHeight() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        mHeight = dm.heightPixels;
    }

    @Override
    public void toPhoto() {
        super.toPhoto();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(intent, 3);
        } else {
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void getPlayImage(Intent data) {
        super.getPlayImage(data);
        String sendUrl=mPhotoGraphUri.toString();
        mChatMsgAgent.compressImg(sendUrl, new BitmapUtils.BitmapListener() {
            @Override
            public void result(Bitmap bitmap, String imgpath) {
                if (imgpath != null) {
                    String sendUrl = imgpath;
                    if (!sendUrl.contains("file")) {
                        sendUrl = "file://" + sendUrl;
                    }
                    sendMessage(sendUrl, LayoutType.out_img);
                } else {
                    Logger.e("compress img error");
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == ChatListAdapter.HIDEKEYBOARD) {
            hideChooseView();
            KeyBoardUtil.closeKeyboard(this);
        } else if (view instanceof ImageView) {
            List<Object> list = new ArrayList<Object>();
            list.add(mAdapter.get(position).getMessageText());
            ImageViewShowPopWindow pop = new ImageViewShowPopWindow(this, list, mSizeNotifierRelativeLayout, position, null);
            pop.showPop();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void touchCallBack(MotionEvent motionEvent) {
        if (mBottomRl != null) {
            int h = mBottomRl.getHeight();
            if (motionEvent.getY() < (mHeight - h)) {
                hideChooseView();
                KeyBoardUtil.closeKeyboard(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 returns a string under the "data" extra, which is sent as a text
        // message; a null intent is ignored.
        if (requestCode == 101 && data != null) {
            sendMessage(data.getStringExtra("data"), LayoutType.out_text);
        }
    }

    @Override
    public void onSuccess(int type, Object object) {
        if (type == BlkConstant.TYPE_OF_CHAT_SEND_MSG) {
            Logger.e("TYPE_OF_CHAT_SEND_MSG this");
            ChatMessage chatMessage = (ChatMessage) object;
            chatMessage.setSendType(SendType.success.ordinal());
            mAdapter.notifyDataSetChanged();
            ContentValues values = new ContentValues();
            values.put("send_status", SendType.success.ordinal());
            // The database row is found by the message's to-number and its send time written as a
            // decimal string.
            mMessageDao.updateMessage(chatMessage.getToNumber(), chatMessage.getMessageTime() + "", values);
        }else if (type == BlkConstant.TYPE_OF_GET_HOUSEKEEPER_INFO) {
            if(object!=null) {
                HouseKeeperInfo info = (HouseKeeperInfo) object;
                String formatStr = "";
                if (info.getHeadimageurl() != null) {
                    formatStr = info.getHeadimageurl();
                }
                // A null head image URL becomes an empty string before parsing, so setImageURI
                // gets a Uri rather than null.
                id_head_icon.setImageURI(Uri.parse(formatStr));
                mAdapter.setToheadUrl(info.getHeadimageurl());
                txt_name.setText(info.getNickName());
                houseKeeperPhone=info.getPhone();
                houseKeeperMemPkno=info.getMembersPkno();

                // History is requested only with a non-empty partner key, but the chat area is
                // shown in either case; a null profile shows the no-data view instead.
                if(houseKeeperMemPkno!=null && !"".equals(houseKeeperMemPkno)){
                    mLoadingDialog.showDialog();
                    mHistoryQuery.request(UserInfo.getInstance().getUser().getMembersPkno(), houseKeeperMemPkno);
                }
                chat_content.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
            }else{
                chat_content.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            }
        }else if (type == 3008) {
            if (object != null) {
                List<ChatMessage> chatHistoryMessages = new ArrayList<>();
                // The result text is parsed as a JSON array of ChatHistoryMessage beans, each
                // mapped to one ChatMessage.
                List<ChatHistoryMessage> chatHistoryMessagesBean = JSON.parseArray(object.toString(), ChatHistoryMessage.class);
                for (ChatHistoryMessage bean : chatHistoryMessagesBean) {
                    ChatMessage message=new ChatMessage();
                    Logger.e(bean.getFileUrl()+"------file");
                    // A file URL that is null, the text "null" or empty marks a text message;
                    // otherwise ".mp3" or ".MP3" anywhere in the URL marks voice, and any other
                    // URL marks an image. Example: a partner's "a.mp3" becomes coming_voice, while
                    // the same from the user becomes out_voice.
                    if(bean.getFileUrl()!=null && !"null".equals(bean.getFileUrl()) && !"".equals(bean.getFileUrl())){
                        if(bean.getFileUrl().contains(".mp3")||bean.getFileUrl().contains(".MP3")){
                            // Messages sent by the partner key are incoming; any other sender is
                            // treated as the user's own and marked as already sent successfully.
                            if(bean.getSender().equals(houseKeeperMemPkno)){
                                message.setLayoutType(LayoutType.coming_voice.ordinal());
                            }else{
                                message.setLayoutType(LayoutType.out_voice.ordinal());
                                message.setSendType(SendType.success.ordinal());
                            }
                            message.setMessageText(bean.getFileUrl());

                        }else{
                            if(bean.getSender().equals(houseKeeperMemPkno)){
                                message.setLayoutType(LayoutType.coming_img.ordinal());
                            }else{
                                message.setLayoutType(LayoutType.out_img.ordinal());
                                message.setSendType(SendType.success.ordinal());
                            }
                            Logger.e(bean.getFileUrl()+"------Imagefile");
                            message.setMessageText(bean.getFileUrl());
                        }
                    }else{
                        Logger.e(bean.getFileUrl()+"------file");
                        if(bean.getSender().equals(houseKeeperMemPkno)){
                            message.setLayoutType(LayoutType.coming_text.ordinal());
                        }else{
                            message.setLayoutType(LayoutType.out_text.ordinal());
                            message.setSendType(SendType.success.ordinal());
                        }
                        message.setMessageText(bean.getTranslatedTextContent());
                    }
                    message.setUploadUrl(bean.getFileUrl());
                    message.setMessageTimeStr(bean.getFormatedSendTime());
                    message.setToNumber(bean.getSender());
                    message.setSoundTime(bean.getSoundTimeLength());
                    // Only the scene code "pm" tags the message with CHAT_TYPE.
                    if(bean.getSceneCode().equals("pm")){
                        message.setSendFromWhatFace(CHAT_TYPE);
                    }
                    message.setOwnNumber(UserInfo.getInstance().getUser().getMembersPkno());
                    chatHistoryMessages.add(message);
                }
                // The list is reversed before display, so the server's order is flipped for
                // showing.
                Collections.reverse(chatHistoryMessages);
                getMessageFromRecorder(0, chatHistoryMessages);
            }
            // Runs even when the result is null, so the loading dialog is closed either way.
            mLoadingDialog.closeDialog();
        }
    }

    @Override
    public void onFail(int type, Object object) {
        // Failures to send, or to upload a voice or image file, mark the message failed both in
        // the adapter and in its database row; a failed profile request shows the no-data view.
        if (type == BlkConstant.TYPE_OF_CHAT_SEND_MSG || type == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE
                || type == BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE) {
            ChatMessage message = (ChatMessage) object;
            message.setSendType(SendType.fail.ordinal());
            mAdapter.notifyDataSetChanged();
            ContentValues values = new ContentValues();
            values.put("send_status", SendType.fail.ordinal());
            mMessageDao.updateMessage(message.getToNumber(), message.getMessageTime() + "", values);
        }else if (type == BlkConstant.TYPE_OF_GET_HOUSEKEEPER_INFO) {
            chat_content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetryMessage(ChatMessage msg) {
        msg.setSendType(SendType.sending.ordinal());
        mChatMsgAgent.uploadMsgFile(getApplicationContext(), msg);
        mAdapter.notifyDataSetChanged();
    }


    private class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(houseKeeperMemPkno!=null){
               mHistoryQuery.request(UserInfo.getInstance().getUser().getMembersPkno(), houseKeeperMemPkno);

            }
        }
    }

    private void receiverMsg(ChatMessage chatMessage) {
        // Adds the message only when its to-number matches the partner key.
        if(houseKeeperMemPkno.equals(chatMessage.getToNumber())){
            mAdapter.add((chatMessage));
            gotoLastMessage();
        }
    }

    private void gotoLastMessage() {
        // A new Handler is made on each call from the main thread, so the delayed scroll runs on
        // the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getItemCount() - 1 is the last index. The 100 ms delay lets the newly added
                // item be laid out before the scroll.
                mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
            }
        }, 100);
    }

    /**
     * Kept in a field so initView can attach the same watcher to mChatEditText.
     */
    private final TextWatcher watcher1 = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {

        }

        /**
         * 在edittext 内容改变的时候回调，根据是否有内容切换添加按钮和发送按钮的显示
         * watcher1：用于监听输入框输入状态，
         */
        @Override
        public void onTextChanged(CharSequence str, int start, int before, int count) {
            // Reads the field's full text rather than the change arguments, so clearing the box in
            // code, as the send click does, also brings the add button back.
            if (mChatEditText.getText().toString().equals("")) {
                if (mBtnAdd.getVisibility() == View.GONE) {
                    mBtnAdd.setVisibility(View.VISIBLE);
                }
                if (mEnterText.getVisibility() == View.VISIBLE) {
                    mEnterText.setVisibility(View.GONE);
                }
            } else {
                if (mBtnAdd.getVisibility() == View.VISIBLE) {
                    mBtnAdd.setVisibility(View.GONE);
                }
                if (mEnterText.getVisibility() == View.GONE) {
                    mEnterText.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    };



}
