/*
 * Shows a timeline of Trace steps, where the first step uses the item_repair_state_selected layout
 * and every later step the unselected one. getItemViewType picks the type from the position, and
 * getView and createViewHolder build the matching layout and holder. onBindViewHolder hands the
 * Trace at that position to the holder's bindDataToView. Each holder colors the connecting lines
 * and shows title, operate time and owner. It also adds one tappable thumbnail per image URL,
 * which opens GalleryActivity through showGallery, and shows the reply content when there is some.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.Trace;
import com.ralvifen.ulife.ui.activity.GalleryActivity;
import com.ralvifen.ulife.utils.XUtil;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("All")
public class MixtureStateAdapter extends BaseRecylerAdapter {

    /**
     * View type for position 0; getView and createViewHolder must agree with getItemViewType on
     * these two values.
     */
    private static final int SELECTED_STATE = 0;
    /**
     * View type for every position after the first.
     */
    private static final int UNSELECT_STATE = 1;

    public MixtureStateAdapter(Activity context) {
        super(context);
    }

    public MixtureStateAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        if (viewType == SELECTED_STATE) {
            return new RepairStateSelectedHolder(view);
        } else {
            return new RepairStateUnselectHolder(view);
        }
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        if (viewType == SELECTED_STATE) {
            return LayoutInflater.from(mContext).inflate(R.layout.item_repair_state_selected, viewGroup, false);
        } else {
            return LayoutInflater.from(mContext).inflate(R.layout.item_repair_state_unselected, viewGroup, false);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        // The base class's binding runs first, then this adapter's own; mList must hold only Trace
        // objects.
        super.onBindViewHolder(holder, position);
        Trace trace = (Trace) mList.get(position);
        // The holder type follows getItemViewType, so the selected holder receives position 0 and
        // the unselected holder every other position.
        if (holder instanceof RepairStateSelectedHolder) {
            ((RepairStateSelectedHolder)holder).bindDataToView(position, trace);
        } else if (holder instanceof RepairStateUnselectHolder) {
            ((RepairStateUnselectHolder)holder).bindDataToView(position, trace);
        }
    }



    @Override
    public void onClick(View v) {

    }

    // 跳转至画廊查看图片
    private void showGallery(int id, boolean useUrl, List<String> urls) {
        // The tapped image's index goes under "ID" and the list under "urls"; "position" is always
        // the string "1".
        Intent intent = new Intent();
        intent.putExtra("position", "1");
        intent.putExtra("ID", id);
        if (useUrl) {
            // The cast requires the list's runtime class to implement Serializable; when useUrl is
            // false no list is passed.
            intent.putExtra("urls", (Serializable) urls);
        }
        intent.setClass(mContext, GalleryActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Counts every element of mList, so the last row is at size minus one, which both holders
        // use for the bottom line.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 maps to SELECTED_STATE.
        if (position == 0) {
            return SELECTED_STATE;
        } else {
            return UNSELECT_STATE;
        }
    }

    /**
     * Holder for the first row; unlike the unselected holder it hides the images and reply only
     * when both are empty.
     */
    class RepairStateSelectedHolder extends BaseRecyclerHolder {

        View viewTopLine;
        View viewBottomLine;
        TextView tvTitle;
        TextView tvTime;
        TextView tvRepairer;
        TextView tvReason;
        LinearLayout llImages;

        public RepairStateSelectedHolder(View itemView) {
            super(itemView);
            viewTopLine = itemView.findViewById(R.id.view_top_line);
            viewBottomLine = itemView.findViewById(R.id.view_bottom_line);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvRepairer = itemView.findViewById(R.id.tv_repairer);
            tvReason = itemView.findViewById(R.id.tv_reason);
            llImages = itemView.findViewById(R.id.ll_images);
        }

        /**
         * Fills every view of the row from the Trace; the position only decides the colors of the
         * two lines.
         */
        public void bindDataToView(int position, final Trace trace) {
            // With the view types as assigned this holder only sees position 0, so its top line is
            // white.
            if (position == 0) {
                viewTopLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                viewTopLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dddddd));
            }
            // In a one-step list the first row is also the last, so its bottom line is white too;
            // otherwise the gray line joins it to the next step.
            if (position == getItemCount() - 1) {
                viewBottomLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                viewBottomLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dddddd));
            }
            tvTitle.setText(trace.getTitle());
            tvTime.setText("操作时间: " + trace.getOperateTime());
            tvRepairer.setVisibility(View.VISIBLE);
            tvRepairer.setText(trace.getOwnerTitle());
            // Thumbnails from an earlier binding are removed first, since a recycled holder keeps
            // its child views.
            llImages.removeAllViews();
            // 判断是否有图片,有则加载
            if (!CheckParamsUtils.checkListIsZero(trace.getImageList())) {
                llImages.setVisibility(View.VISIBLE);
                // One 60dp square thumbnail with a 12dp right margin per URL; a failed load shows
                // default_icon stretched by FIT_XY, and default_icon is also the placeholder while
                // loading.
                for (int j = 0; j < trace.getImageList().size(); j++) {
                    SimpleDraweeView draweeView = new SimpleDraweeView(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            XUtil.dip2px(mContext, 60), XUtil.dip2px(mContext, 60));
                    params.rightMargin = XUtil.dip2px(mContext, 12);
                    draweeView.setLayoutParams(params);
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                            .setFailureImage(ContextCompat.getDrawable(mContext, R.mipmap.default_icon), ScalingUtils.ScaleType.FIT_XY)
                            .build();
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    hierarchy.setPlaceholderImage(R.mipmap.default_icon);
                    draweeView.setHierarchy(hierarchy);
                    // The tag holds the image's index j so the click can read it back and open the
                    // gallery at that image.
                    draweeView.setTag(j);
                    draweeView.setImageURI(trace.getImageList().get(j));
                    draweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads the tag instead of j, which changes each pass and
                            // so cannot be captured by the anonymous class.
                            showGallery((int)v.getTag(), true, trace.getImageList());
                        }
                    });
                    llImages.addView(draweeView);
                }
            }
            // 判断是否有输出内容,有则显示
            if (!TextUtils.isEmpty(trace.getContent())) {
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText("回复内容: " + trace.getContent());
            }
            // 既无内容也无图片时隐藏两者
            if (TextUtils.isEmpty(trace.getContent()) && CheckParamsUtils.checkListIsZero(trace.getImageList())) {
                tvReason.setVisibility(View.GONE);
                llImages.setVisibility(View.GONE);
                // With nothing shown below it, the time text gets a 12dp bottom margin; the live
                // layout params object is changed in place.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTime.getLayoutParams();
                if (params != null) {
                    params.bottomMargin = XUtil.dip2px(mContext, 12);
                }
            }

        }
    }

    /**
     * Holder for every row after the first; it hides the image row first, shows it only when there
     * are images, and hides the reply whenever its content is empty.
     */
    class RepairStateUnselectHolder extends BaseRecyclerHolder {
        View viewTopLine;
        View viewBottomLine;
        TextView tvTitle;
        TextView tvTime;
        TextView tvRepairer;
        TextView tvReason;
        LinearLayout llImages;

        public RepairStateUnselectHolder(View itemView) {
            super(itemView);
            viewTopLine = itemView.findViewById(R.id.view_top_line);
            viewBottomLine = itemView.findViewById(R.id.view_bottom_line);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvRepairer = itemView.findViewById(R.id.tv_repairer);
            tvReason = itemView.findViewById(R.id.tv_reason);
            llImages = itemView.findViewById(R.id.ll_images);
        }

        public void bindDataToView(int position, final Trace trace) {
            // This holder is bound only at positions from 1 on, so its top line is gray.
            if (position == 0) {
                viewTopLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                viewTopLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dddddd));
            }
            if (position == getItemCount() - 1) {
                viewBottomLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                viewBottomLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dddddd));
            }
            tvTitle.setText(trace.getTitle());
            tvRepairer.setVisibility(View.VISIBLE);
            tvTime.setText("操作时间: " + trace.getOperateTime());
            tvRepairer.setText(trace.getOwnerTitle());
            llImages.removeAllViews();
            // Hidden by default so that a recycled row which had images hides the row when this
            // Trace has none.
            llImages.setVisibility(View.GONE);
            // 判断是否有图片,有则加载
            if (!CheckParamsUtils.checkListIsZero(trace.getImageList())) {
                llImages.setVisibility(View.VISIBLE);
                for (int j = 0; j < trace.getImageList().size(); j++) {
                    SimpleDraweeView draweeView = new SimpleDraweeView(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            XUtil.dip2px(mContext, 60), XUtil.dip2px(mContext, 60));
                    params.rightMargin = XUtil.dip2px(mContext, 12);
                    draweeView.setLayoutParams(params);
                    // Index tag read back by the click listener below, as in the selected holder.
                    draweeView.setTag(j);
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                            .setFailureImage(ContextCompat.getDrawable(mContext, R.mipmap.default_icon), ScalingUtils.ScaleType.FIT_XY)
                            .build();
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    hierarchy.setPlaceholderImage(R.mipmap.default_icon);
                    draweeView.setHierarchy(hierarchy);
                    draweeView.setImageURI(trace.getImageList().get(j));
                    draweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showGallery((int)v.getTag(), true, trace.getImageList());
                        }
                    });
                    llImages.addView(draweeView);
                }
            }
            // 判断是否有输出内容,有则显示
            if (!TextUtils.isEmpty(trace.getContent())) {
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText("回复内容: " + trace.getContent());
            } else {
                // Content is empty here, so the reply is hidden even when images are shown, and
                // the time text gets a 12dp bottom margin.
                tvReason.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTime.getLayoutParams();
                if (params != null) {
                    params.bottomMargin = XUtil.dip2px(mContext, 12);
                }
            }
        }
    }
}
