/*
 * Compact row with an icon, name and count badge that adds its inflated layout as a child and
 * reads itemIcon and itemName resource ids from XML attributes without a namespace. The icon id
 * becomes the placeholder and failure image of a Fresco hierarchy, which setActualIcon can later
 * fill from a URL. The name is resolved to a string. The count keeps its layout visibility until
 * setMsgCount shows or hides it.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;

public class SettingMineItem extends LinearLayout {

	private SimpleDraweeView itemIcon;
	private TextView itemTitle;
	private TextView msgCount;

	public SettingMineItem(Context context) {
		super(context);
		initChildViews();
	}

	public SettingMineItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChildViews();
		initAttrs(attrs);
	}

	public SettingMineItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initChildViews();
		initAttrs(attrs);
	}

	private void initChildViews() {
		addView(inflate(getContext(), R.layout.setting_mine_item, null));
		itemIcon = findViewById(R.id.item_icon);
		itemTitle = findViewById(R.id.item_name);
		msgCount = findViewById(R.id.msg_count);
	}
	private void initAttrs(AttributeSet attrs){
		int resId = attrs.getAttributeResourceValue(null, "itemIcon", -1);
		setItemIcon(resId);
		resId = attrs.getAttributeResourceValue(null, "itemName", -1);
		// An absent itemName yields -1, which becomes null, so the layout's name text stays.
		setName(resId > 0 ? getContext().getString(resId) : null);
	}

	private void setItemIcon(int resId){
		if(resId > -1){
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
	public void setName(String name){
		if(name != null){
			itemTitle.setText(name);
		}
	}
	public void setMsgCount(String count){
		// Null hides the badge, while any other string, even an empty one, shows it.
		if(count != null){
			msgCount.setText(count);
			msgCount.setVisibility(VISIBLE);
		}else{
			msgCount.setVisibility(GONE);
		}
	}
}
