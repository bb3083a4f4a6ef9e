/*
 * Stand-in for the Unity engine's player (not served by any registry): just enough for the bridge to run.
 */
package com.unity3d.player;

/** A permission request that the game's scripts hand to the player. */
public class PermissionRequest {
}
