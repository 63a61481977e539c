package com.ralvifen.ulife.view.recyclerview;

/**
 * 表示头部刷新控件必须实现的一些基本方法
 */
interface BaseRefreshHeader {

    /**
     * 表示头部恢复原来状态完毕
     */
    int STATE_NORMAL = 0;
    /**
     * 表示滑动到手指松开完成刷新之间
     */
    int STATE_RELEASE_TO_REFRESH = 1;
    /**
     * 表示正在刷新。
     */
    int STATE_REFRESHING = 2;
    /**
     * 表示刷新完成
     */
    int STATE_DONE = 3;

    /**
     * 刷新完成
     */
    void refreshComplate();

    /**
     * 这里返回bool类型，是表示这一次松开手指以后是否执行头部刷新的动作，必须实现
     */
    boolean releaseAction();

    /**
     * @param moveLength 表示总共滑动的距离进行各种状态的转化处理，必须实现
     */
    void onMove(float moveLength);

}
