package jp.telvelia.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import jp.telvelia.core.utils.BaseUtils;

/** Plays Unity's part for each test: a new activity handed to the plug-in as Unity's player does. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    /** One external storage for the sandbox, as FileProvider keeps the roots that it first read. */
    private static Path externalStorage;
    protected Activity activity;

    @Before
    public void startUnity() throws IOException {
        if (externalStorage == null) {
            externalStorage = Files.createTempDirectory("external");
        }
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        BaseUtils.setActivity(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** What reached Unity, as the stand-in logged it. */
    protected static List<String> unity() {
        ShadowLooper.idleMainLooper();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    protected ShadowPackageManager packages() {
        return shadowOf(activity.getPackageManager());
    }
}
