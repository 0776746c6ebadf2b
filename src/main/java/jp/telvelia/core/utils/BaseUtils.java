/*
 * Static helpers that the rest of the program calls for device facts, display tweaks, permission
 * checks and storage queries, each resolving its context through getActivity. The identity helpers
 * swallow exceptions and return null, and getDeviceId joins whichever of them succeed before
 * hashing the result with md5. savePhotoToAlbum and setStatusBarHidden post their work to the UI
 * thread, while fixDisplayAdBanner and getDeviceDensity act on the caller's thread. Density and
 * the added WebView are cached in static fields after first use.
 */
package jp.telvelia.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;

import jp.telvelia.core.NativeListener;

public class BaseUtils {
	private static float sDensity;
	private static WebView sWebViewCheat;
	private static Activity mActivity;

	public static void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Falls back to UnityPlayer.currentActivity only when setActivity was never called or was
	 * given null. The fallback is then stored, so only a later setActivity call can replace it.
	 */
	public static Activity getActivity()
    {
        if(mActivity==null)
        {
            mActivity = UnityPlayer.currentActivity;
        }
            return mActivity;
    }

    public static float getDeviceDensity() {
		// Zero doubles as the not-yet-read marker, so a display reporting density 0 would be
		// queried again on every call.
		if (sDensity == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			sDensity = metrics.density;
		}
		return sDensity;
	}

	public static String getMediaFolderDevicePath() {
	    // The trailing slash lets callers append a file name directly.
	    return Environment.getExternalStorageDirectory().getPath() + "/";
    }

	public static String getMacAddress() {
		Activity activity = BaseUtils.getActivity();
		String macAddress = null;
		// Any failure, such as a missing service or activity, yields null instead of an exception.
		try {
			WifiManager wifiMan = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception e) {
		}
		return macAddress;
	}

	public static String getDeviceId() {
		String deviceID = null;

		try {
			String mac = BaseUtils.getMacAddress();
			String imei = BaseUtils.getIMEI();
			String secureId = BaseUtils.getAndroidSecureId();
			StringBuffer idBuffer = new StringBuffer();

			// Null parts are skipped, so the hash covers only the values available. If all three
			// are null, the empty string is hashed.
			if (mac != null) {
				idBuffer.append(mac);
			}
			if (imei != null) {
				idBuffer.append(imei);
			}
			if (secureId != null) {
				idBuffer.append(secureId);
			}

			// Parts are joined in the order mac, IMEI, secure id; changing that order changes
			// every id this returns.
			deviceID = BaseUtils.md5(idBuffer.toString());
		} catch (Exception e) {
		}

		return deviceID;
	}

	public static String getIMEI() {
		Activity activity = BaseUtils.getActivity();
		String imei = null;

		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
		}

		return imei;
	}

	/**
	 * Returns a lowercase 32-character hex digest of the string's bytes in the platform default
	 * charset, or null if hashing fails.
	 */
	public static final String md5(final String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF maps negative bytes into 0..255. For example, byte -1 becomes
				// 255, giving "ff", and byte 10 gives "a", which the loop pads to "0a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (Exception e) {
		}
		return null;
	}

	public static String getAndroidSecureId() {
		Activity activity = BaseUtils.getActivity();
		String androidId = null;

		try {
			androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

		} catch (Exception e) {
		}

		return androidId;
	}

	public static void fixDisplayAdBanner() {
		// Only the first call creates and adds the view; later calls do nothing.
		if (sWebViewCheat == null) {
			sWebViewCheat = new WebView(getActivity());
			// The view is 2x2 pixels, transparent and placed at the bottom-right corner, e.g. at
			// (1078, 1918) on a 1080x1920 display.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(2, 2);
			getActivity().addContentView(sWebViewCheat, lp);
			sWebViewCheat.setBackgroundColor(Color.TRANSPARENT);
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			sWebViewCheat.setX(metrics.widthPixels - 2);
			sWebViewCheat.setY(metrics.heightPixels - 2);
		}
	}

	public static void savePhotoToAlbum(final String imagePath) {
		final Activity activity = BaseUtils.getActivity();

		// The scan is started on the UI thread, and its result arrives later in onScanCompleted.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					MediaScannerConnection.scanFile(
							activity,
							new String[]{imagePath},
							null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
									Log.i("Core", "Scanned " + path + ":");
									Log.i("Core", "-> uri=" + uri);
									// The native side hears of success only when the scan
									// completes, as a comma-separated message carrying the
									// original path. Exceptions are only logged, so no message is
									// sent for them.
									NativeListener.sendMessage("BaseUtils.savePhotoToAlbum,ok," + imagePath);
								}
							});
				} catch (Exception e) {
					Log.e("Core", "save error:" + e.toString());
				}
			}
		});
	}

	private static int getLowProfileFlag() {
		// Android 4.4+: immersive sticky flags (hide navigation and status bars); older: low profile
		// and the bits that setStatusBarHidden(true) sets
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 5894: View.SYSTEM_UI_FLAG_LOW_PROFILE | 3846;
	}

	public static void setStatusBarHidden(final boolean isHidden) {
		final Activity activity = BaseUtils.getActivity();

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Dropping the fullscreen window flag first leaves the visibility flags alone in
				// control of the bars.
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				View v = activity.getWindow().getDecorView();
				if (isHidden) {
					v.setSystemUiVisibility(3846);
				} else {
					// Showing clears only the bits from getLowProfileFlag, leaving any other
					// visibility bits as they were.
					v.setSystemUiVisibility(v.getSystemUiVisibility() & (~getLowProfileFlag()));
				}
			}
		});
	}

	public static boolean checkPermission(String permission) {
		return ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean checkSavePhotoPermission() {
		// Permissions are checked only when external storage is mounted, since && short-circuits.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& checkPermission("android.permission.READ_EXTERNAL_STORAGE")
				&& checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");
	}

	// return free disk size in bytes
	public static long getFreeDiskSpace() {
		try {
			// Measures the first external files directory. On any failure it returns
			// Long.MAX_VALUE, so free-space checks pass.
			long size = ContextCompat.getExternalFilesDirs(getActivity(), null)[0].getFreeSpace();
			Log.v("CORE", "FREE SPACE IS " + size);
			return size;
		} catch (Exception ex) {
		}
		return Long.MAX_VALUE;
	}
}
