/*
 * Tests BaseUtils' device and screen helpers on Robolectric: saving a photo to the album, the
 * device id hash, density, status bar hiding, the ad banner fix, storage paths, permission checks,
 * and which activity the helpers work on. Wi-Fi, phone and secure settings are set through shadows
 * before each call. The static SDK level is changed only inside a try block that restores it.
 */
package jp.telvelia.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import jp.telvelia.core.PluginTestBase;

public class BaseUtilsTest extends PluginTestBase {
    /** The device's media scanner, which reports each scan as complete. */
    @Implements(MediaScannerConnection.class)
    public static class CompletingMediaScanner extends ShadowMediaScannerConnection {
        /**
         * Calls the base shadow first so getSavedPaths still lists the paths, then reports each
         * path complete at once with a null Uri, so the save's callback runs within the call.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
            for (String path : paths) {
                callback.onScanCompleted(path, null);
            }
        }
    }

    /**
     * The Config annotation puts the completing scanner in place for this test only; the save
     * reports ok with its path to NativeListener.
     */
    @Test
    @Config(shadows = CompletingMediaScanner.class)
    public void savePhotoToAlbumScansThePathAndTellsUnity() {
        BaseUtils.savePhotoToAlbum("/sdcard/shot.jpg");

        assertEquals(List.of("[NativeListener].receiveMessage(BaseUtils.savePhotoToAlbum,ok,/sdcard/shot.jpg)"), unity());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/shot.jpg"));
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes());
        // BigInteger(1, ...) reads the digest as positive and %032x pads leading zeros, so the hex
        // is always 32 lowercase characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void deviceIdIsTheMd5OfMacImeiAndAndroidIdSkippingAbsentParts() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        grant(Manifest.permission.READ_PHONE_STATE);

        // The parts are joined with no separator, in the order Wi-Fi MAC, device id, Android id.
        // Reading the device id needs the phone-state permission.
        assertEquals(md5("00:11:22:33:44:55" + "356938035643809" + "9774d56d682e549c"), BaseUtils.getDeviceId());

        shadowOf(telephony).setDeviceId(null);
        // With the device id null, that part is skipped, leaving the MAC followed by the Android
        // id.
        assertEquals(md5("00:11:22:33:44:55" + "9774d56d682e549c"), BaseUtils.getDeviceId());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void deviceDensityIsTheDisplays() {
        // xhdpi is 320 dpi, which is 2.0 against the 160 dpi baseline; a zero delta demands the
        // exact value.
        assertEquals(2.0f, BaseUtils.getDeviceDensity(), 0f);
    }

    @Test
    public void statusBarHiddenSetsAndClearsTheSystemUiFlags() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = activity.getWindow().getDecorView();

        BaseUtils.setStatusBarHidden(true);
        assertEquals(3846, decor.getSystemUiVisibility());
        // Hiding also clears the window's FLAG_FULLSCREEN that the test set first.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        BaseUtils.setStatusBarHidden(false);
        // Showing again clears with a mask that differs from the hidden value: 3846 & ~5894 leaves
        // 2048, the one bit of 3846 that the mask lacks.
        assertEquals(3846 & ~5894, decor.getSystemUiVisibility());
    }

    @Test
    public void statusBarShownAgainBelowApi19ClearsWhatHidingSet() {
        View decor = activity.getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field that outlives this test, so it is restored in finally even if
        // a call throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            BaseUtils.setStatusBarHidden(true);
            BaseUtils.setStatusBarHidden(false);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below API 19, showing the bar again clears everything hiding set.
        assertEquals(0, decor.getSystemUiVisibility());
    }

    @Test
    public void fixDisplayAdBannerAddsOneTinyWebViewAtTheBottomRight() {
        BaseUtils.fixDisplayAdBanner();
        // The second call adds no second view.
        BaseUtils.fixDisplayAdBanner();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        WebView view = (WebView) content.getChildAt(0);
        assertEquals(2, view.getLayoutParams().width);
        assertEquals(2, view.getLayoutParams().height);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // A 2x2 view at widthPixels - 2, heightPixels - 2 ends exactly at the screen's
        // bottom-right corner.
        assertEquals(metrics.widthPixels - 2, view.getX(), 0f);
        assertEquals(metrics.heightPixels - 2, view.getY(), 0f);
    }

    @Test
    public void storagePathAndFreeSpaceAreExternalStorages() {
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/", BaseUtils.getMediaFolderDevicePath());
        long free = BaseUtils.getFreeDiskSpace();
        // Free space depends on the host's disk, so only the range is checked.
        assertTrue(free > 0 && free < Long.MAX_VALUE);
    }

    @Test
    public void savePhotoPermissionNeedsMountedStorageAndBothPermissions() {
        assertFalse(BaseUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(BaseUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Read alone isn't enough to save a photo; it also needs the write permission and mounted
        // storage. PluginTestBase remounts storage for every test, so the removal below doesn't
        // carry over.
        assertFalse(BaseUtils.checkSavePhotoPermission());

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(BaseUtils.checkSavePhotoPermission());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(BaseUtils.checkSavePhotoPermission());
    }

    @Test
    public void activityIsTheOneSetElseUnitys() {
        // PluginTestBase clears BaseUtils' activity, so this falls back to Unity's current
        // activity until setActivity gives another.
        assertSame(activity, BaseUtils.getActivity());

        Activity other = Robolectric.buildActivity(Activity.class).get();
        BaseUtils.setActivity(other);
        assertSame(other, BaseUtils.getActivity());
    }
}
