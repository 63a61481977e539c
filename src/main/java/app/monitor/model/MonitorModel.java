package app.monitor.model;

import com.telvozo.common.base.BaseModel;

/**
 * 设备监视列表的数据层
 */
public class MonitorModel extends BaseModel {
}
