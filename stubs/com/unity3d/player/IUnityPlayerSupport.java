/*
 * Stand-in for the Unity engine's player (not served by any registry): just enough for the bridge to run.
 */
package com.unity3d.player;

public interface IUnityPlayerSupport {

    UnityPlayerForActivityOrService getUnityPlayerConnection();
}
