/*
 * Shows a bottom sheet with one grid cell per ShareItemEnum constant and a cancel button. It has
 * two modes set by the constructor: a link with title, description and icon path, or a ready
 * bitmap. A tap on a cell calls ShareUtil with scene 0 or 1, reports SHARE_SUCCESS and closes the
 * dialog. setShareUtil must be called before any cell is tapped.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.model.ShareItemEnum;
import com.ralvifen.ulife.utils.ShareUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ShareDialog extends Dialog {

	private Activity mContext;
	TextView btn_cancel;
	GridView mGridViewPM;
	Resources mResources;
	ShareUtil mShareUtil;
	private Bitmap bitmap;
	private String shareUrl;
	private String title;
	private String description;
	String iconPath;
	/**
	 * Link mode: bitmap stays null, so a tap picks the share target from the tapped item's name.
	 */
	public ShareDialog(Activity context, String shareUrl, String title, String description, String iconPath) {
		super(context, R.style.dialogs);
		this.mContext = context;
		this.shareUrl = shareUrl;
		this.title = title;
		this.description = description;
		this.iconPath = iconPath;
	}

	/**
	 * Bitmap mode: a tap on any cell shares this bitmap with scene 0, whichever item was tapped.
	 */
	public ShareDialog(Activity context, Bitmap bitmap) {
		super(context, R.style.dialogs);
		this.mContext = context;
		this.bitmap = bitmap;
	}

	/**
	 * Must run before a grid item is tapped, because the click handler calls mShareUtil without a
	 * null check.
	 */
	public void setShareUtil(ShareUtil shareUtil) {
		mShareUtil = shareUtil;
		mResources = mContext.getResources();
		initRegistInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(mContext).inflate(R.layout.share_dialog,
				null);
		mGridViewPM = (GridView) view.findViewById(R.id.share_grid);
		btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		setContentView(view);

		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
		Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = window.getAttributes();
		// The sheet is the display width minus XUtil.dip2px(mContext, 20) px, and sits at the
		// bottom of the screen.
		lp.width = d.getWidth() - XUtil.dip2px(mContext, 20);
		window.setAttributes(lp);
		setData();
	}

	private void setData() {
		// One cell per enum constant, in declaration order.
		List<ShareItemEnum> shareItemList = Arrays.asList(ShareItemEnum.values().clone());
		ShareGridviewAdapter adapter = new ShareGridviewAdapter(mContext,
				shareItemList);
		mGridViewPM.setAdapter(adapter);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareDialog.this.dismiss();
			}
		});
	}

	public class ShareGridviewAdapter extends BaseAdapter {

		private Activity mContext;
		private List<ShareItemEnum> mList;
		private ViewHolder holder;

		public ShareGridviewAdapter(Activity context,
				List<ShareItemEnum> lvList) {
			mContext = context;
			mList = lvList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup paret) {
			final ShareItemEnum mShareItemEnum = mList.get(position);
			// Inflates a cell only when there is no recycled view, and otherwise reuses the
			// ViewHolder stored as that view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.share_gridview_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.id_iv_share_icon);
				holder.txtDes = (TextView) convertView
						.findViewById(R.id.txt_des);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.imageView.setImageResource(mShareItemEnum.getImageID());

			holder.txtDes.setText(mShareItemEnum.getValue());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// When a bitmap is set, it is sent to WeChat friends (scene 0). Otherwise the
					// link branch below is checked by item name.
					if(bitmap!=null){
						mShareUtil.initWX(mContext);
						mShareUtil.share2weixin(0,bitmap,"");
					}
					//0代表微信好友
					else if (mShareItemEnum.toString()
							.equals("wechat")) {
						mShareUtil.initWX(mContext);
						mShareUtil.share2weixin(0,shareUrl,title,description,returnBitmap(iconPath));
					} else if (mShareItemEnum.toString().equals(
							"wechatmoments")) {
						mShareUtil.initWX(mContext);
						// Scene 1 gets title and description joined with a comma as its title, and
						// an empty description.
						mShareUtil.share2weixin(1,shareUrl,title+","+description,"",returnBitmap(iconPath));

					}
					// This runs after every tap, whichever branch was taken.
					CouponManager.getInst().reportBehavior(getContext(), "SHARE_SUCCESS", null);
					ShareDialog.this.dismiss();
				}
			});
			return convertView;
		}
		class ViewHolder {
			ImageView imageView;
			TextView txtDes;
		}
		/**
		 * Builds the link thumbnail from Fresco's main disk cache, using the url as the cache key.
		 * A null url gives the app logo, and a url that is not cached gives null.
		 */
		private Bitmap returnBitmap(String url){
			if (url != null ) {
				FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainDiskStorageCache().getResource(new SimpleCacheKey(url));
				if (resource != null) {
					File file=resource.getFile();
					if(file!=null){
						BitmapFactory.Options opts=new BitmapFactory.Options();
						opts.inJustDecodeBounds=false;
						// The sample size grows with file size. For example, a 100 KB file gives
						// 102400 / 32768 = 3, plus 1, so 4, and the image is decoded at a quarter
						// of its width and height.
						if(file.length()>32*1024){
							opts.inSampleSize = (int) (file.length() / (32 *
									1024))+ 1;
						}else {
							opts.inSampleSize = 1;
						}
						// RGB_565 uses 2 bytes per pixel, which keeps the decoded thumbnail small.
						opts.inPreferredConfig = Bitmap.Config.RGB_565;
						opts.inPurgeable = false;
						return BitmapFactory.decodeFile(file.getPath(),opts);
					}
				}
			} else {
				return	BitmapFactory.decodeResource(mContext.getResources(),
						R.mipmap.logo);
			}
			return	null;
		}
	}

	private void initRegistInfo() {
	}
}
