package visitor.reservation;

import com.telvozo.core.base.BaseContract;

/**
 * 访客预约列表View接口
 */
public interface VisitorListView extends BaseContract.BaseView{
    /**
     * 获取搜索的访客姓名
     */
    String getVisitorName();

    /**
     * 刷新数据完成
     */
    void refreshComplete();

    /**
     * 加载更多数据完成
     * @param hasMore 是否还有更多数据
     */
    void loadMoreComplete(boolean hasMore);
}
