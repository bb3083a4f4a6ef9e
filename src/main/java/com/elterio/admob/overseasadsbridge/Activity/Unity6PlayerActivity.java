/*
 * Hosts the Unity player in a plain activity. The player is built in onCreate and its frame layout
 * becomes the content view. The activity's lifecycle, focus, configuration, memory, permission and
 * input callbacks are passed on to the player. Other code can lay views over that layout through
 * the three view methods, which always move to the UI thread before touching it. The player field
 * is set in onCreate and used by all later callbacks, so none of them may run before it.
 */
package com.elterio.admob.overseasadsbridge.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.elterio.admob.overseasadsbridge.Ads.TemplateAds;
import com.unity3d.player.IUnityPermissionRequestSupport;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.IUnityPlayerSupport;
import com.unity3d.player.PermissionRequest;
import com.unity3d.player.UnityPlayerForActivityOrService;

public class Unity6PlayerActivity extends Activity implements IUnityPlayerLifecycleEvents, IUnityPermissionRequestSupport, IUnityPlayerSupport,IUnityPlayerInterface {
    /**
     * Created once in onCreate and not replaced; every other method uses it without a null check.
     */
    protected UnityPlayerForActivityOrService mUnityPlayer;

    /**
     * Hook for changing the player's command line. This version returns the "unity" intent extra
     * unchanged, which is null when the intent carries no such extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The possibly rewritten arguments go back into the intent before the player is created,
        // so the player is built with the intent already updated.
        String cmdLine = this.updateUnityCommandLineArguments(this.getIntent().getStringExtra("unity"));
        this.getIntent().putExtra("unity", cmdLine);
        this.mUnityPlayer = new UnityPlayerForActivityOrService(this, this);
        this.setContentView(this.mUnityPlayer.getFrameLayout());
        // Makes the player's layout the focused view from the start.
        this.mUnityPlayer.getFrameLayout().requestFocus();
    }
    public UnityPlayerForActivityOrService getUnityPlayerConnection() {
        return this.mUnityPlayer;
    }

    public void onUnityPlayerUnloaded() {
        // When the player unloads, the activity stays alive and its whole task is sent to the
        // background.
        this.moveTaskToBack(true);
    }

    public void onUnityPlayerQuitted() {
    }

    protected void onNewIntent(Intent intent) {
        // The new intent replaces the stored one first, so later getIntent calls return it, and
        // only then is the player told about it.
        this.setIntent(intent);
        this.mUnityPlayer.newIntent(intent);
    }

    protected void onDestroy() {
        // The player is torn down before the activity's own teardown runs.
        this.mUnityPlayer.destroy();
        super.onDestroy();
    }

    protected void onStop() {
        super.onStop();
        this.mUnityPlayer.onStop();
    }

    protected void onStart() {
        super.onStart();
        this.mUnityPlayer.onStart();
    }

    /**
     * Adds the view on top of the player's layout with the given params. runOnUiThread runs the
     * add at once on the UI thread or posts it from any other thread. A view that already has a
     * parent makes addView throw.
     */
    @Override
    public void AddViewByExternal(View view, FrameLayout.LayoutParams layoutParams) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.getFrameLayout().addView(view,layoutParams);
            }
        });

    }
    /**
     * Same as above, but the view keeps its own layout params; if it has none, it gets the frame
     * layout's default of match-parent in both directions.
     */
    @Override
    public void AddViewByExternal(View view) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.getFrameLayout().addView(view);
            }
        });

    }

    /**
     * Removes the view on the UI thread; a view that is not a child of the layout is left alone.
     */
    @Override
    public void RemoveViewByExternal(View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.getFrameLayout().removeView(view);
            }
        });

    }

    protected void onPause() {
        super.onPause();
        this.mUnityPlayer.onPause();
    }

    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.onResume();
    }

    public void onLowMemory() {
        super.onLowMemory();
        // The system's low-memory signal reaches the player as Critical.
        this.mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Critical);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the three running levels are mapped: critical to Critical, moderate to Medium and
        // low to High. Any other level, such as the app going to the background, reaches only the
        // base class.
        switch (level) {
            case TRIM_MEMORY_RUNNING_CRITICAL:
                this.mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Critical);
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                this.mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Medium);
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                this.mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.High);
                break;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
        // The template ads singleton gets the new configuration too, after the player.
        TemplateAds.getInstance().onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player. All others take normal dispatch, which
        // leads to onKeyDown and onKeyUp below, and those inject them as well.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ? this.mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    public void requestPermissions(PermissionRequest request) {
        // The request is queued with the player; the system's answer comes back through
        // onRequestPermissionsResult.
        this.mUnityPlayer.addPermissionRequest(request);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to the player together with this activity.
        this.mUnityPlayer.permissionResponse(this, requestCode, permissions, grantResults);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The base handler still runs but its return value is dropped; whether the event counts as
        // handled is up to the player. The same holds for the three handlers below.
        super.onKeyUp(keyCode, event);
        return this.mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        return this.mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return this.mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        super.onGenericMotionEvent(event);
        return this.mUnityPlayer.injectEvent(event);
    }
}
