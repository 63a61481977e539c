/*
 * Lets a user rate a finished repair with three star ratings (default 5), a text review and up to
 * uploadMaxCount photos. Photos enter from the album screen, the camera (getPlayImage) or the
 * selection observer callback. Each path mirrors the static Bimp.tempSelectBitmap list into the
 * adapter, whose last entry is an add button until the limit is reached. Submitting checks the
 * text, converts the adapter's bitmaps to streams and uploads them if there are any. A
 * TYPE_OF_UPLOADER_FILE success passes the returned file list to submitReply, which calls
 * saveEvaluate. A TYPE_OF_REPAIR_EVALUATE success clears the shared selection and closes the
 * screen.
 */
package com.ralvifen.ulife.ui.activity;

import com.ralvifen.ulife.base.GetCamaraBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.SubmitImageAdapter;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestRepair;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.EvaluateInfo;
import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.observer.modifySelectedPhoto.SelectedImgObservable;
import com.ralvifen.ulife.observer.modifySelectedPhoto.SelectedImgObserver;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.AlbumHelper;
import com.ralvifen.ulife.utils.Bimp;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.RatingBar;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 物业评价界面
 */
public class PropertyEvaluateActivity extends GetCamaraBaseActivity implements View.OnClickListener,
		RecyclerViewItemClickListener,SelectedImgObserver {
	RelativeLayout mBack;
	Button mSave;
	RecyclerView repair_evaluate_recycler;
	RatingBar rb_Reaction, rb_Attitude, rb_Quality;
	EditText repair_evaluate_content;
	private SubmitImageAdapter mAdapter;
	private LoadingDialog mLoadingDialog;
	private HttpRequestRepair mHttpRequestRepair;
	private String repairPkno;
	/**
	 * Each rating starts at 5 and is overwritten by its bar's value cast to int, so for example
	 * 3.5 becomes 3.
	 */
	private int reactionCount = 5;
	private int attitudeCount = 5;
	private int qualityCount = 5;

	/**
	 * Passed both to the adapter and to MyAlbumActivity as "maxChoosePhotoCount", so the picker
	 * and the grid use the same limit.
	 */
	private int uploadMaxCount = 3; //需要限制选择图片的数量,拍照后图片也要统计

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_evaluate);
		mBack = (RelativeLayout) findViewById(R.id.left_rl);
		repair_evaluate_content = (EditText) findViewById(R.id.repair_evaluate_content);
		mSave = (Button) findViewById(R.id.id_save_repair_evaluate);
		repair_evaluate_recycler = (RecyclerView) findViewById(R.id.repair_evaluate_recycler);
		rb_Reaction = (RatingBar) findViewById(R.id.rb_Reaction);
		rb_Attitude = (RatingBar) findViewById(R.id.rb_Attitude);
		rb_Quality = (RatingBar) findViewById(R.id.rb_Quality);
		SelectedImgObservable.getInstance().registerObserver(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		// Without the extra, repairPkno stays null and is sent that way in the evaluation.
		if (getIntent().hasExtra("repairPkno")) {
			repairPkno = getIntent().getStringExtra("repairPkno");
		}
		mLoadingDialog = new LoadingDialog(mContext, "正在提交...", false);
		GridLayoutManager manager = new GridLayoutManager(mContext, 4);
		repair_evaluate_recycler.setLayoutManager(manager);
		SpacesItemDecoration decoration = new SpacesItemDecoration(0);
		repair_evaluate_recycler.addItemDecoration(decoration);
		mBack.setOnClickListener(this);
		mSave.setOnClickListener(this);
		rb_Reaction.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

			@Override
			public void onRatingChange(float ratingCount) {
				reactionCount = (int) ratingCount;
			}
		});
		rb_Attitude.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

			@Override
			public void onRatingChange(float ratingCount) {
				attitudeCount = (int) ratingCount;
			}
		});
		rb_Quality.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

			@Override
			public void onRatingChange(float ratingCount) {
				qualityCount = (int) ratingCount;
			}
		});
		repair_evaluate_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the character just before the cursor is checked. For example, with cursor
				// position 4 it checks index 3 and deletes that one character if XUtil rejects it.
				int editStart = repair_evaluate_content
						.getSelectionStart();
				int index = editStart - 1;
				if (index >= 0) {
					char temp = s.charAt(index);
					if (!XUtil.isNonEmojiCharacter(temp)) {
						repair_evaluate_content.getText()
								.delete(index, index + 1);
						Toast.makeText(PropertyEvaluateActivity.this, "暂不支持表情!",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void initData() {
		// The list starts with just the add_images placeholder bitmap, which serves as the add
		// button.
		List list = new ArrayList();
        list.add(BitmapFactory.decodeResource(getResources(), R.mipmap.add_images));
		mAdapter = new SubmitImageAdapter(this, list,uploadMaxCount); //限制了最大可选择图片的数量
		mAdapter.setOnItemClickListner(this);
		repair_evaluate_recycler.setAdapter(mAdapter);
		mHttpRequestRepair = new HttpRequestRepair(this, this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							repair_evaluate_content.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			// RESULT_OK is returned even when nothing was submitted.
			setResult(RESULT_OK);
			finish();
		} else if (v == mSave) {
			// 提交不能连续点击
			mSave.setEnabled(false);
			uploadReplyData();
		}
	}

	/**
	 * 条目点击事件
	 * 
	 * @param view
	 * @param position
	 */
	@Override
	public void onItemClick(View view, int position) {
		// A RelativeLayout tap means the whole cell was tapped; an ImageView tap removes that
		// image.
		if (view instanceof RelativeLayout) {
			// A tap on the last item is taken as the add button while there is room; any other item
			// opens the gallery at its index.
			if (position == mAdapter.mList.size() - 1
					&& mAdapter.getImagesPath().size() != uploadMaxCount) {
				chooseImage();
			} else {
				Intent intent = new Intent();
				// GalleryActivity receives the string "1" under "position" and the tapped index
				// under "ID".
				intent.putExtra("position", "1");
				intent.putExtra("ID", position);
				intent.setClass(PropertyEvaluateActivity.this,
						GalleryActivity.class);
				startActivity(intent);
			}
		} else if (view instanceof ImageView) {
			// 获取当前选中条目的path
			String path = mAdapter.getImagesPath().get(position).toString();
			// Only the first Bimp entry with a matching path is removed, keeping the shared
			// selection in step with the adapter. The break leaves the loop right after removing
			// from the list it is iterating.
			for(ImageItem imageItem : Bimp.tempSelectBitmap) {
				if(path.equals(imageItem.imagePath)) {
					Bimp.tempSelectBitmap.remove(imageItem);
					break;
				}
			}
			mAdapter.remove(position);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从本地相册选择图片
		if (requestCode == ALBUM_REQUEST_CODE && resultCode == RESULT_OK) {
			List<String> pathList = new ArrayList<>();
			for (ImageItem imageItem : Bimp.tempSelectBitmap) {
				pathList.add(imageItem.imagePath);
			}
			mAdapter.removeAll();
			mAdapter.addAll(pathList);
		}
	}

	/**
	 * 上传评价
	 */
	private void uploadReplyData() {
		// 输入内容不能为空
		if (repair_evaluate_content.getText().toString().trim().length() == 0) {
			Toaster.showShort(this, "内容不能为空!");
			mSave.setEnabled(true);
			return;
		}
		// Adapter entries are cast to Bitmap. For example, with 2 photos mList holds 3 entries,
		// and the loop below stops at index 1.
		List<InputStream> fileList = new ArrayList<InputStream>();
		// 图片数达到上限时没有“添加按钮”，全部上传；否则最后一项是“添加按钮”，不上传
		if (mAdapter.getImagesPath().size() == uploadMaxCount) {
			for (int i = 0; i < mAdapter.mList.size(); i++) {
				fileList.add(BitmapUtils.bitmap2InputStream((Bitmap) mAdapter.mList.get(i)));
			}
		} else {
			for (int i = 0; i < mAdapter.mList.size() - 1; i++) {
				fileList.add(BitmapUtils.bitmap2InputStream((Bitmap) mAdapter.mList.get(i)));
			}
		}

		// On an upload success the dialog stays open until the evaluation response, which closes
		// it.
		mLoadingDialog.showDialog();
		// 没有选择任何图片时直接提交评价
		if (fileList.size() == 0) {
			submitReply("");
		} else {
			// The success callback arrives as TYPE_OF_UPLOADER_FILE and continues in submitReply
			// with the returned file list.
			mHttpRequestRepair.uploadRepairImage(fileList, "repair");
		}
	}

	/**
	 * 提交图片的json字符串
	 * 
	 * @param jsonObject
	 */
	private void submitReply(String jsonObject) {

		// $uploadedFiles is replaced by the uploaded names joined with commas inside one JSON
		// string. For example, ["a","b"] gives {"storeCate":"repair","uploadedFiles":"a,b"}, and
		// no photos gives an empty value.
		String imgsJsonStr = "{\"storeCate\":\"repair\",\"uploadedFiles\":\"$uploadedFiles\"}";
		String listStr = "";
		// 上传的图片数组
		if (!"".equals(jsonObject)) {
			// The upload response text must parse as a JSON array; each element is appended
			// followed by a comma.
			for (Object str : JSON.parseArray(jsonObject)) {
				listStr += str + ",";
			}
			// Drops the trailing comma left by the loop.
			if (listStr.length() > 1) {
				listStr = listStr.substring(0, listStr.length() - 1);
			}
		}
		imgsJsonStr = imgsJsonStr.replace("$uploadedFiles", listStr);
		EvaluateInfo info = new EvaluateInfo();
		// An empty string is sent when no user is logged in.
		info.setMembersPkno(UserInfo.getInstance().getUser() != null?UserInfo
				.getInstance().getUser().getMembersPkno():"");
		info.setRepairPkno(repairPkno);
		info.setReview(repair_evaluate_content.getText().toString());
		info.setQualityRanking(qualityCount + "");
		info.setResponseRanking(reactionCount + "");
		info.setMannerRanking(attitudeCount + "");
		info.setImgsJsonStr(imgsJsonStr);
		mHttpRequestRepair.saveEvaluate(info);
	}

	// 提交成功后，刷新界面
	public void afterSubmit() {
		mAdapter.removeAll();
		Bimp.tempSelectBitmap.clear();
		AlbumHelper.getHelper().clear();
		repair_evaluate_content.setText(null);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		if (type == BlkConstant.TYPE_OF_REPAIR_EVALUATE) {
			Toaster.showLong(this, "评价成功");
			mSave.setEnabled(true);
			mLoadingDialog.closeDialog();
			afterSubmit();
			setResult(RESULT_OK);
			finish();
		} else if (type == BlkConstant.TYPE_OF_UPLOADER_FILE) {
			// The upload response's toString form is parsed as a JSON array in submitReply.
			submitReply(jsonObject.toString());
		}
	}

	@Override
	public void onFail(int type, Object errorMsg) {
		// The button and dialog are reset first, whichever request failed; both types show the
		// same message.
		mSave.setEnabled(true);
		mLoadingDialog.closeDialog();
		if (type == BlkConstant.TYPE_OF_REPAIR_EVALUATE) {
			Toaster.showShort(this, "评价失败!");
		} else if (type == BlkConstant.TYPE_OF_UPLOADER_FILE) {
			Toaster.showShort(this, "评价失败!");
		}
	}
	@Override
	public void toPhoto() {
		super.toPhoto();
		// Started with startActivity and not for a result, so this launch never reaches
		// onActivityResult here.
		Intent intent=new Intent(this,MyAlbumActivity.class);
		intent.putExtra("maxChoosePhotoCount",uploadMaxCount);
		startActivity(intent);
	}

	@Override
	public void getPlayImage(Intent data) {
		super.getPlayImage(data);

		List<String> pathList = new ArrayList<>();
		if (mPhotoGraphUri != null) {
			String url = mPhotoGraphUri.toString();
			Logger.e("url--->" + url);
			if(url.contains("file://")) {
				url = url.replace("file://","");
			}
			ImageItem imageItem = new ImageItem();
			imageItem.setImagePath(url);
			Bimp.tempSelectBitmap.add(imageItem);
			pathList.add(url);
			mAdapter.addAll(pathList);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observer and the static selection outlive this activity, so both are released here
		// along with the adapter's bitmaps.
		SelectedImgObservable.getInstance().unregisterObserver();
		dataRecycle(mAdapter.mList);
		Bimp.tempSelectBitmap.clear();
		AlbumHelper.getHelper().clear();
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed so it is in place when the activity
		// finishes.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

	@Override
	public void onItemLongClick(View view, int position) {
	}

	@Override
	public void updateSelectedImg() {
		// Observer callback that rebuilds the grid from the shared selection, the same way an
		// album result does.
		List<String> pathList = new ArrayList<>();
		for (ImageItem imageItem : Bimp.tempSelectBitmap) {
			pathList.add(imageItem.imagePath);
		}
		mAdapter.removeAll();
		mAdapter.addAll(pathList);
	}
}
