/*
 * Lets the user tick pictures in a grid, up to a limit passed in the launching intent. The picks
 * live in the shared list Bimp.tempSelectBitmap. addTemp and removeTemp record what this screen
 * added and removed, so that cancel can put that list back as it was. The OK button closes the
 * screen and tells SelectedImgObservable to update. Back opens ImageFileActivity to choose a
 * folder, and its result either fills the grid with that folder's pictures or closes this screen
 * too.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.AlbumGridViewAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.ImageBucket;
import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.observer.modifySelectedPhoto.SelectedImgObservable;
import com.ralvifen.ulife.utils.AlbumHelper;
import com.ralvifen.ulife.utils.Bimp;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so other screens can read the buckets that init loads; onActivityResult indexes into
	 * it by folder position.
	 */
	public static List<ImageBucket> contentList;
	private AlbumHelper helper;
	private Button back, cancel;

	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;

	private Intent intent;
	public static Bitmap bitmap;
	private Button okButton, preview;

	private TextView tv;
	private ArrayList<ImageItem> dataList;
	/**
	 * addTemp and removeTemp hold only this screen's changes: an item goes into one list unless it
	 * can first be taken out of the other.
	 */
	public ArrayList<ImageItem> addTemp = new ArrayList<ImageItem>();
	public ArrayList<ImageItem> removeTemp = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		getIntentData();
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.empty_photo);
		init();
		initListener();
		isShowOkBt();
	}

	private void getIntentData(){
		// A missing extra gives 0, and then the check at the top of onItemClick always holds, so
		// no picture can be newly ticked.
		int maxCount = getIntent().getIntExtra("maxChoosePhotoCount",0);
		AlbumActivity.ALL_COUNT = AlbumHelper.maxCount = maxCount;
	}

	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = new ArrayList<ImageItem>();
		// dataList is handed to getImagesBucketList, and the same list object backs the grid
		// adapter created below.
		contentList = helper.getImagesBucketList(dataList, false);
		back = (Button) findViewById(R.id.back);
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		back.setOnClickListener(this);
		preview = (Button) findViewById(R.id.preview);
		preview.setOnClickListener(this);
		intent = getIntent();
		gridView = (GridView) findViewById(R.id.myGrid);
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		tv = (TextView) findViewById(R.id.myText);
		tv.setVisibility(View.VISIBLE);
		gridView.setEmptyView(tv);
		okButton = (Button) findViewById(R.id.ok_button);

		updateSelectedCount();
		okButton.setOnClickListener(this);
	}

	private void initListener() {

		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(final ToggleButton toggleButton,
							final int position, boolean isChecked,
							final Button chooseBt) {
						// At the limit a tap cannot add anything, so the toggle is undone. If the
						// tapped item was already picked it is still removed; for example, with a
						// limit of 3 and 3 picked, tapping a picked one leaves 2, while tapping an
						// unpicked one shows the toast.
						if (Bimp.tempSelectBitmap.size() >= AlbumHelper.maxCount) {
							toggleButton.setChecked(false);
							chooseBt.setVisibility(View.GONE);
							if (!removeOneData(dataList.get(position))) {
                                Toast.makeText(MyAlbumActivity.this, getResources().getString(R.string.only_choose_num),
                                        Toast.LENGTH_LONG).show();
                            }
							return;
						}

						if (isChecked) {
							chooseBt.setVisibility(View.VISIBLE);
							Bimp.tempSelectBitmap.add(dataList.get(position));
							// If this item was removed earlier on this screen, ticking it again
							// only cancels that removal. For example, a preselected item unticked
							// and then ticked again leaves both lists empty.
							if (!removeTemp.remove(dataList.get(position))) {
								addTemp.add(dataList.get(position));
							}
							updateSelectedCount();
						} else {
							Bimp.tempSelectBitmap.remove(dataList.get(position));
							// The mirror of the add case: unticking an item added on this screen
							// just forgets that add, and otherwise records a removal.
							if (!addTemp.remove(dataList.get(position))) {
								removeTemp.add(dataList.get(position));
							}
							chooseBt.setVisibility(View.GONE);
							updateSelectedCount();
						}
						isShowOkBt();
					}
				});

	}

	/**
	 * Label such as the finish text followed by "(2/9)" for 2 picked out of a limit of 9.
	 */
	private void updateSelectedCount(){
		okButton.setText(getResources().getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size()
                + "/" + AlbumHelper.maxCount + ")");
	}

	/**
	 * Preview and OK are clickable only while at least one picture is picked. Their colour shows
	 * that state, and the count label is refreshed too.
	 */
	public void isShowOkBt() {
		boolean enable = false;
		if (Bimp.tempSelectBitmap.size() > 0) {
			enable = true;
			okButton.setTextColor(ContextCompat.getColor(this, R.color.greeny));
			preview.setTextColor(ContextCompat.getColor(this, R.color.greeny));
		} else {
			okButton.setTextColor(ContextCompat.getColor(this, R.color.result_points));
			preview.setTextColor(ContextCompat.getColor(this, R.color.result_points));
		}
		preview.setPressed(enable);
		okButton.setPressed(enable);
		preview.setClickable(enable);
		okButton.setClickable(enable);
		updateSelectedCount();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Reuses the launch intent, so its extras go along. Unlike the back button, this does
			// not ask for a result.
			intent.setClass(MyAlbumActivity.this, ImageFileActivity.class);
			startActivity(intent);
		}
		return false;
	}

	@Override
	protected void onRestart() {
		// The selection list is shared, so the button state is recomputed whenever the screen
		// comes back to the front.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == preview) {
			if (Bimp.tempSelectBitmap.size() > 0) {
				// The position is put as the string "1", not as an int.
				intent.putExtra("position", "1");
				intent.setClass(MyAlbumActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		} else if (v == okButton) {
			finish();
			// Observers are notified after finish() has been called, with Bimp.tempSelectBitmap
			// holding the final choice.
			SelectedImgObservable.getInstance().updateSelectedImg();
		} else if (v == back) {
			intent.setClass(MyAlbumActivity.this, ImageFileActivity.class);
			// Request code 100 is handled in onActivityResult.
			startActivityForResult(intent, 100);
		} else if (v == cancel) {
			// Takes out what was added here and restores what was removed here, returning the
			// shared list to its state on entry.
			Bimp.tempSelectBitmap.removeAll(addTemp);
			Bimp.tempSelectBitmap.addAll(removeTemp);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xxx", "MyAlbum: onActivityResult");
		switch (requestCode) {
			case 100:
				if(resultCode == RESULT_OK){
					Log.d("xxx","finish");
					finish();
				} else if (resultCode == RESULT_FIRST_USER) {
					// A folder was chosen: the grid shows that folder's pictures.
					dataList.clear();
					// With no "position" extra, index 0 is used, which is the first bucket.
					dataList.addAll(contentList.get(data.getIntExtra("position", 0)).imageList);
					gridImageAdapter.notifyDataSetChanged();
				}
				break;
		}
    }

    /**
     * Returns true only if the item was picked. It then does the same add/remove bookkeeping as
     * unticking and refreshes the count.
     */
    private boolean removeOneData(ImageItem imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            if (!addTemp.remove(imageItem)) {
                removeTemp.add(imageItem);
            }
            updateSelectedCount();
            return true;
        }
        return false;
    }
}
