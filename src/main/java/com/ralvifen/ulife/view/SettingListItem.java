/*
 * Row view that adds an inflated layout with an icon, title, message text, count and tip marker,
 * then fills them from XML attributes read without a namespace. Each attribute holds a resource
 * id. Strings are loaded with getString, while the icon id becomes the placeholder and failure
 * image of a Fresco drawee hierarchy that setActualIcon can later load a URL into. The
 * one-argument constructor skips attribute parsing, so those views keep their layout visibility
 * until their setters run.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;

public class SettingListItem extends LinearLayout {

	private SimpleDraweeView itemIcon;
	private TextView itemTitle;
	private TextView msgContent;
	private TextView msgCount;
	private TextView msgTip;

	public SettingListItem(Context context) {
		super(context);
		initChildViews();
	}

	public SettingListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChildViews();
		initAttrs(attrs);
	}

	public SettingListItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initChildViews();
		initAttrs(attrs);
	}

	private void initChildViews() {
		// The layout is inflated without a parent and then added, so it becomes this view's child
		// and the lookups below find its views.
		addView(inflate(getContext(), R.layout.setting_list_item, null));
		setGravity(Gravity.FILL_VERTICAL);
		itemIcon = findViewById(R.id.item_icon);
		itemTitle = findViewById(R.id.item_title);
		msgContent = findViewById(R.id.msg_content);
		msgCount = findViewById(R.id.msg_count);
		msgTip = findViewById(R.id.msg_tip);
	}

	private void initAttrs(AttributeSet attrs){
		// An absent attribute yields -1, which the resId > 0 checks turn into null, hiding
		// message, count and tip while leaving the title unchanged.
		int resId = attrs.getAttributeResourceValue(null, "itemIcon", -1);
		setDefaultIcon(resId);
		resId = attrs.getAttributeResourceValue(null, "itemTitle", -1);
		setTitle(resId > 0 ? getContext().getString(resId) : null);
		resId = attrs.getAttributeResourceValue(null, "msgContent", -1);
		setMsgContent(resId > 0 ? getContext().getString(resId) : null);
		resId = attrs.getAttributeResourceValue(null, "msgCount", -1);
		setMsgCount(resId > 0 ? getContext().getString(resId) : null);
		resId = attrs.getAttributeResourceValue(null, "msgTip", -1);
		setMsgTip(resId > 0 ? getContext().getString(resId) : null);
	}

	private void
	setDefaultIcon(int resId){
		if(resId > -1){
			// The same drawable serves as placeholder while a URL loads and as the image shown if
			// loading fails, both scaled FIT_XY.
			GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
			builder.setFailureImage(ContextCompat.getDrawable(getContext(), resId), ScalingUtils.ScaleType.FIT_XY);
			GenericDraweeHierarchy hierarchy = builder.build();
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			hierarchy.setPlaceholderImage(resId);
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			itemIcon.setHierarchy(hierarchy);
		}
	}

	public void setActualIcon(String url){
		if(!TextUtils.isEmpty(url)){
			itemIcon.setImageURI(url);
		}
	}

	public void setTitle(String title){
		if(title != null){
			itemTitle.setText(title);
		}
	}

	/**
	 * The argument goes straight to setTextColor, so it is used as a color value.
	 */
	public void setMsgColor(int resId){
		msgContent.setTextColor(resId);
	}

	public void setMsgContent(String content){
		if(content != null){
			msgContent.setText(content);
			msgContent.setVisibility(VISIBLE);
		}else{
			msgContent.setVisibility(GONE);
		}
	}

	public void setMsgCount(String msg){
		if(msg != null){
			msgCount.setText(msg);
			msgCount.setVisibility(VISIBLE);
		}else{
			msgCount.setVisibility(GONE);
		}
	}
	public void setMsgTip(String tip){
		// Only visibility changes and the tip text is never set; an empty string hides it just
		// like null.
		if(!TextUtils.isEmpty(tip)){
			msgTip.setVisibility(VISIBLE);
		}else{
			msgTip.setVisibility(GONE);
		}
	}
}
