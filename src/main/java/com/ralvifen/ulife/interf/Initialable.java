/*
 * Contract that splits setup into a data-loading hook and a view-building hook.
 */
package com.ralvifen.ulife.interf;

/**
 * @description 初始化UI控件与初始化数据
 */
public interface Initialable {

    void initData();

    void initView();

}
