package mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Holder generic over data type T: createView builds the view, and onBind fills it per position.
 */
public interface MZViewHolder<T> {
    /**
     * to create view, define view by yourself
     * @param context context
     * @return view
     */
    View createView(Context context);

    /**
     * View binding data
     * @param context context
     * @param position current position
     * @param data data
     */
    void onBind(Context context, int position, T data);
}
