/*
 * Lets the user pick up to three options on wheels inflated from a shared layout, and reports the
 * three positions on confirm. With linkage, the second wheel's list is options2 at the first
 * position, and the third wheel's list is options3 at the first two positions. Each list is
 * refilled when the wheel above it settles, and fill2 always cascades into fill3. A wheel with no
 * list is hidden and reports position 0.
 */
package com.ralvifen.common.view.pickview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvifen.common.R;

import java.util.ArrayList;

/**
 * A picker of up to three option lists; with linkage the second list follows the first choice
 * and the third the first two. Confirm reports the three positions.
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {

    private final WheelView wv1, wv2, wv3;
    private final TextView tvTitle;
    private ArrayList<ArrayList<T>> options2;
    private ArrayList<ArrayList<ArrayList<T>>> options3;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_async, contentContainer);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        wv1 = (WheelView) findViewById(R.id.options1);
        wv2 = (WheelView) findViewById(R.id.options2);
        wv3 = (WheelView) findViewById(R.id.options3);
        // Only a settle that actually moves the first wheel reaches here; the new choice resets
        // the second wheel to its first entry and refills the third.
        wv1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) fill2(index, 0);
            }
        });
        wv2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) fill3(wv1.getCurrentItem(), index);
            }
        });
    }

    public void setPicker(ArrayList<T> options1) {
        setPicker(options1, null, null, false);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.options2 = options2;
        this.options3 = options3;
        this.linkage = linkage;
        wv1.setAdapter(new ArrayWheelAdapter<>(options1));
        // Both branches fill the lower wheels once; with the single-list overload options2 is
        // null, so both lower wheels stay hidden.
        if (linkage) {
            fill2(0, 0);
        } else {
            wv2.setVisibility(View.GONE);
            wv3.setVisibility(View.GONE);
            fill2(0, 0);
        }
    }

    private void fill2(int o1, int o2) {
        // A missing or too-short options2 leaves no list, which hides the wheel and leaves it with
        // zero items.
        ArrayList<T> list = options2 != null && o1 < options2.size() ? options2.get(o1) : null;
        wv2.setVisibility(list == null ? View.GONE : View.VISIBLE);
        wv2.setAdapter(new ArrayWheelAdapter<>(list));
        // The position is clamped to the new list: with three entries, o2 = 5 lands on 2, and that
        // clamped position, not o2, drives fill3.
        wv2.setCurrentItem(o2);
        fill3(o1, wv2.getCurrentItem());
    }

    private void fill3(int o1, int o2) {
        // Each level is checked, so a short or null inner list hides the third wheel instead of
        // failing.
        ArrayList<T> list = options3 != null && o1 < options3.size() && options3.get(o1) != null
                && o2 < options3.get(o1).size() ? options3.get(o1).get(o2) : null;
        wv3.setVisibility(list == null ? View.GONE : View.VISIBLE);
        wv3.setAdapter(new ArrayWheelAdapter<>(list));
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wv1.setCurrentItem(option1);
        if (linkage) fill2(option1, option2);
        // This is set last because fill2 replaces the third wheel's adapter, and that resets its
        // position to 0.
        wv3.setCurrentItem(option3);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        wv1.setCyclic(cyclic);
        wv2.setCyclic(cyclic);
        wv3.setCyclic(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any click other than cancel confirms, and the panel closes either way.
        if (v.getId() != R.id.btnCancel && optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem());
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
