package jp.telvelia.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.telvelia.core.utils.BaseUtils;
import jp.telvelia.core.utils.RepeatSafeToast;

public class SNSModule {
	private static final String TAG = "SNSModule";
	
	private static final String APP_NAME_FACEBOOK = "facebook";
	private static final String APP_NAME_TWITER = "twitter";
	private static final String APP_NAME_LINE = "line";
	private static final String APP_NAME_INSTAGRAM = "instagram";

	private static final String FOLDER_APP_CACHE = "/com.telvelia.module/";
	/**
	 * Request code sent with the storage permission request, so its result can be told apart in
	 * the activity's permission callback.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 591;

	private final static String FILE_NAME_SCREENSHOT = "screenshot.jpg";

    private static Activity getCurrentActivity() {
        return BaseUtils.getActivity();
    }
	
	public static void shareImageToFacebook(String text, String url)
	{
		Log.d(TAG, "shareImageToFacebook: " + url);
		shareImage(APP_NAME_FACEBOOK, text, url);
	}	
	
	public static void shareImageToTwiter(String text, String url)
	{
		Log.d(TAG, "shareImageToTwiter: " + url);
		shareImage(APP_NAME_TWITER, text, url);
	}

	public static void shareImageToInstagram(String text, String url)
	{
		Log.d(TAG, "shareImageToInstagram: " + url);
		shareImage(APP_NAME_INSTAGRAM, text, url);
	}

    public static void shareImageToLine(String text, String url)
    {
        Log.d(TAG, "shareImageToLine: " + url);
        shareImage(APP_NAME_LINE, text, url);
    }

    private static void shareImage(String app_name, final String text, final String url)
    {
        final Activity activity = getCurrentActivity();
        boolean hasReadPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // Without the permission the call ends with no share and no OnShared report. The
        // permission is requested only when no rationale is due, so after a first refusal nothing
        // further happens.
        if (!hasReadPermission) {
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!shouldShowRationale) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
            return;
        }

        // A null or empty path also ends the call with no OnShared report; text is not checked.
        if (url == null || url.length() == 0) {
            return;
        }

        share(app_name, url, text);
    }

	protected void finalize() throws Throwable 
	{
		super.finalize();
	}

    /**
     * Lists every activity accepting a generic send and returns true if any activity class name
     * contains "line". Only the class name is tested, case-sensitively, not the package.
     */
    private static boolean CheckExistLine()
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_TEXT, "");
        PackageManager packageManager = getCurrentActivity().getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(share, 0);
        int count = resInfo.size();
        for (int i = 0; i < count; i++) {
            ResolveInfo resolveInfo = resInfo.get(i);
            if (resolveInfo.activityInfo.name.contains(APP_NAME_LINE)) {
                return true;
            }
        }
        return false;
    }
	
	@SuppressLint("DefaultLocale")
	private static void share(final String app_name, final String url, final String text)
	{

		// All work, including starting activities, runs later on the UI thread, so callers return
		// first and learn the outcome only through OnShared.
		getCurrentActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// compareTo returning 0 means exact equality; the text is appended to the URI
					// exactly as given.
					if (app_name.compareTo(APP_NAME_LINE) == 0)
					{
						if (CheckExistLine())
						{

                            Uri uri = Uri.parse( "line://msg/text/"+ text);

                            Intent lineIntent = new Intent( Intent.ACTION_VIEW, uri );
                            getCurrentActivity().startActivity(lineIntent);
							OnShared(true);
						}
						else
						{
							RepeatSafeToast.show(getCurrentActivity() , "Line not install");	
							OnShared(false);
						}
						
						return;
					}
					
					List<Intent> targetedShareIntents = new ArrayList<Intent>();
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");

					Activity activity = getCurrentActivity();
					PackageManager packageManager = activity.getPackageManager();
					// Handlers are found with an image/jpeg send query and kept when their package
					// or activity name, lowercased, contains app_name. For example, any package
					// whose name contains "facebook" matches.
					List<ResolveInfo> resInfo = packageManager.queryIntentActivities(share, 0);

					if (!resInfo.isEmpty())
					{
						for ( ResolveInfo resolveInfo : resInfo )
						{
							Intent targetedShare = new Intent(Intent.ACTION_SEND);
							targetedShare.setType("image/jpg");
							if ((resolveInfo.activityInfo.packageName.toLowerCase().contains(app_name) ||
									resolveInfo.activityInfo.name.toLowerCase().contains(app_name)))
							{
								targetedShare.putExtra(Intent.EXTRA_TEXT, text );
								targetedShare.putExtra(Intent.EXTRA_TITLE, text);
								targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));

								targetedShare.setPackage(resolveInfo.activityInfo.packageName);
								// setComponent pins the exact activity, so each intent reaches
								// only that one handler.
								targetedShare.setComponent(new ComponentName(
										resolveInfo.activityInfo.applicationInfo.packageName,
										resolveInfo.activityInfo.name));

								targetedShareIntents.add(targetedShare);
							}
						}

                        if (targetedShareIntents.size() > 0)
                        {
                            // The first match becomes the chooser's main intent and the rest
                            // become extra initial choices; three matches give one main intent
                            // plus two initial intents.
                            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), activity.getString(R.string.ot__sns_module__title_share_popup));
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                            activity.startActivity(chooserIntent);
                            OnShared(true);
                        }
                        else
                        {
                            // Names other than facebook and twitter, which here leaves only
                            // instagram, show the LINE message id.
                            int id;
                            if (app_name.compareTo(APP_NAME_FACEBOOK) == 0)
                            {
                                id = R.string.ot__snsmodule__app_activity_alert_not_found_facebook_application;
                            }
                            else if (app_name.compareTo(APP_NAME_TWITER) == 0)
                            {
                                id = R.string.ot__snsmodule__app_activity_alert_not_found_twitter_application;
                            }
                            else
                            {
                                id = R.string.ot__snsmodule__app_activity_alert_not_found_line_application;
                            }

                            RepeatSafeToast.show(activity, id);

                            OnShared(false);
                        }
					}
					else
					{
						OnShared(false);
					}
				}
				catch (Exception e)
				{
					// Any exception inside the runnable is logged at verbose level and reported as
					// a failed share.
					Log.v("VM", "Exception while sending image on" + app_name + " " + e.getMessage());
					OnShared(false);
				}
			}
		});
	}
    public static void OpenFacebookPage(String id)
    {
        Activity activity = getCurrentActivity();
        PackageInfo info = null;
        try {
            info = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean canOpen = info != null && info.applicationInfo.enabled;
        Intent fbIntent = canOpen ? new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + id))
                : new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + id));
        activity.startActivity(fbIntent);
    }
	
	public static void OnShared(boolean isShared)
	{
		// Sends a bare "true" or "false", whereas TwitterPlugin prefixes the platform name to its
		// message.
		UnityPlayer.UnitySendMessage("SNSListener", "OnShared", isShared ? "true" : "false");
	}
}
