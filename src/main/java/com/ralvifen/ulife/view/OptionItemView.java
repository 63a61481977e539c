/*
 * Settings-style row that inflates a layout with a left icon, title, content text and right arrow
 * into itself and sets them from XML attributes or public setters. Construction inflates first so
 * the setters called from initAttrs have views to write to. Several setters ignore a zero or null
 * argument and keep the layout's value. The two color setters replace zero with a resource color
 * instead.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.ulife.R;

public class OptionItemView extends RelativeLayout {

	private ImageView mLeftIv;
	private TextView mTextTitle;
	private TextView mTxtContent;
	private ImageView mImageView;

	public OptionItemView(Context context) {
		this(context, null);
	}

	public OptionItemView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public OptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initChildViews();
		initAttrs(context, attrs, defStyleAttr);
	}

	private void initChildViews() {
		View root = inflate(getContext(), R.layout.option_view, this);
		mLeftIv = root.findViewById(R.id.imgv_left);
		mTextTitle = root.findViewById(R.id.tv_title);
		mTxtContent = root.findViewById(R.id.tv_material_bill);
		mImageView = root.findViewById(R.id.imgv_right);
	}

	private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {

		if(attrs == null){
			return;
		}
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.OptionItemView, defStyleAttr, 0);
		// Each attribute set in XML is matched to one setter; attributes left unset are never
		// visited, so their views keep the layout defaults.
		for(int i = 0; i < a.getIndexCount(); i++){
			final int attr = a.getIndex(i);
			if(attr == R.styleable.OptionItemView_title){
				String title = a.getString(attr);
				setTitle(title);
			} else if(attr == R.styleable.OptionItemView_titleColor){
				// The fallback applies only if the attribute holds no color; a resolved zero still
				// reaches setTitleTextColor, which swaps it for the same resource color.
				int titleColor = a.getColor(attr, ContextCompat.getColor(getContext(), R.color.main_property_value_color));
				setTitleTextColor(titleColor);
			} else if(attr == R.styleable.OptionItemView_titleSize){
				// getDimension yields pixels, matching the COMPLEX_UNIT_PX unit that setTitleSize
				// uses, so the fallback 14 means 14 px.
				float size = a.getDimension(attr, 14);
				setTitleSize(size);
			} else if(attr == R.styleable.OptionItemView_content){
				String content = a.getString(attr);
				setContent(content);
			} else if(attr == R.styleable.OptionItemView_contentColor){
				// A zero fallback makes setContentColor use its resource color.
				int contentColor = a.getColor(attr, 0);
				setContentColor(contentColor);
			} else if(attr == R.styleable.OptionItemView_leftIcon){
				int leftIcon = a.getResourceId(attr, 0);
				setLeftIcon(leftIcon);
			} else if(attr == R.styleable.OptionItemView_showArrow){
				boolean f = a.getBoolean(attr, false);
				setArrowVisibility(f);
			}
		}
		a.recycle();
	}
	public void setLeftIcon(int icon){
		// Zero, the getResourceId fallback, skips the update, so the icon keeps its layout
		// visibility.
		if(icon > 0) {
			mLeftIv.setImageResource(icon);
			mLeftIv.setVisibility(VISIBLE);
		}
	}
	public void setTitle(String title){
		if(title != null) {
			mTextTitle.setText(title);
		}
	}
	public void setContent(String title){
		if(title != null)
			mTxtContent.setText(title);
	}
	public void setContent(Spanned title){
		if(title != null)
			mTxtContent.setText(title);
	}

	public String getContent(){
		return mTxtContent.getText().toString();
	}
	public void setArrowVisibility(boolean arrowVisibility){
		if(!arrowVisibility)
			mImageView.setVisibility(GONE);
		else
			mImageView.setVisibility(VISIBLE);
	}
	public void setTitleSize(float f){
		// Zero means no size was given, and the title keeps its current size.
		if(f != 0){
			mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
		}
	}

	public void setTitleTextColor(int color){
		if(color != 0)
			mTextTitle.setTextColor(color);
		else
			mTextTitle.setTextColor(getResources().getColor(R.color.main_property_value_color));
	}
	public void setContentColor(int color) {
		if(color != 0)
			mTxtContent.setTextColor(color);
		else
			mTxtContent.setTextColor(getResources().getColor(R.color.main_property_name_color));
	}
}
