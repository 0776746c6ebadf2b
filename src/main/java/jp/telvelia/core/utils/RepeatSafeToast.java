/*
 * Shows centered short toasts while suppressing repeats: a message or resource id shown within the
 * last 4000 ms is ignored. Both show methods synchronize on the class, guarding the shared
 * timestamp map keyed by message or id.
 */
package jp.telvelia.core.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class RepeatSafeToast {
	private static final int DURATION = 4000;
	private static final Map<Object, Long> lastShown = new HashMap<Object, Long>();

	private static boolean isRecent(Object key) {
		Long last = lastShown.get(key);
		if (last == null)
			return false;
		long currentTime = System.currentTimeMillis();
		// The comparison is inclusive. A toast shown at t=1000 suppresses a repeat at t=5000, but
		// one at 5001 shows.
		return last + DURATION >= currentTime;
	}

	public static synchronized void show(Context context, int resId) {
		// resId is boxed to Integer, so an int id and a String never collide as keys.
		if (isRecent(resId))
			return;

		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 1, 16);
		toast.show();

		// The timestamp is taken after show, so the window counts from this call, not from when
		// the toast disappears.
		lastShown.put(resId, System.currentTimeMillis());
	}

	public static synchronized void show(Context context, String message) {
		if (isRecent(message))
			return;

		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 1, 16);
		toast.show();

		lastShown.put(message, System.currentTimeMillis());
	}
}
