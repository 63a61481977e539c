package org.linphone.mediastream.video.capture.a;

import android.hardware.Camera;

import java.util.List;

import org.linphone.mediastream.Version;

/**
 * Camera descriptors
 */
public class a {
	private static a_2[] a_4;

	/**
	 * Obtain a static list of camera descriptors
	 * @return a list of camera descriptors
	 */
	public static a_2[] a() {
		// Returns the shared cached array, the same instance on every call once filled.
		d();
		return a_4;
	}

	static a_2[] b() {
		return b.a();
	}

	static a_2[] c() {
		return c.a();
	}

	private static void d() {
		a_2[] cached = a_4;
		// Null or empty means not yet filled, so an earlier failure is retried on the next call.
		if (cached != null && cached.length != 0) {
			return;
		}

		try {
			// SDK below 9 uses b(); 9 and above use c().
			if (Version.sdk() < 9) {
				a_4 = b();
			} else {
				a_4 = c();
			}
		} catch (Exception exc) {
			org.linphone.mediastream.a.d("Error: cannot retrieve cameras information (busy ?)", exc);
			exc.printStackTrace();
			// Stores an empty array instead of null so callers always receive an array.
			a_4 = new a_2[0];
		}
	}

	public static class a_2 {
		public int a;
		public boolean b;
		public int c;
		public List<Camera.Size> d;

		public a_2(int a, boolean b, int c, List<Camera.Size> d) {
			this.a = a;
			this.b = b;
			this.c = c;
			this.d = d;
		}
	}
}
