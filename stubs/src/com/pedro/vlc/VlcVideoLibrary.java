/* Stand-in for the VLC stream player wrapper com.pedro.vlc (pedroSG94 vlc-example-streamplayer): the members the intercom module calls. */
package com.pedro.vlc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays a live stream into a SurfaceView. This stand-in has no decoder: a URL of a stream scheme
 * with a host "opens" (the surface is painted and onComplete follows), any other fails with
 * onError, as the player does with a stream it cannot open.
 */
public class VlcVideoLibrary {
    private static final List<String> SCHEMES = Arrays.asList("rtsp", "rtmp", "http", "https", "udp", "rtp");
    private final VlcListener listener;
    private final SurfaceView surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> options = new ArrayList<>();
    private String playing;

    public VlcVideoLibrary(Context context, VlcListener vlcListener, SurfaceView surfaceView) {
        this.listener = vlcListener;
        this.surfaceView = surfaceView;
    }

    public void setOptions(List<String> options) {
        this.options = new ArrayList<>(options);
    }

    public void play(final String endPoint) {
        Uri uri = endPoint == null ? null : Uri.parse(endPoint);
        final boolean opens = uri != null && uri.getScheme() != null
                && SCHEMES.contains(uri.getScheme().toLowerCase()) && uri.getHost() != null && !uri.getHost().isEmpty();
        playing = opens ? endPoint : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (opens) {
                    paint();
                    listener.onComplete();
                } else {
                    listener.onError();
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing != null;
    }

    public void stop() {
        playing = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void paint() {
        SurfaceHolder holder = surfaceView.getHolder();
        Canvas canvas = holder.getSurface() != null && holder.getSurface().isValid() ? holder.lockCanvas() : null;
        if (canvas != null) {
            canvas.drawColor(Color.DKGRAY);
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
