package cymetix.view;

import com.telvozo.core.base.BaseContract;

/**
 * IPC播放视频接口
 */

public interface PlayerView extends BaseContract.BaseView{

    //加入IPC播放群组成功，开始播放IPC视频
    void play();

    //异常，需要重连
    void setReconnection();

}
