/*
 * Shows the album's images in a grid with sticky headers and lets the user select and delete them.
 * AlbumPresenter loads the images and reports back through scanImageComplete, which refills images
 * on the UI thread and toggles the empty view. The title's right button toggles the adapter's edit
 * mode, which also shows the selection bar, and the back key leaves edit mode instead of closing
 * the screen. Delete and select-all act on the adapter's items, and deletion goes through a
 * confirm dialog whose listener receives this activity. A result with request code 1000, the code
 * PhotoDetailActivity uses, triggers a reload.
 */
package com.telvozo.community.home.album.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.ImageItem;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.CollectionUtils;
import com.telvozo.core.widget.ConfirmDialog;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import album.presenter.AlbumPresenter;
import album.adapter.AlbumAdapter;
import album.dialog.AlbumDeleteListener;
import album.view.AlbumView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 相册 - Controller
 */
public class AlbumActivity extends BaseAppActivity implements AlbumView, View.OnClickListener {
    public TextView titleView, titleRightView, tipsView, selectAllView;
    public StickyGridHeadersGridView gridView;
    public RelativeLayout emptyLayout;
    public LinearLayout selectLayout;

    public AlbumAdapter adapter;
    public List<ImageItem> images = new ArrayList<>();
    /**
     * True after a select-all tap has checked every item; it is reset to false whenever edit mode
     * changes.
     */
    public boolean allSelected = false;

    /**
     * Gives other classes the confirm dialog, which this class creates on the first delete request
     * that has a checked item.
     */
    public static ConfirmDialog getConfirmDialog(AlbumActivity activity) {
        return activity.mConfirmDialog;
    }

    public static ConfirmDialog confirmDialogOf(AlbumActivity activity) {
        return activity.mConfirmDialog;
    }

    @Override
    public BaseContract.BasePresenter createPresenter() {
        return new AlbumPresenter(this);
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_mine_album;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoDetailActivity.startPhotoDetail starts with this code. The list is emptied and the
        // presenter scans again, refilling it through scanImageComplete.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            images.clear();
            ((AlbumPresenter) mPresenter).loadImages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = findViewById(R.id.tv_title);
        titleRightView = findViewById(R.id.tv_title_right);
        gridView = findViewById(R.id.stivky_grid);
        selectLayout = findViewById(R.id.layout_select);
        emptyLayout = findViewById(R.id.rl_empty);
        tipsView = findViewById(R.id.tv_tips);
        selectAllView = findViewById(R.id.tv_select_all);

        titleRightView.setOnClickListener(this);
        findViewById(R.id.tv_delect).setOnClickListener(this);
        findViewById(R.id.tv_select_all).setOnClickListener(this);

        titleView.setText(R.string.str_album);
        titleRightView.setText(R.string.str_select);
        titleRightView.setVisibility(View.VISIBLE);

        adapter = new AlbumAdapter(this, images);
        gridView.setAdapter(adapter);
        //空文字
        setListEmpty(tipsView, R.string.no_photos, R.drawable.ic_no_photos);
        emptyLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下返回键时，如果是编辑状态，则取消编辑状态
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter.editMode) {
            adapter.setEditMode(false);
            // Edit mode is already off at this point, so the ternaries pick the select label and
            // hide the selection bar.
            titleRightView.setText(adapter.editMode ? R.string.str_cancel : R.string.str_select);
            selectLayout.setVisibility(adapter.editMode ? View.VISIBLE : View.GONE);
            allSelected = false;
            selectAllView.setText(R.string.select_all);
            // super is skipped, so this back press only ends edit mode and does not close the
            // screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_title_right) {
            //编辑
            adapter.setEditMode(!adapter.editMode);
            titleRightView.setText(adapter.editMode ? R.string.str_cancel : R.string.str_select);
            selectLayout.setVisibility(adapter.editMode ? View.VISIBLE : View.GONE);
            allSelected = false;
            selectAllView.setText(R.string.select_all);
        } else if (id == R.id.tv_delect) {
            //删除
            boolean hasChecked = false;
            // The scan stops at the first checked item; when none is checked, a toast is shown and
            // no dialog opens.
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).getChecked()) {
                    hasChecked = true;
                    break;
                }
            }
            if (!hasChecked) {
                showToast(R.string.unselected_image);
                return;
            }
            // The dialog is created once and reused for later deletes, and the isShowing check
            // keeps a double tap from showing it twice.
            if (mConfirmDialog == null) {
                mConfirmDialog = new ConfirmDialog(this);
                mConfirmDialog.setTitleVisible(false).setMessageText(R.string.confirm_delete_photo)
                        .setListener(new AlbumDeleteListener(this));
            }
            if (!mConfirmDialog.isShowing()) {
                mConfirmDialog.show();
            }
        } else if (id == R.id.tv_select_all) {
            //全选
            if (allSelected) {
                selectAllView.setText(R.string.select_all);
            } else {
                selectAllView.setText(R.string.cancel_select_all);
            }
            boolean checked = !allSelected;
            for (int i = 0; i < adapter.items.size(); i++) {
                adapter.items.get(i).setChecked(checked);
            }
            adapter.notifyDataSetChanged();
            allSelected = !allSelected;
        }
    }

    @Override
    public void scanImageComplete(final List<ImageItem> images) {
        //更新UI操作
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlbumActivity.this.images.clear();
                // A null or empty result leaves the list empty and shows the empty layout.
                if (!CollectionUtils.isEmpty(images)) {
                    AlbumActivity.this.images.addAll(images);
                }
                // Guards against the adapter or the empty layout not having been set yet.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(AlbumActivity.this.images.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

}
