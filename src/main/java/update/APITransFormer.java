/*
 * Turns a stream of server responses into the wanted response type: a failed response ends the
 * stream with its message as an error, the request runs on the io scheduler, and results arrive on
 * the Android main thread.
 */
package update;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class APITransFormer<T extends Response> implements ObservableTransformer<Response, T> {
    @Override
    public Observable<T> apply(Observable<Response> upstream) {
        // subscribeOn acts on the source wherever it sits, so the request still runs on io even
        // though it comes after observeOn.
        return upstream
                .map(new Function<Response, T>() {
                    @Override
                    public T apply(Response response) throws Exception {
                        // RxJava 2 takes no null: a refused answer ends the stream with its message.
                        if (!response.isSuccess()) {
                            throw new Exception(response.getMessage());
                        }
                        // Unchecked cast: a response of another type fails only where the caller
                        // uses it as T.
                        return (T) response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                //在io线程上取消订阅
                .unsubscribeOn(Schedulers.io());
    }

}
