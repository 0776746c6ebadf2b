/*
 * Shares text and an attached file from the current Unity activity through a send intent. It first
 * aims the intent at the Twitter package and falls back to an untargeted intent when that package
 * cannot resolve it. The file goes out as a FileProvider content URI with read and write grants,
 * and both paths report success to Unity's SNSListener.
 */
package com.welnoren.TwitterPlugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class TwitterPlugin
{
    public void Tweet(String text, String filePath)
    {
        Activity activity = UnityPlayer.currentActivity;
        Intent tweetIntent = createTweetIntent(activity, text, filePath);
        // Fixing the package makes resolveActivity return null when that app is absent, which
        // selects the fallback below.
        tweetIntent.setPackage("com.twitter.android");

        if (tweetIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(tweetIntent);
            UnityPlayer.UnitySendMessage("SNSListener", "OnShared", "SNS_Twitter,true");
            return;
        }

        // A fresh intent is built here, so the fallback has no package restriction and any app
        // handling text/plain sends can receive it.
        activity.startActivity(createTweetIntent(activity, text, filePath));
        UnityPlayer.UnitySendMessage("SNSListener", "OnShared", "SNS_Twitter,true");
    }

    private Intent createTweetIntent(Activity activity, String text, String filePath) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.setType("text/plain");

        File file = new File(filePath);
        // The authority must match the provider this app declares, and the file must lie under its
        // configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        return share;
    }
}
