/*
 * Runs one pass of the plug-in on a Robolectric activity, printing what each call starts and
 * reports rather than asserting. It walks through a tweet, a share, a page open and two device
 * queries.
 */
package jp.telvelia.core;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;
import com.welnoren.TwitterPlugin.TwitterPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import jp.telvelia.core.utils.BaseUtils;

/**
 * The start: plays Unity's part on the Android host (Robolectric) and calls the plug-in as the
 * game's scripts do. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // Sends log output, including each message to Unity, to the console alongside the printed
        // results.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Not extending PluginTestBase, this test sets Unity's activity itself and grants the read
        // permission the share needs.
        UnityPlayer.currentActivity = activity;
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        File shot = new File(Environment.getExternalStorageDirectory(), "shot.png");
        // Writes a real 8x8 PNG under external storage, the root the tweet's file provider maps.
        // PNG is lossless, so the quality argument has no effect.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.name = "com.facebook.composer.ShareActivity";
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.applicationInfo = new ApplicationInfo();
        facebook.activityInfo.applicationInfo.packageName = "com.facebook.katana";
        // Registers a share target for image/jpeg so the share finds an app and starts a chooser.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), facebook);

        new TwitterPlugin().Tweet("My score!", shot.getPath());
        // Each getNextStartedActivity call pops one intent, so every print shows what the call
        // just before it started.
        System.out.println("Tweet started: " + shadowOf(activity).getNextStartedActivity());
        SNSModule.shareImageToFacebook("My score!", shot.getPath());
        System.out.println("Share started: " + shadowOf(activity).getNextStartedActivity());
        SNSModule.OpenFacebookPage("42");
        System.out.println("Page started: " + shadowOf(activity).getNextStartedActivity());
        System.out.println("Device id: " + BaseUtils.getDeviceId());
        System.out.println("Density: " + BaseUtils.getDeviceDensity());
    }
}
