/*
 * Stand-in for the Unity engine's player (not served by any registry): just enough for the bridge to run.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.Arrays;

/**
 * Owns a real FrameLayout for the game's view and takes the events the activity forwards; with no
 * engine behind it, each event is logged under the tag "UnityPlayer".
 */
public class UnityPlayerForActivityOrService {
    private static final String TAG = "UnityPlayer";

    public enum MemoryUsage { Critical, Medium, High }

    private final FrameLayout frameLayout;

    /**
     * The events argument is dropped, so neither callback ever fires here; Unity's player calls
     * them on unload and quit.
     */
    public UnityPlayerForActivityOrService(Context context, IUnityPlayerLifecycleEvents events) {
        frameLayout = new FrameLayout(context);
        frameLayout.setFocusable(true);
        Log.d(TAG, "created");
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent " + intent);
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onTrimMemory(MemoryUsage usage) {
        Log.d(TAG, "onTrimMemory " + usage);
    }

    public void configurationChanged(Configuration config) {
        Log.d(TAG, "configurationChanged " + config);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    /** The game takes every input event it is given. */
    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }

    public void addPermissionRequest(PermissionRequest request) {
        Log.d(TAG, "addPermissionRequest " + request);
    }

    public void permissionResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "permissionResponse " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
