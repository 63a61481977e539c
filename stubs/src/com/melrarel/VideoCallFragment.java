/* Stand-in for the vendor's video fragment over linphone's renamed video view (com.melrarel, not
 * served by any registry): a surface the video would be drawn on; a tap on it is reported. */
package com.melrarel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class VideoCallFragment extends Fragment {

    public interface OnSurfaceViewClickListener {
        void onSurfaceViewClick();
    }

    private OnSurfaceViewClickListener listener;

    public void setOnSurfaceViewClickListener(OnSurfaceViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surface = new SurfaceView(inflater.getContext());
        surface.setBackgroundColor(Color.BLACK);
        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSurfaceViewClick();
            }
        });
        return surface;
    }
}
