/*
 * Forwards a string to receiveMessage on the Unity GameObject named '[NativeListener]'.
 */
package jp.telvelia.core;

import com.unity3d.player.UnityPlayer;

public class NativeListener {

    public static void sendMessage(String message)
    {
        UnityPlayer.UnitySendMessage("[NativeListener]", "receiveMessage", message);
    }
}
