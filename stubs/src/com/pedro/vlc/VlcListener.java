/* Stand-in for the VLC stream player wrapper com.pedro.vlc (pedroSG94 vlc-example-streamplayer): the members the intercom module calls. */
package com.pedro.vlc;

/** Told when the stream shows its first picture or cannot be played. */
public interface VlcListener {
    void onComplete();

    void onError();
}
