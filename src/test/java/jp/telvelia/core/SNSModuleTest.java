/*
 * Drives SNSModule's static share and page calls against a package manager filled per test. It
 * checks the intent each call starts, the toast it shows and the messages it sends to Unity. A
 * share first needs the external-storage read permission. With it, a matching app gets a chooser,
 * a missing app gets a toast and a false report, and an empty path does nothing.
 */
package jp.telvelia.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class SNSModuleTest extends PluginTestBase {
    /**
     * No test here writes this file; it is checked only as the file Uri the share carries.
     */
    private static final String SHOT = "/sdcard/shot.jpg";

    /**
     * Registers an app's activity as a match for ACTION_SEND of the given MIME type, with the
     * package name on both the activity and its application info.
     */
    private void addApp(String packageName, String activityName, String type) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        packages().addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
    }

    /**
     * Each call takes the next started intent off the queue, so a second call returns the one
     * after it, or null when none is left.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareImageOffersAChooserOverTheMatchingApps() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        addApp("com.example.gallery", "com.example.gallery.SendActivity", "image/jpeg");
        addApp("com.facebook.katana", "com.facebook.composer.ShareActivity", "image/jpeg");

        SNSModule.shareImageToFacebook("look", SHOT);

        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.ot__sns_module__title_share_popup), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Both apps match image/jpeg, yet the share is aimed only at the one in the target
        // package, and the chooser carries no extra initial intents.
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.composer.ShareActivity"), share.getComponent());
        assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File(SHOT)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertEquals(List.of("SNSListener.OnShared(true)"), unity());
    }

    @Test
    public void shareWithNoMatchingAppToastsThatAppsMessage() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        addApp("com.example.gallery", "com.example.gallery.SendActivity", "image/jpeg");

        // Each share method checks for its own app and, finding none, toasts that app's message
        // and reports false instead of starting anything.
        SNSModule.shareImageToFacebook("look", SHOT);
        assertEquals(activity.getString(R.string.ot__snsmodule__app_activity_alert_not_found_facebook_application), ShadowToast.getTextOfLatestToast());
        SNSModule.shareImageToTwiter("look", SHOT);
        assertEquals(activity.getString(R.string.ot__snsmodule__app_activity_alert_not_found_twitter_application), ShadowToast.getTextOfLatestToast());
        SNSModule.shareImageToInstagram("look", SHOT);
        assertEquals(activity.getString(R.string.ot__snsmodule__app_activity_alert_not_found_line_application), ShadowToast.getTextOfLatestToast());

        assertNull(started());
        assertEquals(List.of("SNSListener.OnShared(false)", "SNSListener.OnShared(false)", "SNSListener.OnShared(false)"), unity());
    }

    @Test
    public void shareWithoutPermissionOnlyAsksForIt() {
        addApp("com.facebook.katana", "com.facebook.composer.ShareActivity", "image/jpeg");

        SNSModule.shareImageToFacebook("look", SHOT);

        // Without the read permission the call only asks for it: the request is the one started
        // activity, and no share or report follows.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(591, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        assertNull(started());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void shareWithAnEmptyPathSendsNothing() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        addApp("com.facebook.katana", "com.facebook.composer.ShareActivity", "image/jpeg");

        // An empty path stops the share silently: nothing is started and nothing reaches Unity.
        SNSModule.shareImageToFacebook("look", "");

        assertNull(started());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void shareToLineSendsTheTextWhenLineIsInstalled() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        SNSModule.shareImageToLine("hello", SHOT);
        // Before the app is registered, the call toasts and reports false.
        assertEquals("Line not install", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        addApp("jp.naver.line.android", "jp.naver.line.android.activity.SelectChatActivity", "*/*");
        SNSModule.shareImageToLine("hello", SHOT);

        Intent view = started();
        // With an app in that package registered, the same call starts a view of a message URI
        // that carries only the text; the image path isn't in it.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("line://msg/text/hello"), view.getData());
        assertEquals(List.of("SNSListener.OnShared(false)", "SNSListener.OnShared(true)"), unity());
    }

    @Test
    public void openFacebookPageUsesTheAppOnlyWhenItIsInstalledAndEnabled() {
        // Not installed: the page opens as a web URL.
        SNSModule.OpenFacebookPage("42");
        assertEquals(Uri.parse("https://www.facebook.com/42"), started().getData());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = "com.facebook.katana";
        facebook.applicationInfo.enabled = false;
        packages().installPackage(facebook);
        // Installed but disabled still gives the web URL; installing again replaces the earlier
        // record.
        SNSModule.OpenFacebookPage("42");
        assertEquals(Uri.parse("https://www.facebook.com/42"), started().getData());

        facebook.applicationInfo.enabled = true;
        packages().installPackage(facebook);
        // Only an enabled install switches to the app's page scheme, with the same id.
        SNSModule.OpenFacebookPage("42");
        Intent page = started();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("fb://page/42"), page.getData());
    }

    @Test
    public void messagesReachUnity() {
        // sendMessage goes to the [NativeListener] object's receiveMessage, and OnShared goes to
        // SNSListener.OnShared; the log keeps them in call order.
        NativeListener.sendMessage("hello");
        SNSModule.OnShared(true);

        assertEquals(List.of("[NativeListener].receiveMessage(hello)", "SNSListener.OnShared(true)"), unity());
    }
}
