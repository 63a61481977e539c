/*
 * Shows a full-screen reward envelope that the user taps to open. A tap starts a frame animation
 * and asks BonusManager for a bonus, and this dialog is the registered listener, so the answer
 * comes back through onBonusUpdate. The flags isOpening, isDataResp and isAnimOnce let the delayed
 * animation callback and the data callback meet. Whichever of the two finishes second slides the
 * cover away, fades in the result and freezes the frame animation. dismiss cancels pending
 * main-thread callbacks and resets the flags and views, so the same instance can be shown again.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.bonus.BonusListener;
import com.ralvifen.ulife.bonus.BonusManager;
import com.ralvifen.ulife.bonus.entities.Bonus;
import com.ralvifen.ulife.bonus.entities.BonusQuery;
import com.ralvifen.ulife.utils.VoicePlayUtil;
import com.ralvifen.ulife.utils.XUtil;

public class RewardDialog extends Dialog implements View.OnClickListener, BonusListener {
	private Bonus mBonus;
	private Context mContext;
	private AnimationDrawable animationDrawable;
	private View mDisplayBgImage;
	private View mCoverContainer;
	private View mDoorTips;
	private TextView mRewardTips;
	/**
	 * Bound to the main looper and shared by the open-button timer and dismiss. Because of that,
	 * removeCallbacksAndMessages(null) in dismiss also drops an open callback still waiting from
	 * an earlier tap.
	 */
	private Handler mMainHandler;
	// 正在打开红包
	private boolean isOpening = false;
	// 是否已返回数据
	private boolean isDataResp = false;
	// 开红包动画是否播放完一次
	private boolean isAnimOnce = false;
	// 开红包动画
	private Animation inAnim;
	/**
	 * Played on the cover container in openAnimation, at the same moment that inAnim plays on the
	 * opened background.
	 */
	private Animation slideAnim;

	private RewardDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * This is the only public constructor, and it fixes the theme to R.style.RewardDialog.
	 */
	public RewardDialog(Context context) {
		this(context, R.style.RewardDialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		Window window = getWindow();
		if (window != null) {
			View dialogView = window.getDecorView();
			dialogView.setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(layoutParams);
		}
		setContentView(R.layout.reward_dialog_layout);

		View mCloseBtn = findViewById(R.id.reward_close_btn);
		View mContentContainer = findViewById(R.id.content_container);
		ImageView mOpenBtn = (ImageView) findViewById(R.id.open_btn);
		mDisplayBgImage = findViewById(R.id.opened_bg_image);
		mCoverContainer = findViewById(R.id.cover_container);
		mDoorTips = findViewById(R.id.door_tip);
		mRewardTips = (TextView) findViewById(R.id.reward_tips);

		mCloseBtn.setOnClickListener(this);
		mContentContainer.setOnClickListener(this);
		mOpenBtn.setOnClickListener(this);

		inAnim = AnimationUtils.loadAnimation(mContext, R.anim.reword_alpha_in);
		slideAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.reworad_open);
		// The cast requires the open button's drawable in the layout to be an AnimationDrawable.
		// The frame durations of that drawable set the delay before the envelope opens.
		animationDrawable = (AnimationDrawable) mOpenBtn.getDrawable();
		mMainHandler = new Handler(Looper.getMainLooper());
		// Registers this dialog to receive bonus results. The getBonus call in onClick depends on
		// this having run, and it runs once per instance, inside onCreate.
		BonusManager.getInst().setBonusListener(this);
	}

	public void show(String tip) {
		// super.show() comes first because on the first show it triggers onCreate, which looks up
		// mRewardTips. Setting the text before that point would hit a null field.
		super.show();

		if (TextUtils.isEmpty(tip)) {
			mRewardTips.setText(R.string.reward_cover_tips);
		} else {
			mRewardTips.setText(tip);
		}

		// Hides the door tip 1.5 seconds after each show. resetView makes it visible again on
		// dismiss.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mDoorTips.setVisibility(View.INVISIBLE);
			}
		}, 1500);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Stops a pending open callback from playing the open animation after the dialog is gone.
		mMainHandler.removeCallbacksAndMessages(null);
		resetView();
		VoicePlayUtil.stopPlayVoice();
	}

	private void resetView() {
		mBonus = null;
		isOpening = false;
		isDataResp = false;
		isAnimOnce = false;
		mDoorTips.setVisibility(View.VISIBLE);
		mDisplayBgImage.setVisibility(View.INVISIBLE);
		mCoverContainer.setVisibility(View.VISIBLE);
		// 重置动画
		animationDrawable.setVisible(true, true);
		// 重置显示
		findViewById(R.id.reward_empty).setVisibility(View.GONE);
		RelativeLayout itemYou = (RelativeLayout) findViewById(R.id.reward_you_item);
		// Puts each item back at the 1 dp top margin. This undoes the 65 dp margin that
		// updateItemsView applies when only one amount is positive.
		updateLayoutPosition(itemYou, false);
		itemYou.setVisibility(View.VISIBLE);
		RelativeLayout itemPoint = (RelativeLayout) findViewById(R.id.reward_point_item);
		itemPoint.setVisibility(View.VISIBLE);
		updateLayoutPosition(itemPoint, false);
	}

	/**
	 * A null bonus, or one with both amounts at 0, shows the empty view. For example, bonus 0 and
	 * ubit 0 lead straight to updateEmptyView.
	 */
	private void updateBonus(Bonus bonus) {
		if (bonus == null
				|| (bonus.getBonusAmount() == 0 && bonus.getUbitAmount() == 0)) {
			updateEmptyView();
		} else {
			updateItemsView(bonus);
		}
	}

	private void updateEmptyView() {
		findViewById(R.id.reward_you_item).setVisibility(View.GONE);
		findViewById(R.id.reward_point_item).setVisibility(View.GONE);
		findViewById(R.id.reward_empty).setVisibility(View.VISIBLE);
	}

	/**
	 * Shows each item whose amount is above 0 and writes that amount into it. For example, bonus
	 * 10 and ubit 0 shows the point item with "10", hides the you item and moves the point item
	 * down to the 65 dp margin.
	 */
	private void updateItemsView(Bonus bonus) {
		RelativeLayout currentRelativeLayout = null;
		if (bonus.getBonusAmount() > 0) {
			currentRelativeLayout = (RelativeLayout) findViewById(R.id.reward_point_item);
			currentRelativeLayout.setVisibility(View.VISIBLE);

			TextView pouintNum = (TextView) findViewById(R.id.reward_point_num);
			String num = String.valueOf(bonus.getBonusAmount());
			pouintNum.setText(num);
		}
		if (bonus.getUbitAmount() > 0) {
			currentRelativeLayout = (RelativeLayout) findViewById(R.id.reward_you_item);
			currentRelativeLayout.setVisibility(View.VISIBLE);

			TextView youNum = (TextView) findViewById(R.id.reward_you_num);
			String num = String.valueOf(bonus.getUbitAmount());
			youNum.setText(num);
		}

		// When neither amount is positive, no layout was picked and the empty view is shown. For
		// example, bonus -1 and ubit 0 gets past updateBonus but still ends up here.
		if (currentRelativeLayout == null) {
			updateEmptyView();
		} else {
			// With exactly one amount at 0, the other item is hidden and the shown item is moved
			// down. With both amounts positive, both items keep the 1 dp margin set by resetView.
			if (bonus.getBonusAmount() == 0) {
				findViewById(R.id.reward_point_item).setVisibility(View.GONE);
				updateLayoutPosition(currentRelativeLayout, true);
			} else if (bonus.getUbitAmount() == 0) {
				findViewById(R.id.reward_you_item).setVisibility(View.GONE);
				updateLayoutPosition(currentRelativeLayout, true);
			}

		}
	}

	private void updateLayoutPosition(RelativeLayout mLayout, boolean isCenter) {
		android.view.ViewGroup.LayoutParams layoutParams = mLayout
				.getLayoutParams();
		ViewGroup.MarginLayoutParams marginLayoutParams;
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
		} else {
			// Layout params that are not margin-capable are copied into new MarginLayoutParams, so
			// a top margin can be set on them.
			marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
		}

		if (isCenter) {
			marginLayoutParams.topMargin = XUtil.dip2px(mContext, 65);
		} else {
			marginLayoutParams.topMargin = XUtil.dip2px(mContext, 1);
			mLayout.setLayoutParams(marginLayoutParams);
		}
		mLayout.setLayoutParams(marginLayoutParams);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.reward_root) {
			dismiss();
		} else if (view.getId() == R.id.reward_close_btn) {
			dismiss();
		} else if (!isOpening && view.getId() == R.id.open_btn) {
			isOpening = true;

			// 动画播放完一次后，若数据已返回则开箱
			mMainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					synchronized (this) {
						// Records that one full animation cycle has passed. If data arrives after
						// this point, onBonusUpdate opens the envelope at once.
						isAnimOnce = true;
						if (isDataResp) {
							openAnimation();
							// 停止动画
							animationDrawable.stop();
							// After stopping, the animation freezes on the frame at index 5 and
							// does not loop back.
							animationDrawable.selectDrawable(5);
						}
					}
				}
			}, getAnimationDuration());

			// 打开动画
			animationDrawable.start();
			// 后台请求红包
			BonusManager.getInst().getBonus(mContext);
		}
	}

	/**
	 * Adds up the duration of each frame to get one cycle length. For example, 6 frames of 100 ms
	 * each give 600 ms, which becomes the delay before the open callback runs.
	 */
	private int getAnimationDuration() {
		int duration = 0;
		for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
			duration += animationDrawable.getDuration(i);
		}
		return duration;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
		resetView();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBonusQuery(BonusQuery query) {
	}

	@Override
	public void onBonusUpdate(Bonus bonus) {
		synchronized (this) {
			// Results that arrive while no open is in progress, before a tap or after dismiss, are
			// dropped.
			if (!isOpening) {
				return;
			}
			mBonus = bonus;
			isDataResp = true;

			// The result views are filled as soon as the data arrives, before the opening
			// animation plays.
			updateBonus(bonus);
			if (isAnimOnce) {
				openAnimation();
				// 停止动画
				animationDrawable.stop();
				animationDrawable.selectDrawable(5);
			}
		}
	}

	private void openAnimation() {
		// The sound starts on its own thread, so this call returns without waiting for it. dismiss
		// stops the sound through VoicePlayUtil.stopPlayVoice.
		new Thread(new Runnable() {
			@Override
			public void run() {
				VoicePlayUtil.StartAssetVoice(mContext, "cash_received.mp3");
			}
		}).start();
		// The two animations run together: the cover slides out while the opened background fades
		// in. Each end listener hides the cover, and the end of the fade also makes the background
		// visible.
		slideAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCoverContainer.setVisibility(View.GONE);
			}
		});
		mCoverContainer.startAnimation(slideAnim);
		inAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCoverContainer.setVisibility(View.GONE);
				mDisplayBgImage.setVisibility(View.VISIBLE);
			}
		});
		mDisplayBgImage.startAnimation(inAnim);
	}
}
