/*
 * Three-level cascading picker dialog. It inflates its layout into the base picker's content
 * container, wires the submit and cancel buttons, and hands the three wheels to a WheelAsync built
 * on the address_picker view. Callers fill each level with setOptions1 to setOptions3. When a
 * wheel reports a selection, WheelAsync calls back into this class, which relays the level and
 * value to the registered OnAsyncSelectListener; the caller can answer by setting the next level's
 * list. Submit passes the three current values to onSelectComplete and then dismisses.
 */
package com.ralvifen.common.view.pickview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvifen.common.R;

import java.util.ArrayList;

public class AsyncPickerView<T> extends BasePickerView implements View.OnClickListener,
    WheelAsync.OnOptionSelectListener {

  private View btnSubmit, btnCancel;
  private TextView tvTitle;

  private WheelAsync wheelAddress;
  private OnAsyncSelectListener asyncSelectListener;

  public AsyncPickerView(Context context) {
    super(context);
    // The layout is inflated into contentContainer first so that the lookups below can find the
    // buttons, title and wheel views inside it.
    LayoutInflater.from(context).inflate(R.layout.pickerview_async, contentContainer);

    // -----确定和取消按钮
    btnSubmit = findViewById(R.id.btnSubmit);
    btnCancel = findViewById(R.id.btnCancel);
    btnSubmit.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
    tvTitle = (TextView) findViewById(R.id.tvTitle);

    View areaView = findViewById(R.id.address_picker);
    // WheelAsync finds its three wheels inside areaView and reports each wheel's selection back
    // through this object's onOptionsSelect.
    wheelAddress = new WheelAsync(areaView, this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Any clicked view other than cancel is treated as submit; both paths end in dismiss(), even
    // when no listener is registered.
    if (id == R.id.btnCancel) {
      dismiss();
    } else {
      if (asyncSelectListener != null) {
        // The array always has three slots. A slot is null when its level has no list or an empty
        // one, so onSelectComplete must accept null values.
        Object[] selectedStrArr = wheelAddress.getCurrentItems();
        asyncSelectListener.onSelectComplete(selectedStrArr[0],
            selectedStrArr[1], selectedStrArr[2]);
      }
      dismiss();
    }
  }

  public void setTitle(String title) {
    tvTitle.setText(title);
  }

  /**
   * A null list leaves level 1's old adapter in place. At levels 2 and 3, a null or empty list
   * hides that wheel instead.
   */
  public void setOptions1(ArrayList<T> list, int itemSelectedIndex) {
    wheelAddress.setPicker1(list, itemSelectedIndex);
  }

  public void setOptions2(ArrayList<T> list, int itemSelectedIndex) {
    wheelAddress.setPicker2(list, itemSelectedIndex);
  }

  public void setOptions3(ArrayList<T> list, int itemSelectedIndex) {
    wheelAddress.setPicker3(list, itemSelectedIndex);
  }

  public void setCurrentItems(int option1, int optiion2, int option3) {
    wheelAddress.setCurrentItems(option1, optiion2, option3);
  }

  /**
   * WheelAsync calls this from a wheel's item-selected callback, with a level from 1 to 3 and the
   * element at that wheel's current index. It is relayed only when a listener is set.
   */
  @Override
  public void onOptionsSelect(int level, Object optValue) {
    if (asyncSelectListener != null) {
      asyncSelectListener.onOptionsSelect(level,optValue);
    }
  }

  /**
   * 设置选中级数据项监听器
   */
  public void setOnAddressSelectListener(OnAsyncSelectListener optionSelectListener) {
    this.asyncSelectListener = optionSelectListener;
  }

  public interface OnAsyncSelectListener {

    void onSelectComplete(Object provinceValue, Object cityValue,
                          Object areaValue);

    /**
     * 选中级数据项监听
     *
     * @param level
     *            级数，整形值，1为1级，2为2级，3为3级
     * @param optValue
     *            选中项选中项目值，object类型
     */
    void onOptionsSelect(int level, Object optValue);
  }
}
