/*
 * Two-text row that adds an inflated name and value layout and, when built from XML, loads the
 * itemValue and itemName string resources into it. Null, which an absent attribute yields, leaves
 * the layout's text, and the public setters follow the same rule.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvifen.ulife.R;

public class SettingValueItem extends LinearLayout {

	private TextView item_name;
	private TextView item_value;

	public SettingValueItem(Context context) {
		super(context);
		initChildViews();
	}

	public SettingValueItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChildViews();
		initAttrs(attrs);
	}

	public SettingValueItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initChildViews();
		initAttrs(attrs);
	}

	private void initChildViews() {
		// Inflated without a parent and then added, so the lookups below search the new child.
		addView(inflate(getContext(), R.layout.setting_value_item, null));
		item_value = findViewById(R.id.item_value);
		item_name = findViewById(R.id.item_name);
	}

	private void initAttrs(AttributeSet attrs) {
		int resId = attrs.getAttributeResourceValue(null, "itemValue", -1);
		setValue(resId > 0 ? getContext().getString(resId) : null);
		resId = attrs.getAttributeResourceValue(null, "itemName", -1);
		setName(resId > 0 ? getContext().getString(resId) : null);
	}

	public void setValue(String title){
		if(title != null){
			item_value.setText(title);
		}
	}
	public void setName(String title){
		if(title != null){
			item_name.setText(title);
		}
	}
}
