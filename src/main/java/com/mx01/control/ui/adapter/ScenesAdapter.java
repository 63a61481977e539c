/*
 * Binds scenes to grid cells that show the scene name and a fixed camera icon, and hides the left
 * divider on cells that start a row of three.
 */
package com.mx01.control.ui.adapter;

import android.view.View;

import com.mx01.control.R;
import com.mx01.control.base.CommonAdapter;
import com.mx01.control.base.CommonViewHolder;
import com.mx01.control.bean.response.Scene;

import java.util.List;

@Deprecated
public class ScenesAdapter extends CommonAdapter<Scene> {
    public ScenesAdapter(List<Scene> mDatas, int mLayoutId) {
        super(mDatas, mLayoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, Scene s) {

        viewHolder.setText(R.id.tv_scene_name, s.getName());
        viewHolder.setSrc(R.id.imv_scene_pic, R.drawable.ic_camera);
        // The position comes from searching the list, so indexes 0, 3 and 6 hide the divider and
        // index 4 shows it (4 % 3 = 1); a scene equal to an earlier item takes that earlier index.
        if (mDatas.indexOf(s) % 3 == 0) {
            viewHolder.getView(R.id.left_split).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.left_split).setVisibility(View.VISIBLE);
        }
    }
}
