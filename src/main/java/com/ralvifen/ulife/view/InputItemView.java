/*
 * Builds a labeled text input row from input_view, with a required marker and an action icon that
 * clears the field. The constructor wires the children and listeners first, then applies styled
 * attributes through the same setters code can call. The quickClear flag is set only from
 * attributes and is shared by the icon's click handler and the TextWatcher. It decides whether a
 * click clears the text and whether the icon shows while text is present.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvifen.ulife.R;

public class InputItemView extends FrameLayout {

    private TextView tvName;
    private EditText etInput;
    private ImageView ivAction;
    private TextView tvRequire;
    /**
     * Read at each click and each text change, so icon visibility reflects it only from the next
     * edit onward.
     */
    private boolean quickClear;

    public InputItemView(@NonNull Context context) {
        this(context, null);
    }

    public InputItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InputItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildViews();
        initAttrsStyle(context, attrs, defStyleAttr);
    }


    /**
     * 初始化自定义属性
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void initAttrsStyle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Without attributes, quickClear stays false, so the icon hides after the first text
        // change and clicks on it do nothing.
        if (attrs == null){
            return;
        }
        // 获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InputItemView, defStyleAttr, 0);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int index = typedArray.getIndex(i);
            // Branches are keyed by position in the InputItemView styleable, and only attributes
            // set in XML or a style are visited.
            if (index == 0) {
                quickClear = typedArray.getBoolean(index, false);
            }
            if (index == 5) {
                setTitle(typedArray.getString(index));
            }
            if (index == 3) {
                setHint(typedArray.getString(index));
            }
            if (index == 4) {
                setRequire(typedArray.getBoolean(index, false));
            }
            if (index == 1) {
                // setText fires the TextWatcher, so the icon's visibility is settled by whatever
                // quickClear holds at that moment.
                setText(typedArray.getString(index));
            }

            if (index == 2) {
                boolean enable = typedArray.getBoolean(index, true);
                // Only the input field is disabled. The icon's click handler stays attached.
                etInput.setEnabled(enable);
            }
        }
        typedArray.recycle();
    }

    private void initChildViews() {
        View inflate = inflate(getContext(), R.layout.input_view, this);
        tvName = (TextView) inflate.findViewById(R.id.tv_title);
        etInput = (EditText) inflate.findViewById(R.id.et_input);
        tvRequire = (TextView) inflate.findViewById(R.id.tv_require);
        ivAction = (ImageView) inflate.findViewById(R.id.iv_action);
        // A click clears the text only when quickClear is on. The resulting empty text then hides
        // the icon through the watcher.
        ivAction.setOnClickListener(view -> {
            if (quickClear){
                etInput.setText("");
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String str = s.toString();
                // For example, with quickClear on, typing "a" shows the icon and deleting back to
                // "" hides it. With quickClear off, the icon stays hidden whatever the text.
                if(!quickClear || TextUtils.isEmpty(str)){
                    ivAction.setVisibility(GONE);
                }else{
                    ivAction.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * 设置左边文本框
     * @param text
     */
    public void setTitle(String text) {
        if(text != null)
            tvName.setText(text);
    }

    /**
     * 设置输入框提示文本
     * @param text
     */
    public void setHint(String text) {
        if(text != null)
            etInput.setHint(text);
    }


    /**
     * 是否必填
     * @param require
     */
    public void setRequire(boolean require) {
        // GONE removes the marker from layout entirely rather than leaving an empty gap.
        if(require)
            tvRequire.setVisibility(VISIBLE);
        else
            tvRequire.setVisibility(GONE);
    }

    /**
     * 设置文本
     * @param text
     */
    public void setText(String text) {
        // Null and empty both end in an empty field, and each call fires the TextWatcher.
        if(!TextUtils.isEmpty(text))
            etInput.setText(text);
        else
            etInput.setText("");
    }

    /**
     * 获取文本
     */
    public String getText() {
        return etInput.getText().toString();
    }


}
