package visitor.reservation;

import com.telvozo.core.base.BaseActivity;
import com.telvozo.core.base.BaseContract;

/**
 * 访客信息页面View接口
 */
public interface VisitorInfoView extends BaseContract.BaseView {

    /**
     * Returns the activity hosting the visitor information form.
     */
    BaseActivity getActivity();

    /**
     * 获取用户选择的时间
     */
    long getSelectDate();

    /**
     * 获取访客姓名
     */
    String getVisitorName();

    /**
     * 获取访客电话
     */
    String getPhone();

    /**
     * 获取用户选择的性别
     */
    int getGender();

    /**
     * 获取人数
     */
    int getPersonNum();

    /**
     * 获取车牌号
     */
    String getCarNum();

    /**
     * 设置地址
     *
     * @param location 地址
     */
    void setLocation(String location);

    /**
     * 展示预约弹窗
     *
     * @param code    status
     * @param failure 预约失败文案
     */
    void showSubmitDialog(int code, String failure);

    /**
     * 展示预约成功弹窗
     *
     * @param recordId 预约记录id
     */
    void showSubmitSuccessDialog(long recordId);
}
