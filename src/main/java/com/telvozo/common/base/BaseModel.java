/*
 * Base model whose constructor fetches the shared HomeApi from ApiProvider once, for subclasses to
 * issue requests.
 */
package com.telvozo.common.base;

import app.api.ApiProvider;
import app.api.remote.HomeApi;

/**
 * model基类
 * 网络请求提供都在这里进行提供
 */

public class BaseModel {
    public String TAG = getClass().getSimpleName();

    public HomeApi mHttpOperator;

    public BaseModel() {
        mHttpOperator = ApiProvider.getInstance().getApi();
    }
}
