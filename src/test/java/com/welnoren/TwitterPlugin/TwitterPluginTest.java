/*
 * Checks that TwitterPlugin.Tweet shares text and a picture and reports the result to Unity. The
 * picture's path becomes a content URI through the file provider, with read and write grants. The
 * intent is pinned to the composer app's package only when that app takes plain-text sends.
 */
package com.welnoren.TwitterPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.util.List;

import jp.telvelia.core.PluginTestBase;

public class TwitterPluginTest extends PluginTestBase {
    /**
     * Shared by the tests: tweets a file under external storage, checks the sent intent and the
     * single Unity report, then returns the intent so each test can check where it went.
     */
    private Intent tweet() {
        new TwitterPlugin().Tweet("hello", new File(Environment.getExternalStorageDirectory(), "shot.png").getPath());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.allatra.fgogutentagomen.re.fileprovider/external/shot.png", uri.toString());
        // Masking with both grants keeps any other flags on the intent out of the check.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, sent.getFlags() & grants);
        assertEquals(List.of("SNSListener.OnShared(SNS_Twitter,true)"), unity());
        return sent;
    }

    @Test
    public void tweetGoesToTheTwitterAppWhenItTakesIt() throws Exception {
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        packages().addActivityIfNotPresent(composer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        // Without the default category the filter wouldn't match an implicit start, so the app
        // wouldn't count as taking the intent.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages().addIntentFilterForActivity(composer, filter);

        assertEquals("com.twitter.android", tweet().getPackage());
    }

    @Test
    public void tweetWithoutTheTwitterAppIsLeftToTheSystem() {
        assertNull(tweet().getPackage());
    }

    @Test
    public void tweetOfAFileOutsideTheProviderPathsThrows() {
        String outside = new File(activity.getFilesDir(), "shot.png").getPath();
        // The app's private files directory is outside the provider's roots, so building the URI
        // throws and nothing is reported to Unity.
        assertThrows(IllegalArgumentException.class, () -> new TwitterPlugin().Tweet("hello", outside));
        assertTrue(unity().isEmpty());
    }
}
