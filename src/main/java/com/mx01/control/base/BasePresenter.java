/*
 * Shared presenter contract, with start as the one method each presenter implements.
 */
package com.mx01.control.base;

/**
 * 所有Presenter的父接口
 */
public interface BasePresenter {
    void start();
}
