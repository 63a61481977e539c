package cymetix.view;

import com.telvozo.core.base.BaseContract;

/**
 * IPC备注设置接口
 */

public interface RemarkView extends BaseContract.BaseView{

    //备注
    String getRemark();

    //设置备注成功
    void saveSuccessfully();
}
