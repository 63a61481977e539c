/*
 * Parent interface of every view in the view-presenter pattern; its presenter is handed in through
 * setPresenter.
 */
package com.mx01.control.base;

/**
 * 所有View的父接口
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
