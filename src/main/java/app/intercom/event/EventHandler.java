package app.intercom.event;

import com.telvozo.cloud.intercom.entity.EventInfo;

/**
 * 事件分发处理者的接口
 * 实现此接口可进行事件分派转发
 * 可接收某事件并按照其分类处理
 */

public interface EventHandler {
    /**
     * 事件处理方法
     * @param eventInfo 事件
     */
    void eventHandle(EventInfo eventInfo);
}
