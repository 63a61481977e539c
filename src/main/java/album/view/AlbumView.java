/*
 * View contract for the album screen, which receives the scanned image list.
 */
package album.view;

import com.telvozo.community.home.entity.ImageItem;
import com.telvozo.core.base.BaseContract;

import java.util.List;

public interface AlbumView extends BaseContract.BaseView {

    /**
     * 扫描图片完成
     *
     * @param images
     */
    void scanImageComplete(List<ImageItem> images);

}
