/*
 * Drives three WheelViews found inside a supplied view, each backed by its own list of level
 * values. The setPicker methods store a list and give its wheel a new ArrayWheelAdapter and
 * starting index. They hide wheels 2 and 3 when their list is null or empty. Each wheel's
 * item-selected callback reads that wheel's current index and reports the matching list element,
 * with its level number, to the OnOptionSelectListener. getCurrentItems reads all three wheels at
 * once. It is the path used when the user confirms.
 */
package com.ralvifen.common.view.pickview;

import android.view.View;

import com.ralvifen.common.R;

import java.util.ArrayList;

public class WheelAsync<T> {

  private View view;
  private WheelView wv_option1;
  private WheelView wv_option2;
  private WheelView wv_option3;

  /**
   * Lists behind each wheel: wheel index i shows element i. A null list means that level has not
   * been set, and its callback stays silent.
   */
  private ArrayList<T> mOptions1;
  private ArrayList<T> mOptions2;
  private ArrayList<T> mOptions3;

  private OnOptionSelectListener optionSelectListener;

  private OnItemSelectedListener wheelListener1;
  private OnItemSelectedListener wheelListener2;
  private OnItemSelectedListener wheelListener3;

  public WheelAsync(View view, OnOptionSelectListener listener) {
    this.view = view;
    this.optionSelectListener = listener;
    wheelListener1 = new OnItemSelectedListener() {

      public void onItemSelected(int index) {
        // The index argument is ignored; the value comes from the wheel's current item. Nothing is
        // reported while mOptions1 is null.
        int opt1Select = 0;
        if (mOptions1 != null) {
          opt1Select = wv_option1.getCurrentItem();
        }
        if(optionSelectListener != null && mOptions1 != null) {
          optionSelectListener.onOptionsSelect(1, mOptions1.get(opt1Select));
        }
      }
    };

    wheelListener2 = new OnItemSelectedListener() {

      public void onItemSelected(int index) {
        int opt2Select = 0;
        if (mOptions2 != null) {
          opt2Select = wv_option2.getCurrentItem();
        }
        if(optionSelectListener != null && mOptions2 != null) {
          optionSelectListener.onOptionsSelect(2, mOptions2.get(opt2Select));
        }
      }
    };

    wheelListener3 = new OnItemSelectedListener() {

      public void onItemSelected(int index) {
        int opt3Select = 0;
        if (mOptions3 != null) {
          opt3Select = wv_option3.getCurrentItem();
        }
        if(optionSelectListener != null && mOptions3 != null) {
          optionSelectListener.onOptionsSelect(3, mOptions3.get(opt3Select));
        }
      }
    };
    // initView runs only after the three listeners exist, because it attaches them to the wheels;
    // calling it earlier would attach null listeners.
    initView();
  }

  /**
   * init actionsheet_view 滚轮构建
   */
  private void initView() {
    // picker
    wv_option1 = (WheelView) view.findViewById(R.id.options1);
    wv_option2 = (WheelView) view.findViewById(R.id.options2);
    wv_option3 = (WheelView) view.findViewById(R.id.options3);

    wv_option1.setOnItemSelectedListener(wheelListener1);
    wv_option2.setOnItemSelectedListener(wheelListener2);
    wv_option3.setOnItemSelectedListener(wheelListener3);

    // All three wheels start non-cyclic; callers can change this later with setCyclic.
    setCyclic(false);
  }

  /**
   * 第一级滚动集合数据,指定初始位置
   */
  public void setPicker1(ArrayList<T> options1s, int itemSelectedIndex) {
    // The list is stored even when null. A null list skips the adapter update, so the wheel keeps
    // its previous items. An empty list still gets an adapter with no items.
    this.mOptions1 = options1s;
    if (this.mOptions1 != null) {
      wv_option1.setVisibility(View.VISIBLE);
      wv_option1.setAdapter(new ArrayWheelAdapter(mOptions1));
      wv_option1.setCurrentItem(itemSelectedIndex);
    }
  }

  /**
   * 第二级滚动集合数据,指定初始位置
   */
  public void setPicker2(ArrayList<T> options2s, int itemSelectedIndex) {
    this.mOptions2 = options2s;
    // A null or empty list makes the wheel INVISIBLE rather than GONE, so it keeps its layout
    // space and the other wheels do not shift. The stored list is still replaced, so
    // getCurrentItems returns null for this level.
    if (this.mOptions2 != null && this.mOptions2.size() > 0) {
      wv_option2.setVisibility(View.VISIBLE);
      wv_option2.setAdapter(new ArrayWheelAdapter(mOptions2));
      wv_option2.setCurrentItem(itemSelectedIndex);
    } else {
      wv_option2.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 第三级滚动集合数据,指定初始位置
   */
  public void setPicker3(ArrayList<T> options3s, int itemSelectedIndex) {
    this.mOptions3 = options3s;
    if (this.mOptions3 != null && this.mOptions3.size() > 0) {
      wv_option3.setVisibility(View.VISIBLE);
      wv_option3.setAdapter(new ArrayWheelAdapter(mOptions3));
      wv_option3.setCurrentItem(itemSelectedIndex);
    } else {
      wv_option3.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 设置第一二三级是否循环滚动
   */
  public void setCyclic(boolean cyclic) {
    wv_option1.setCyclic(cyclic);
    wv_option2.setCyclic(cyclic);
    wv_option3.setCyclic(cyclic);
  }

  /**
   * 分别设置第一二三级是否循环滚动，第一个参数未使用
   */
  public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3, boolean cyclic4) {
    wv_option1.setCyclic(cyclic2);
    wv_option2.setCyclic(cyclic3);
    wv_option3.setCyclic(cyclic4);
  }

  /**
   * 返回当前选中的三级项目值 因为支持三级联动效果，分三个级别索引，0，1，2。
   */
  public Object[] getCurrentItems() {
    // Example: lists of sizes 3, 5 and 0, with wheels at indices 1, 2 and 0, give
    // {mOptions1.get(1), mOptions2.get(2), null}.
    Object[] objects = new Object[3];
    int option1 = wv_option1.getCurrentItem();// 当前选中项

    // Unlike setPicker1, this check also skips an empty level-1 list and leaves slot 0 null.
    if (mOptions1 != null && mOptions1.size() > 0) {
      objects[0] = mOptions1.get(option1);
    }

    int option2 = 0;
    option2 = wv_option2.getCurrentItem();
    if (mOptions2 != null && mOptions2.size() > 0) {
      objects[1] = mOptions2.get(option2);
    }

    int option3 = 0;
    option3 = wv_option3.getCurrentItem();
    if (mOptions3 != null && mOptions3.size() > 0) {
      objects[2] = mOptions3.get(option3);
    }
    return objects;
  }

  /**
   * 设置默认选中的三级项目
   * 
   * @param option1
   *            一级选中的位置
   * @param option2
   *            二级选中的位置
   * @param option3
   *            三级选中的位置
   */
  public void setCurrentItems(int option1, int option2, int option3) {
    wv_option1.setCurrentItem(option1);
    wv_option2.setCurrentItem(option2);
    wv_option3.setCurrentItem(option3);
  }

  /**
   * Generic over its own T. AsyncPickerView implements it without a type argument, so it receives
   * values as Object.
   */
  public interface OnOptionSelectListener<T> {

    /**
     * 选中级数据项监听
     *
     * @param level
     *            级数，整形值，1为1级，2为2级，3为3级
     * @param optValue
     *            选中项选中项目值，T类型
     */
    void onOptionsSelect(int level, T optValue);
  }

}
