/*
 * Form row that inflates a layout with a title, an input text, a required marker and an action
 * icon into itself, then applies title, hint and require values from XML. Every constructor
 * reaches the three-argument one, which finds the child views before reading attributes, because
 * each attribute is applied through a setter that writes to those views. Callers then use setText
 * and getText on the input.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvifen.ulife.R;

public class OptionInputView extends FrameLayout {

	private TextView tvName;
	private TextView tvInput;
	private TextView tvRequire;
	private ImageView ivAction;
	public OptionInputView(Context context) {
		this(context, null);
	}

	public OptionInputView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public OptionInputView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initChildViews();
		initAttrsStyle(context, attrs, defStyleAttr);
	}

	private void initAttrsStyle(Context context, AttributeSet attrs, int defStyleAttr) {
		// With no XML attributes, as from the one-argument constructor, the children keep the
		// layout's own text and visibility.
		if(attrs == null){
			return;
		}
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.OptionInputView, defStyleAttr, 0);
		// Only attributes set in XML are visited, so an unset require leaves the marker as the
		// layout defines it.
		for(int i = 0; i < a.getIndexCount(); i++){
			final int attr = a.getIndex(i);
			if(attr == R.styleable.OptionInputView_title){
				String title = a.getString(attr);
				setTitle(title);
			}
			if(attr == R.styleable.OptionInputView_hint){
				String hint = a.getString(attr);
				setHint(hint);
			}
			if(attr == R.styleable.OptionInputView_require){
				boolean r = a.getBoolean(attr, false);
				setRequire(r);
			}
		}
		a.recycle();
	}

	private void initChildViews() {
		// With this view as root, the layout is attached directly and the returned root is this
		// view, so the lookups search its new children.
		View root = inflate(getContext(), R.layout.input_view2, this);
		tvName = root.findViewById(R.id.tv_title);
		tvInput = root.findViewById(R.id.tv_input);
		tvRequire = root.findViewById(R.id.tv_require);
		ivAction = root.findViewById(R.id.iv_action);
	}

	public void setTitle(String title){
		if(title != null){
			tvName.setText(title);
		}
	}
	public void setHint(String hint){
		if(hint != null){
			tvInput.setHint(hint);
		}
	}
	public void setRequire(boolean point){
		if(point) {
			tvRequire.setVisibility(VISIBLE);
		} else {
			tvRequire.setVisibility(GONE);
		}
	}

	public void setText(String text){
		// Null or empty text is ignored rather than clearing the field.
		if(!TextUtils.isEmpty(text))
			tvInput.setText(text);
	}

	public String getText(){
		return tvInput.getText().toString();
	}
}
