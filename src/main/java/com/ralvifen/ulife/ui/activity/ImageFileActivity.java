/*
 * Lists the picture folders that the album screen MyAlbumActivity holds in its static contentList
 * and returns the user's choice to that screen. Each folder appears as its name with its picture
 * count in brackets. A tapped row finishes with RESULT_FIRST_USER and the row's position, and the
 * cancel button finishes with RESULT_OK. The no-data view shows when there are no folders.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.ImageBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录：列出选图页 MyAlbumActivity 找到的图片目录（MyAlbumActivity.contentList）。
 * 选中目录以 RESULT_FIRST_USER 带回其位置（position），选图页改列该目录的图片继续选；
 * 取消则以 RESULT_OK 返回，选图页随之关闭，已选图片保留。
 */
public class ImageFileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button mCancel;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_file);
        initView();
    }

    @Override
    public void initView() {
        mCancel = (Button) findViewById(R.id.image_file_cancel);
        mCancel.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.image_file_list);
        List<String> names = new ArrayList<>();
        // A null contentList gives an empty list, so the no-data view is shown.
        if (MyAlbumActivity.contentList != null) {
            for (ImageBucket bucket : MyAlbumActivity.contentList) {
                // A folder whose imageList is null counts as 0, e.g. "Camera（0）".
                int count = bucket.imageList == null ? 0 : bucket.imageList.size();
                names.add(bucket.bucketName + "（" + count + "）");
            }
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(findViewById(R.id.no_data));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes contentList directly, since names holds one row per folder in the
        // same order.
        setResult(RESULT_FIRST_USER, new Intent().putExtra("position", position));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
