package visitor.reservation;

import com.telvozo.community.home.entity.VisitorReservation;
import com.telvozo.core.base.BaseContract;

/**
 * 预约详情View接口
 */

public interface VisitorReservationView extends BaseContract.BaseView {
    /**
     * 获取预约记录id
     */
    long getRecordId();

    /**
     * 设置二维码数据
     *
     * @param qrCode
     */
    void setQrCodeCardNumber(String qrCode);

    /**
     * 设置预约信息
     *
     * @param data 预约详情
     */
    void setReservation(VisitorReservation data);

    /**
     * 设置已过期状态
     */
    void setReservationExpired();
}
