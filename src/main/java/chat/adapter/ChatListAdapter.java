/*
 * Shows a chat conversation as six row layouts, incoming and outgoing text, image and voice,
 * choosing each from the message's layout type. getItemViewType, getView and createViewHolder turn
 * that type into an inflated layout and a holder that caches its views, and onBindViewHolder fills
 * the holder from the message. Voice playback runs in a loop: a touch calls startSound, which
 * stops any other playing row and hands the file to SoundPlayUtil. The registered
 * ChatRecorderHelper then calls start and stop, which set the message's sound status and refresh
 * the list, so the next bind starts or stops the speaker animation. A remote incoming voice file
 * is first downloaded, saved by onSuccess and recorded by updateUploadUrl, and then played the
 * same way.
 */
package chat.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.ChatListener;
import chat.db.ChatMessageDao;
import chat.model.ChatMessage;
import chat.utils.ChatRecorderHelper;
import chat.utils.SoundPlayUtil;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.network.VolleyClient;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.utils.FileOperator;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.view.TalkImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 聊天列表所有消息类型的适配器
 */
public class ChatListAdapter extends BaseRecylerAdapter implements ChatRecorderHelper.SoundPlayCallBack, HttpResultCallBack {
    /**
     * Sentinel passed to the item click listener when the blank area of a row is tapped (see
     * getView), so the caller can tell it apart from real row positions, which are zero or more.
     */
    public static int HIDEKEYBOARD = -100;

    /**
     * Speaker animation of the voice row most recently bound with start status; one field is
     * shared by every voice row, so stop-status binds and stopVoice act on whichever row set it
     * last.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * Helper handed to SoundPlayUtil for playback; setHelper registers this adapter as its
     * callback so start and stop arrive here.
     */
    private ChatRecorderHelper mHelper;
    /**
     * Avatar URL of the other party, used only by incoming rows; null or empty shows the default
     * image instead.
     */
    private String mToheadUrl;
    /**
     * Row currently playing, or -1 for none; startSound compares against it to stop the previous
     * row and to ignore repeat touches on the same row, and stop resets it.
     */
    private int playPosition = -1;//正在播放语音的position
    private ChatListener mChatListener;
    /**
     * Created lazily by updateUploadUrl the first time a downloaded voice file is recorded.
     */
    private ChatMessageDao mDao;
    /**
     * Row whose voice download was requested last; onSuccess carries no position, so
     * updateUploadUrl reads this to find the message.
     */
    private int mPosition;

    public ChatListAdapter(Activity context, Object list, ChatListener listener) {
        super(context, list);
        mChatListener = listener;
    }

    public void setToheadUrl(String url) {
        mToheadUrl = url;
    }

    /**
     * Must run before any voice playback, because startSound passes mHelper on and the start/stop
     * callbacks only reach this adapter once it is registered here.
     */
    public void setHelper(ChatRecorderHelper Helper) {
        this.mHelper = Helper;
        Helper.setCallBack(this);
    }

    @Override
    public int getItemViewType(int position) {
        // The returned ordinal of ChatMessage.LayoutType is what getView and createViewHolder map
        // back to one of the six layouts.
        ChatMessage data = (ChatMessage) mList.get(position);
        return data.getLayoutType();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, int pos) {
        // Final copy so the click and touch listeners created below capture the position this
        // holder was bound to.
        final int position = pos;
        final ChatMessage message = (ChatMessage) mList.get(position);
        Log.d("xxx", "header: " + mToheadUrl);
        if (baseHolder instanceof ComingTextHolder) {
            ComingTextHolder holder = (ComingTextHolder) baseHolder;
            //判断头像
            if (mToheadUrl != null && !mToheadUrl.equals("")) {
                holder.head.setImageURI(Uri.parse(mToheadUrl));
            } else {
                holder.head.setBackgroundResource(R.mipmap.default_img);
            }
            holder.messageTextView.setText(message.getMessageText());
            checkIsVisibleTime(position, holder.timeTextView);
            longOnclick(holder.itemView);
        } else if (baseHolder instanceof ComingImageHolder) {
            ComingImageHolder holder = (ComingImageHolder) baseHolder;
            //判断头像
            if (mToheadUrl != null && !mToheadUrl.equals("")) {
                holder.head.setImageURI(Uri.parse(mToheadUrl));
            } else {
                holder.head.setBackgroundResource(R.mipmap.default_img);
            }
            // For image messages the message text holds the image location passed to
            // TalkImageView.
            holder.img.setImageUri(message.getMessageText(), null);
            //图片的点击事件
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mListener comes from the base adapter; it gets the real row position so the
                    // caller can look up the image message.
                    mListener.onItemClick(view, position);
                }
            });
            checkIsVisibleTime(position, holder.timeTextView);
            longOnclick(holder.itemView);
        } else if (baseHolder instanceof ComingVoiceHolder) {
            final ComingVoiceHolder holder = (ComingVoiceHolder) baseHolder;
            //判断头像
            if (mToheadUrl != null && !mToheadUrl.equals("")) {
                holder.head.setImageURI(Uri.parse(mToheadUrl));
            } else {
                holder.head.setBackgroundResource(R.mipmap.default_img);
            }
            checkIsVisibleTime(position, holder.timeTextView);
            Logger.e("adapter sound url------------------>" + message.getMessageText());
            message.setMessageText(message.getMessageText());
            holder.soundTime.setText(message.getSoundTime() + "'");
            // The sound status decides the icon: start swaps in the animated left drawable, stop
            // halts the animation and shows the static icon, and any other value just shows the
            // static icon.
            if (message.getSoundStatus() == ChatMessage.SoundStatusType.start.ordinal()) {
                holder.soundBtn.setBackgroundResource(R.drawable.sound_left_anim);
                // Stored in the shared field so a later stop-status bind or stopVoice can halt it.
                mAnimationDrawable = (AnimationDrawable) holder.soundBtn
                        .getBackground();
                if (!mAnimationDrawable.isRunning()) {
                    // Starts the animation 50 ms later on a Handler; the Runnable reads the shared
                    // field when it runs, so it starts whatever drawable the field holds at that
                    // moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAnimationDrawable.start();
                        }
                    }, 50);
                }
            } else if (message.getSoundStatus() == ChatMessage.SoundStatusType.stop.ordinal()) {
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                holder.soundBtn.setBackgroundResource(R.mipmap.left_sound3);
                // Resetting to normal means a stop status is acted on by only one bind; later
                // rebinds take the plain static branch.
                message.setSoundStatus(ChatMessage.SoundStatusType.normal.ordinal());
            } else {
                holder.soundBtn.setBackgroundResource(R.mipmap.left_sound3);
                Logger.e("else");
            }
            //是否未读
            if (message.getIsRead() == 0) {
                holder.txt_read.setVisibility(View.VISIBLE);
            } else if (message.getIsRead() == 1) {
                holder.txt_read.setVisibility(View.GONE);
            }
            // Returning false leaves the touch unconsumed, so the row's other handlers, such as
            // its long-click listener, still receive it.
            holder.soundRl.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent arg1) {
                    Logger.e(message.getMessageText() + "---->onTouch");
                    if (message.getMessageText() == null) {
                        Toaster.showShort(mContext, "播放错误,!文件为空!");
                    } else {
                        if (message.getMessageText().contains("http://")) {
                            mPosition = position;
                            //如果是接收下来的声音，先下载到本地，然后播放
                            VolleyClient.getInstance(mContext).downFile(mContext, 0, message.getMessageText(), ChatListAdapter.this);
                            //未读状态设置为已读
                            holder.txt_read.setVisibility(View.GONE);
                            // The read flag changes only in memory here; the database row gets
                            // isRead 1 only on the download path, inside updateUploadUrl.
                            message.setIsRead(1);
                        } else {
                            startSound(position);
                            //未读状态设置为已读
                            holder.txt_read.setVisibility(View.GONE);
                            message.setIsRead(1);
                        }
                    }
                    return false;
                }
            });
            longOnclick(holder.itemView);
        } else if (baseHolder instanceof OutTextHolder) {
            OutTextHolder holder = (OutTextHolder) baseHolder;
            //判断头像
            if (UserInfo.getInstance().getUser().getHeadimageurl() != null)
                holder.head.setImageURI(Uri.parse(UserInfo.getInstance().getUser().getHeadimageurl()));
            holder.messageTextView.setText(message.getMessageText());
            // Send state drives the indicators: sending shows the progress bar, fail shows the
            // retry icon, and any other state hides both.
            if (message.getSendType() == ChatMessage.SendType.sending.ordinal()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.imFail.setVisibility(View.GONE);
            } else if (message.getSendType() == ChatMessage.SendType.fail.ordinal()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.imFail.setVisibility(View.VISIBLE);
                holder.imFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list may have shrunk or shifted since this bind, so the position is
                        // range-checked and the message read again from the list rather than using
                        // the captured one.
                        if (mChatListener != null && position >= 0 && position < mList.size()) {
                            mChatListener.onRetryMessage((ChatMessage) mList.get(position));
                        }
                    }
                });
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.imFail.setVisibility(View.GONE);
            }
            checkIsVisibleTime(position, holder.timeTextView);
            longOnclick(holder.itemView);
        } else if (baseHolder instanceof OutImageHolder) {
            final OutImageHolder holder = (OutImageHolder) baseHolder;
            holder.img.setImageUri(message.getMessageText(), null);
            //判断头像
            if (UserInfo.getInstance().getUser().getHeadimageurl() != null)
                holder.head.setImageURI(Uri.parse(UserInfo.getInstance().getUser().getHeadimageurl()));
            if (message.getSendType() == ChatMessage.SendType.sending.ordinal()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.imFail.setVisibility(View.GONE);
            } else if (message.getSendType() == ChatMessage.SendType.fail.ordinal()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.imFail.setVisibility(View.VISIBLE);
                holder.imFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mChatListener != null && position >= 0 && position < mList.size()) {
                            mChatListener.onRetryMessage((ChatMessage) mList.get(position));
                        }
                    }
                });
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.imFail.setVisibility(View.GONE);
            }
            //图片的点击事件
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
            checkIsVisibleTime(position, holder.timeTextView);
            longOnclick(holder.itemView);
        } else if (baseHolder instanceof OutVoiceHolder) {
            OutVoiceHolder holder = (OutVoiceHolder) baseHolder;
            holder.soundTime.setText(message.getSoundTime());
            //判断头像
            if (UserInfo.getInstance().getUser().getHeadimageurl() != null)
                holder.head.setImageURI(Uri.parse(UserInfo.getInstance().getUser().getHeadimageurl()));
            // Same send-state handling as the outgoing text row, with this layout's own progress
            // bar and retry icon.
            if (message.getSendType() == ChatMessage.SendType.sending.ordinal()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.imFail.setVisibility(View.GONE);
            } else if (message.getSendType() == ChatMessage.SendType.fail.ordinal()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.imFail.setVisibility(View.VISIBLE);
                holder.imFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mChatListener != null && position >= 0 && position < mList.size()) {
                            mChatListener.onRetryMessage((ChatMessage) mList.get(position));
                        }
                    }
                });
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.imFail.setVisibility(View.GONE);
            }
            // Same status handling as the incoming voice row, using the right-facing drawables.
            if (message.getSoundStatus() == ChatMessage.SoundStatusType.start.ordinal()) {
                holder.soundBtn.setBackgroundResource(R.drawable.sound_right_anim);
                mAnimationDrawable = (AnimationDrawable) holder.soundBtn
                        .getBackground();
                if (!mAnimationDrawable.isRunning()) {
                    Logger.e("mAnimationDrawable.isRunning()---->");
                    if (!mAnimationDrawable.isRunning()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAnimationDrawable.start();
                            }
                        }, 50);
                    }
                }
            } else if (message.getSoundStatus() == ChatMessage.SoundStatusType.stop.ordinal()) {
                if (mAnimationDrawable != null) {
                    Logger.e("mAnimationDrawable.stop()---->");
                    mAnimationDrawable.stop();
                }
                holder.soundBtn.setBackgroundResource(R.mipmap.right_sound3);
                message.setSoundStatus(ChatMessage.SoundStatusType.normal.ordinal());
            } else {
                holder.soundBtn.setBackgroundResource(R.mipmap.right_sound3);
                Logger.e("else");
            }
            // Outgoing voice text is played directly as a local path; this row has no download
            // branch and no unread marker.
            holder.soundRl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    startSound(position);
                    return false;
                }
            });
            checkIsVisibleTime(position, holder.timeTextView);
            longOnclick(holder.itemView);
        }
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        // Maps the layout-type ordinal to its holder class; onBindViewHolder relies on these
        // classes to pick its branch, and an unknown type yields null.
        if (viewType == ChatMessage.LayoutType.coming_text.ordinal()) {
            return new ComingTextHolder(view);
        } else if (viewType == ChatMessage.LayoutType.coming_img.ordinal()) {
            return new ComingImageHolder(view);
        } else if (viewType == ChatMessage.LayoutType.coming_voice.ordinal()) {
            return new ComingVoiceHolder(view);
        } else if (viewType == ChatMessage.LayoutType.out_text.ordinal()) {
            return new OutTextHolder(view);
        } else if (viewType == ChatMessage.LayoutType.out_img.ordinal()) {
            return new OutImageHolder(view);
        } else if (viewType == ChatMessage.LayoutType.out_voice.ordinal()) {
            return new OutVoiceHolder(view);
        } else {
            Logger.e("createViewHolder else");
            return null;
        }
    }

    @Override
    public View getView(ViewGroup parent, int type) {
        View view = null;
        // Each layout-type ordinal picks one of six row layouts, matching createViewHolder.
        if (type == ChatMessage.LayoutType.coming_text.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_coming_text_item, null);
        } else if (type == ChatMessage.LayoutType.coming_img.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_coming_img_item, null);
        } else if (type == ChatMessage.LayoutType.coming_voice.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_coming_voice_item, null);
        } else if (type == ChatMessage.LayoutType.out_text.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_out_text_item, null);
        } else if (type == ChatMessage.LayoutType.out_img.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_out_img_item, null);
        } else if (type == ChatMessage.LayoutType.out_voice.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_out_voice_item, null);
        } else {
            Logger.e("getView else");
        }
        // Tapping the blank area of any row reports HIDEKEYBOARD instead of a position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(view, HIDEKEYBOARD);
            }
        });
        return view;
    }

    private void longOnclick(View view) {
        // Returning true consumes the long press, so a long press on a row does not also fire its
        // click listener.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Logger.e("longOnclick--->");
                return true;
            }
        });
    }

    @Override
    public void start(int position) {
        ((ChatMessage) mList.get(position)).setSoundStatus(ChatMessage.SoundStatusType.start.ordinal());
        this.notifyDataSetChanged();
    }

    @Override
    public void stop(int position) {
        // Clearing playPosition first lets the same row be played again; the stop status makes the
        // next bind halt the animation and reset the row to normal.
        playPosition = -1;
        ((ChatMessage) mList.get(position)).setSoundStatus(ChatMessage.SoundStatusType.stop.ordinal());
        this.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        Logger.e("onSuccess--------------->");
        // Only a byte[] payload is handled; any other result is ignored. The bytes are saved as
        // "<current millis>.mp3" in a voice folder under the SD card path, and the folder is
        // created if it is missing.
        if (jsonObject instanceof byte[]) {
            Logger.e("onSuccess-------instanceof-------->");
            try {
                String path = FileOperator.getSDCard() + "/ralvifen/voice/";
                String tempFileName = path + System.currentTimeMillis() + ".mp3";
                File saveVoice = new File(tempFileName);
                File userDir = new File(path);
                if (!userDir.exists())
                    userDir.mkdirs();
                FileOutputStream out = new FileOutputStream(saveVoice);
                // The stream is closed even when the write fails; an IOException then lands in the
                // catches below, updateUploadUrl is skipped and nothing plays.
                try {
                    out.write((byte[])jsonObject);
                    out.flush();
                } finally {
                    out.close();
                }
                updateUploadUrl(tempFileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Download failures are ignored, so the row stays unread and nothing plays.
     */
    @Override
    public void onFail(int type, int code, Object errorMsg) {}

    @Override
    public void onFail(int type, Object errorMsg) {}

    @Override
    public void onClick(View view) {}

    /**
     * Gives outgoing avatars a circular hierarchy plus the default image background, which stays
     * visible when the user has no avatar URL.
     */
    private void setOwnHead(SimpleDraweeView head) {
        //加载圆形图片
        RoundingParams roundingParams = RoundingParams.asCircle();
        head.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setRoundingParams(roundingParams).build());
        //自定义默认图片
        head.setBackgroundResource(R.mipmap.default_img);
    }

    /**
     * Circular hierarchy only; the default image for incoming rows is set at bind time when
     * mToheadUrl is empty.
     */
    private void setToHead(SimpleDraweeView head) {
        //加载圆形图片
        RoundingParams roundingParams = RoundingParams.asCircle();
        head.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setRoundingParams(roundingParams).build());
    }

    public void add(Object obj) {
        // A List argument is appended item by item, and anything else is added as one item; the
        // whole list is then refreshed.
        if (obj instanceof List) {
            this.mList.addAll((List) obj);
        } else {
            this.mList.add(obj);
        }
        Logger.e("add success");
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Removal shifts the positions of later rows, and the full refresh rebinds them so their
        // listeners capture the new positions.
        this.mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public ChatMessage get(int position) {
        // Casts the item to ChatMessage; an out-of-range position throws from the list.
        return (ChatMessage) mList.get(position);
    }

    private String transferLongToDate(long millSec) {
        // Formats milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    private void checkIsVisibleTime(int position, TextView tv) {
        // Shows the time label on every row, with no condition, and fills it with the message's
        // stored time string.
        tv.setVisibility(View.VISIBLE);
        tv.setText(((ChatMessage) mList.get(position)).getMessageTimeStr());
    }

    private void startSound(final int position) {
        // Example: with row 2 playing, a touch on row 5 calls stop(2), which marks row 2 stopped
        // and resets playPosition, then plays row 5. A second touch on row 5 while it plays does
        // nothing.
        if (playPosition != position) {
            if (playPosition != -1) {
                stop(playPosition);
            }
            playPosition = position;
            final String url = get(position).getMessageText();
            //播放语音
            SoundPlayUtil.StartPlaySound(mContext, mHelper, url, position);
        }
    }

    public void stopVoice() {
        // Halts only the animation in the shared field; message statuses and playPosition stay as
        // they are.
        if(mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            Logger.e("mAnimationDrawable.stop()---->");
            mAnimationDrawable.stop();
        }
    }

    /**
     * 更新uploadurl到数据库
     */
    private void updateUploadUrl(String uploadurl) {
        // The in-memory text becomes the local path, so later touches skip the download branch.
        // The database row, found by the peer number and the message time as a string, gets the
        // same path with isRead 1 before playback starts.
        if (mDao == null) {
            mDao = new ChatMessageDao(mContext);
        }
        ChatMessage message = (ChatMessage) mList.get(mPosition);
        message.setMessageText(uploadurl);
        //更新数据
        ContentValues values = new ContentValues();
        values.put("messageText", uploadurl);
        values.put("isRead", 1);
        mDao.updateMessage(message.getToNumber(), "" + message.getMessageTime(), values);
        startSound(mPosition);
    }

    /**
     * Incoming text row; like every holder it looks up its views once, and incoming holders use
     * setToHead for their avatar.
     */
    private class ComingTextHolder extends BaseRecyclerHolder {
        private TextView messageTextView;
        private TextView timeTextView;
        private SimpleDraweeView head;

        public ComingTextHolder(View itemView) {
            super(itemView);
            messageTextView = (TextView) itemView.findViewById(R.id.chat_coming_message_text);
            timeTextView = (TextView) itemView.findViewById(R.id.chat_coming_time_text);
            head = (SimpleDraweeView) itemView.findViewById(R.id.chat_coming_head);
            setToHead(head);
        }
    }

    private class ComingImageHolder extends BaseRecyclerHolder {
        private TextView timeTextView;
        private SimpleDraweeView head;
        private TalkImageView img;

        public ComingImageHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.chat_coming_head);
            timeTextView = (TextView) itemView.findViewById(R.id.chat_coming_time_text);
            img = (TalkImageView) itemView.findViewById(R.id.chat_coming_img);
            // Passes the left-side bubble drawable and the context to TalkImageView before any
            // image is bound.
            img.setLoad(R.drawable.dialogue_left, mContext);
            RoundingParams roundingParams = RoundingParams.asCircle();
            new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setRoundingParams(roundingParams)
                    .build();
            setToHead(head);
        }
    }

    /**
     * Incoming voice row, with the touch target, the speaker icon, the duration and the unread
     * marker.
     */
    private class ComingVoiceHolder extends BaseRecyclerHolder {
        private ImageView soundBtn;
        private SimpleDraweeView head;
        private TextView timeTextView;
        private TextView txt_read;
        private RelativeLayout soundRl;
        private TextView soundTime;

        public ComingVoiceHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.chat_coming_head);
            timeTextView = (TextView) itemView.findViewById(R.id.chat_coming_time_text);
            soundRl = (RelativeLayout) itemView.findViewById(R.id.sound_ll);
            soundBtn = (ImageView) itemView.findViewById(R.id.sound_btn);
            soundTime = (TextView) itemView.findViewById(R.id.soundTime);
            txt_read = (TextView) itemView.findViewById(R.id.txt_read);
            setToHead(head);
        }
    }

    /**
     * Outgoing text row; outgoing holders also hold a progress bar and a retry icon, and use
     * setOwnHead for their avatar.
     */
    private class OutTextHolder extends BaseRecyclerHolder {
        private TextView messageTextView;
        private TextView timeTextView;
        private SimpleDraweeView head;
        private ProgressBar progressBar;
        private ImageView imFail;
        public OutTextHolder(View itemView) {
            super(itemView);
            messageTextView = (TextView) itemView.findViewById(R.id.chat_out_message_text);
            timeTextView = (TextView) itemView.findViewById(R.id.chat_out_time_text);
            head = (SimpleDraweeView) itemView.findViewById(R.id.chat_out_head);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_out_text_pd);
            imFail = (ImageView) itemView.findViewById(R.id.chat_out_text_fail);
            setOwnHead(head);
        }
    }

    private class OutImageHolder extends BaseRecyclerHolder {
        private SimpleDraweeView head;
        private TextView timeTextView;
        private TalkImageView img;
        private ProgressBar progressBar;
        private ImageView imFail;
        public OutImageHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.chat_out_head);
            timeTextView = (TextView) itemView.findViewById(R.id.chat_out_time_text);
            img = (TalkImageView) itemView.findViewById(R.id.chat_out_img);
            // Passes the outgoing bubble drawable to TalkImageView.
            img.setLoad(R.drawable.balloon_outgoing_normal, mContext);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_out_img_pd);
            imFail = (ImageView) itemView.findViewById(R.id.chat_out_img_fail);
            setOwnHead(head);
        }
    }

    /**
     * Outgoing voice row; it shares the sound_ll, sound_btn and soundTime ids with the incoming
     * voice layout.
     */
    private class OutVoiceHolder extends BaseRecyclerHolder {
        private ImageView soundBtn;
        private SimpleDraweeView head;
        private TextView timeTextView;
        private TextView soundTime;
        private RelativeLayout soundRl;
        private ProgressBar progressBar;
        private ImageView imFail;

        public OutVoiceHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.chat_out_head);
            timeTextView = (TextView) itemView.findViewById(R.id.chat_out_time_text);
            soundRl = (RelativeLayout) itemView.findViewById(R.id.sound_ll);
            soundBtn = (ImageView) itemView.findViewById(R.id.sound_btn);
            soundTime = (TextView) itemView.findViewById(R.id.soundTime);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_out_voice_pd);
            imFail = (ImageView) itemView.findViewById(R.id.chat_out_voice_fail);
            setOwnHead(head);
        }
    }
}
