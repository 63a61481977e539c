/*
 * Keeps a static cached array of camera descriptors, filled on first request by b() or c()
 * depending on Version.sdk(). Each descriptor holds an id, a front-facing flag, an orientation and
 * a list of sizes.
 */
package org.linphone.mediastream.video.capture.a;

import android.hardware.Camera;

import java.util.List;

import org.linphone.mediastream.Version;

/**
 * Camera descriptors
 */
public class a {
	private static a_2[] cameras;

	/**
	 * Obtain a static list of camera descriptors
	 * @return a list of camera descriptors
	 */
	public static a_2[] a() {
		loadCameras();
		return cameras;
	}

	static a_2[] b() {
		return b.a();
	}

	static a_2[] c() {
		return c.a();
	}

	private static void loadCameras() {
		a_2[] cached = cameras;
		// Only a non-empty array counts as cached, so an empty result is reloaded on the next
		// call, including the one set after an exception.
		if (cached != null && cached.length != 0) {
			return;
		}

		try {
			if (Version.sdk() < 9) {
				cameras = b();
			} else {
				cameras = c();
			}
		} catch (Exception exc) {
			org.linphone.mediastream.a.d("Error: cannot retrieve cameras information (busy ?)", exc);
			exc.printStackTrace();
			cameras = new a_2[0];
		}
	}

	public static class a_2 {
		public int a;
		public boolean b;
		public int c;
		public List<Camera.Size> d;

		public a_2(int id, boolean frontFacing, int orientation, List<Camera.Size> resolutions) {
			this.a = id;
			this.b = frontFacing;
			this.c = orientation;
			this.d = resolutions;
		}
	}
}
