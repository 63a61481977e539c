/*
 * Activity base that shows a list of image strings in a horizontal RecyclerView through
 * ImageAdapter, with this activity receiving the item click and long-click events. Both click
 * handlers are empty, so subclasses override them. Camera-related behaviour comes from
 * GetCamaraBaseActivity.
 */
package com.ralvifen.ulife.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.adapter.ImageAdapter;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;

import java.util.List;

public class BaseImageShowActivity extends GetCamaraBaseActivity implements RecyclerViewItemClickListener {
    public ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call adds another SpacesItemDecoration to the given view, so spacing builds up if the
     * same view is set up twice. It also replaces mAdapter with a new ImageAdapter.
     */
    public void initRecycler(List<String> list, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.addItemDecoration(new SpacesItemDecoration(6));
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ImageAdapter(this, list);
        mAdapter.setOnItemClickListner(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
