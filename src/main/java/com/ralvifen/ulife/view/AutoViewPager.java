/*
 * A ViewPager that turns its pages automatically and keeps a RadioGroup indicator in step with
 * them. startTurn creates a Handler and a java.util.Timer. Each timer tick runs on the timer's
 * background thread and only posts a message. The handler then advances one page on its own thread
 * while turning is on and no finger is down. The inner page listener jumps without animation from
 * the last page to page 1, and from page 0 to page count-2, once scrolling settles.
 * dispatchTouchEvent sets the shared isTouch flag read by the timer task and the handler, and
 * decides whether the parent may intercept. setSpeed swaps in a custom scroller through
 * reflection.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralvifen.common.utils.Logger;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class AutoViewPager extends ViewPager {

    /**
     * Used only by the raw Log calls in the ACTION_MOVE branch of dispatchTouchEvent.
     */
    private static final String TAG="dispatchTouchEvent1";

    // 切换页面的消息标志
    private static final int MSG_CHANGE_BANNER = 0x100;

    // 自动轮播的定时器，在startTurn中创建
    private Timer mTimer;

    // 接收定时消息并切换页面的Handler
    private HomeHandler mHandler;

    // 切换的时间间隔
    private int time = 2500;

    // 指示RadioGroup
    private RadioGroup mIndicator;

    // 记录View上一次更新位置
    private int oldx = 0, oldy = 0;

    /**
     * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; read on the timer thread and in the
     * handler so no page is advanced while the user is touching.
     */
    private boolean isTouch=false;

    private boolean isLeft=false;

    // 自动轮播启示状态，只有调用startTurn开始时才是true
    private boolean isTurn=false;

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once here, so indicator syncing and wrap-around work alongside any listeners
        // callers add.
        addOnPageChangeListener(new InnerOnPageChangeListener());
    }

    public AutoViewPager(Context context) {
        this(context,null);
    }

    /**
     * 自定义消息Handler，被用于让ViewPager切换到下一页
     * 
     */
    private class HomeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_CHANGE_BANNER:
                // Turning and the page count are checked again here because a message can sit in
                // the queue after the timer posts it; with one page or fewer nothing moves.
                if(isTurn && getAdapter().getCount() > 1) {
                    if(getChildCount() > 1 && !isTouch){
                        // Example with 5 pages: current 3 becomes 4, animated; once that scroll is
                        // idle, the listener jumps to page 1.
                        setCurrentItem((getCurrentItem()  + 1) % (getAdapter().getCount()), true);
                    }
                }
                break;
            }
        }
    }

    /**
     * 定时任务，未触摸时发送切换页面的消息
     * 
     */
    class RequestTimerTask extends TimerTask {
        @Override
        public void run() {
            Logger.e("TimerTask:" + isTouch);
            // This runs on the Timer thread, so it touches no views and only posts
            // MSG_CHANGE_BANNER for handleMessage to act on.
            if(!isTouch){
                mHandler.sendEmptyMessage(MSG_CHANGE_BANNER);
            }
        }
    }

    /**
     * 设置切换时间
     * 
     * @param time
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * 开始滚动ViewPager
     */
    public void startTurn() {
        // new Handler() binds to the Looper of the calling thread, so the first startTurn must run
        // on a thread with a Looper, such as the main thread; the handler is kept across
        // stop/start.
        if (mHandler == null) {
            mHandler = new HomeHandler();
        }
        // The null check stops repeated startTurn calls from stacking timers; the first tick comes
        // after time ms, then every time ms, so setTime takes effect only on the next
        // stopTurn/startTurn cycle.
        if(this.mTimer == null) {
            this.mTimer = new Timer();
            this.mTimer.schedule(new RequestTimerTask(), time, time);
        }
        isTurn = true;
    }

    /**
     * 停止ViewPager滚动
     */
    public void stopTurn() {
        if(mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and startTurn builds a
            // fresh one.
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            // Clears advance messages already queued, so no page change lands after stopTurn
            // returns.
            mHandler.removeMessages(MSG_CHANGE_BANNER);
        }
        isTurn = false;
    }

    public boolean getIsTurn(){
        return isTurn;
    }

    /**
     * 设置RadioGroup引用
     * 
     * @param rg
     */
    public void setIndicator(RadioGroup rg) {
        this.mIndicator = rg;
    }

    /**
     * 自定义的页面切换事件
     * 
     */
    public class InnerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Page last reported by onPageSelected; onPageScrollStateChanged reads it to decide
         * whether to wrap.
         */
        private int position;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Logger.e("onPageSelected:" + position);
            this.position = position;
            if(mIndicator != null) {
                mIndicator.clearCheck();
                // Indicator mapping: the last page checks button 1, the second-to-last checks
                // button 0, and any other page checks the button at its own index; e.g. with 4
                // pages, position 3 → button 1, position 2 → button 0, position 1 → button 1.
                if (position == getAdapter().getCount() - 1) {
                    ((RadioButton) mIndicator.getChildAt(1)).setChecked(true);
                }else if(position == getAdapter().getCount() - 2) {
                    ((RadioButton) mIndicator.getChildAt(0)).setChecked(true);
                }else {
                    ((RadioButton) mIndicator.getChildAt(position)).setChecked(true);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Wrapping waits for SCROLL_STATE_IDLE so the animated move finishes first; the jump
            // then uses smoothScroll false. With 5 pages, settling on 4 moves to 1 and settling on
            // 0 moves to 3.
            if(state == SCROLL_STATE_IDLE) {
                Logger.e("SCROLL_STATE_IDLE:" + position);
                if (position == getAdapter().getCount() - 1) {
                    setCurrentItem(1, false);
                } else if (position == 0) {
                    setCurrentItem(getAdapter().getCount() - 2, false);
                }
            }
        }
    }

    /**
     * 设置Viewpager滑动速度
     * 
     */
    public void setSpeed(int speed){
        // Reflection replaces ViewPager's private mScroller with a FixedSpeedScroller given speed
        // as its duration; if the field is not found or not accessible, the stack trace is printed
        // and the existing scroller stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(),
                    new AccelerateInterpolator());
            scroller.setDuration(speed);
            mScroller.set(this, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw screen coordinates from the previous ACTION_MOVE; they are not reset on ACTION_DOWN, so
     * the first move of a gesture is measured from -1 or from the last point of the previous
     * gesture.
     */
    int lastX = -1;
    int lastY = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //获取当前的触摸位置
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is blocked from intercepting from the first touch, before the
                // direction is known, and isTouch pauses auto-turning.
                isTouch = true;
                //通知父容器不许拦截
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                isTouch = true;
                //x和y轴移动的距离算出来
                int deltaX = 0;
                int deltaY = 0;
                // Example: moving from (100,200) to (130,210) gives deltaX 30 and deltaY 10, so
                // the move counts as horizontal and the parent stays blocked; equal deltas also
                // count as horizontal.
                deltaX += Math.abs(x - lastX);
                deltaY += Math.abs(y - lastY);

                Log.e(TAG,"dealtX:=" + deltaX);
                Log.e(TAG,"dealtY:=" + deltaY);
                //经过上面的算法处理，我们已经能保证如果左右滑动就亲自来处理
                // 否则就让父控件来处理，那么我们怎么知道是左右还是上下滑动了，
                // 就按照x和y轴的移动距离就行
                if (deltaX >= deltaY) {
                    //左右滑动
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //上下滑动
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Clearing isTouch lets the next timer tick advance again; the parent's disallow
                // flag is left as the last move set it.
                isTouch = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                break;
        }

        Logger.e("onTouchEvent:" + isTouch);
        // Every event still goes to ViewPager's own dispatch, so paging by swipe works unchanged.
        return super.dispatchTouchEvent(event);
    }

}
