package elevator.model;

import com.telvozo.common.base.BaseModel;

/**
 * 呼叫电梯
 */

public class CallElevatorModel extends BaseModel {
}
