/*
 * Holds the remark screen's view and a CommonModel; attachView casts the given view to RemarkView,
 * so any other view type throws ClassCastException, and detachView clears it.
 */
package cymetix.presenter;

import com.telvozo.common.base.BaseAppPresenter;
import com.telvozo.core.base.BaseContract;

import app.model.extra.CommonModel;
import cymetix.view.RemarkView;

/**
 * IPC备注设置
 */

public class RemarkPresenter extends BaseAppPresenter implements BaseContract.BasePresenter {

    public RemarkView view;//备注界面
    public CommonModel model;//备注数据相关

    public RemarkPresenter() {
        model = new CommonModel();
    }

    @Override
    public void attachView(BaseContract.BaseView view) {
        this.view = (RemarkView) view;
    }

    @Override
    public void detachView() {
        view = null;
    }

}
