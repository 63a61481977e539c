/*
 * Loads album images for an AlbumView: attaching a view starts a scan, a ScanTask lists the user
 * image directory on a new thread, and the callback turns each file whose name before the first
 * dot is numeric into an ImageItem using that number as its timestamp. Items are ordered, given
 * header ids per day string and handed to the view, which then hides its loading state. The same
 * images list is cleared and refilled on each scan and passed to the view as is.
 */
package album.presenter;

import android.content.Context;

import com.telvozo.common.base.BaseAppPresenter;
import com.telvozo.community.R;
import album.view.AlbumView;
import com.telvozo.community.home.entity.ImageItem;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.ConvertUtils;
import com.telvozo.core.utils.DateUtils;
import com.telvozo.core.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class AlbumPresenter extends BaseAppPresenter implements BaseContract.BasePresenter {

    public AlbumView view;
    public List<ImageItem> images = new ArrayList<>();
    public FileScanner scanner;
    public Context context;

    public AlbumPresenter(Context context) {
        this.context = context.getApplicationContext();
        scanner = new FileScanner(this.context);
    }

    @Override
    public void attachView(BaseContract.BaseView view) {
        // The cast makes attaching a view that does not implement AlbumView fail with a
        // ClassCastException before any scan starts.
        this.view = (AlbumView) view;
        loadImages();
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void loadImages() {
        // Uses the view field directly, so loadImages must run while a view is attached.
        view.showLoading(R.string.load_image_ing);
        new Thread(new ScanTask(scanner, new FileScanner.ScanCallback2() {
            @Override
            public void scanComplete(File[] fileArray) {
                // 每次执行更新会清空${images}
                images.clear();
                if (fileArray != null) {
                    for (File aFile : fileArray) {
                        String fileName = aFile.getName();
                        LogUtils.i(TAG, "fileName:" + fileName);
                        // For a name such as 42.jpg the first part is 42, giving timestamp 42; a
                        // first part that isNumeric rejects is skipped.
                        String[] split = fileName.split("\\.");
                        String s = split[0];
                        if (ConvertUtils.isNumeric(s)) {
                            long timestamp = Long.valueOf(s);
                            ImageItem imageItem = new ImageItem(aFile.getPath(), DateUtils.getDateDay(timestamp), timestamp);
                            images.add(imageItem);
                        }
                    }
                    // sort
                    Collections.sort(images, new Comparator<ImageItem>() {
                        @Override
                        public int compare(ImageItem left, ImageItem right) {
                            return Long.compare(right.getTimestamp(), left.getTimestamp());
                        }
                    });
                    List<ImageItem> imageItems = images;
                    // headerID
                    HashMap<String, Integer> headerIDMap = new HashMap<>();
                    // Ids start at 1 and follow the newest-first order, so timestamps 300, 200 and
                    // 100 falling on days A, A and B get ids 1, 1 and 2.
                    int headerId = 1;
                    for (ListIterator<ImageItem> iterator = imageItems.listIterator(); iterator.hasNext(); ) {
                        ImageItem imageItem = iterator.next();
                        String time = imageItem.getTime();
                        if (!headerIDMap.containsKey(time)) {
                            imageItem.setHeaderId(headerId);
                            headerIDMap.put(time, headerId);
                            ++headerId;
                        } else {
                            imageItem.setHeaderId(headerIDMap.get(time));
                        }
                    }
                    // sort again.
                    Collections.sort(imageItems, new Comparator<ImageItem>() {
                        @Override
                        public int compare(ImageItem left, ImageItem right) {
                            return right.getTime().compareTo(left.getTime());
                        }
                    });
                    notifyScanComplete(imageItems);
                } else {
                    notifyScanComplete(null);
                }
            }
        })).start();
    }

    private void notifyScanComplete(List<ImageItem> imageItems) {
        // Reads the field once so a detachView between the check and the calls cannot leave a null
        // reference; with no view attached the result is dropped.
        AlbumView currentView = view;
        if (currentView != null) {
            currentView.scanImageComplete(imageItems);
            currentView.hideLoading();
        }
    }
}
