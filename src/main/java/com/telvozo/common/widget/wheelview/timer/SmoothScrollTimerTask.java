/*
 * Timer task that moves the wheel a given pixel offset over several ticks, each tick covering a
 * tenth of what is left. Every run adds one step to the wheel's total scroll, sends message 1000
 * through its handler, and shrinks the remaining offset. The task cancels itself through
 * cancelFuture and sends message 3000 when at most one pixel remains. It also does this when a
 * non-looping wheel reaches either end.
 */
package com.telvozo.common.widget.wheelview.timer;

import com.telvozo.common.widget.wheelview.view.WheelViewLee;

import java.util.TimerTask;

/**
 * 循环执行平滑滚动的任务
 */
public final class SmoothScrollTimerTask extends TimerTask {

    public final WheelViewLee wheelViewLee;
    public int realTotalOffset;
    public int realOffset;
    public int offset;

    public SmoothScrollTimerTask(WheelViewLee wheelViewLee, int offset) {
        this.wheelViewLee = wheelViewLee;
        this.offset = offset;
        // MAX_VALUE marks that the first run has not happened yet; that run copies offset into
        // realTotalOffset.
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        // The step is a tenth of what remains, truncated toward zero; with 25 left the first step
        // is 2, leaving 23.
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        // When a tenth truncates to zero, the step becomes one pixel in the direction of the
        // remaining offset, so small offsets still progress.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }

        if (Math.abs(realTotalOffset) <= 1) {
            wheelViewLee.cancelFuture();
            // 平滑滚动结束
            wheelViewLee.getHandler().sendEmptyMessage(3000);
        } else {

            wheelViewLee.setTotalScrollY(wheelViewLee.getTotalScrollY() + realOffset);

            // Without looping, scrolling is limited to the span from the first to the last item.
            // With initPosition 2, 5 items and itemHeight 40, that span is -80 to 80. A step that
            // reaches either limit is undone and the scroll stops.
            if (!wheelViewLee.isLoop()) {
                float itemHeight = wheelViewLee.getItemHeight();
                float top = (float) (-wheelViewLee.getInitPosition()) * itemHeight;
                float bottom = (float) (wheelViewLee.getItemsCount() - 1 - wheelViewLee.getInitPosition()) * itemHeight;

                if (wheelViewLee.getTotalScrollY() <= top || wheelViewLee.getTotalScrollY() >= bottom) {
                    wheelViewLee.setTotalScrollY(wheelViewLee.getTotalScrollY() - realOffset);
                    wheelViewLee.cancelFuture();
                    wheelViewLee.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            // 刷新视图
            wheelViewLee.getHandler().sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
