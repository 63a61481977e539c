package com.mx01.control.base;

/**
 * 所有Model的父接口
 */
public interface BaseModel {
}
