package bralatra.view;

import com.telvozo.community.home.entity.BralaTraBean;
import com.telvozo.core.base.BaseContract;

import java.util.List;

/**
 * 可视对讲记录界面
 */

public interface BralaTraView extends BaseContract.BaseView {

    //加载列表
    void setBralaTraList(int page, List<BralaTraBean> list);
}
