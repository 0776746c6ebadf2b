// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer, which the engine hands in at run
// time and which is neither served nor rebuilt here: only the two members the plug-in calls.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /** Unity's activity, set by whatever plays Unity's part. */
    public static Activity currentActivity;

    /** Logs what would reach Unity: one line, tag "Unity". */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
