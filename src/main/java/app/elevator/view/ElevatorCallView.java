package app.elevator.view;

import com.telvozo.core.base.BaseContract;

/**
 * Status codes for showCallElevatorDialog, as sent by the presenter: 0 waiting, 1 success, 2
 * failure.
 */
public interface ElevatorCallView extends BaseContract.BaseView {
    /**
     * 显示呼梯信息
     *
     * @param status 状态
     */
    void showCallElevatorDialog(int status);

    /**
     * 设置当前楼层号
     *
     * @param curFloorNum 当前楼层号
     */
    void setCurFloorNum(int curFloorNum);
}
