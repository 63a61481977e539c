/*
 * View contract that receives the loaded monitor device list, or null on failure.
 */
package app.monitor.view;

import com.telvozo.community.home.entity.DeviceBean;
import com.telvozo.core.base.BaseContract;

import java.util.List;

public interface MonitorListView extends BaseContract.BaseView {
    void setMonitorList(List<DeviceBean> deviceList);
}
