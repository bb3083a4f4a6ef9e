/*
 * Stand-in for the Unity engine's player (not served by any registry): just enough for the bridge to run.
 */
package com.unity3d.player;

import android.content.Context;

public class UnityPlayer {

    /** The context of the last player built. */
    public static Context currentContext;
}
