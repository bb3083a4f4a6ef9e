/*
 * Checks the player activity from the app's start. The manifest's application and the SDK's debug
 * log are in place, and the player's frame is the content view's first child. Lifecycle, input,
 * memory, configuration, focus and permission events must reach the player, whose log is searched
 * for each. A second test adds and removes overlay views from another thread and from the main
 * one.
 */
package com.elterio.admob.overseasadsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.PermissionRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

public class Unity6PlayerActivityTest extends AppHost {

    @Test
    public void appStartsAndEveryActivityEventReachesThePlayer() {
        assertTrue(activity.getApplication() instanceof OppoBridgeApplication);
        // The package name comes from the manifest.
        assertEquals("com.ixlavia.ultimatecruises", activity.getPackageName());
        // Debug logging was switched on during the app's start, before any test code ran.
        assertTrue(ShadowLog.getLogsForTag("AdLoaderManager").stream().anyMatch(l -> l.msg.equals("debug log on")));
        FrameLayout frame = activity.getUnityPlayerConnection().getFrameLayout();
        assertSame(frame, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        // Produces onPause, onStop, onStart and onResume in the player's log.
        toBackgroundAndBack();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor builds an ACTION_MULTIPLE event carrying the characters "ab".
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, 1, 0);
        // A mouse source makes the scroll pointer input, as real wheel input is.
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(scroll);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // UI_HIDDEN is not a running level; across these three calls the player is expected to log
        // onTrimMemory exactly twice.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onLowMemory();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.windowFocusChanged(true);
        activity.requestPermissions(new PermissionRequest());
        // Request code 7 for one camera permission with grant result 0, which is
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});

        String player = ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        for (String event : new String[]{"onPause", "onStop", "onStart", "onResume", "injectEvent KeyEvent { action=ACTION_DOWN",
                "injectEvent KeyEvent { action=ACTION_UP", "injectEvent KeyEvent { action=ACTION_MULTIPLE",
                "injectEvent MotionEvent { action=ACTION_DOWN", "injectEvent MotionEvent { action=ACTION_SCROLL",
                "onTrimMemory High", "onTrimMemory Critical", "configurationChanged", "windowFocusChanged true",
                "addPermissionRequest", "permissionResponse 7 [android.permission.CAMERA] [0]"}) {
            assertTrue(event, player.contains(event));
        }
        // split yields one piece more than there are matches: "a onTrimMemory High b onTrimMemory
        // Critical" splits into three pieces, so 3 − 1 = 2.
        assertEquals("only the running trim levels are forwarded", 2, player.split("onTrimMemory").length - 1);

        activity.onUnityPlayerUnloaded();
        // Unloading the player sends the task to the back.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void overlayViewsAreAddedAndRemovedOnTheUiThread() throws InterruptedException {
        FrameLayout frame = activity.getUnityPlayerConnection().getFrameLayout();
        View top = new View(activity);
        View plain = new View(activity);
        // The add is called from a thread other than the main one.
        Thread unity = new Thread(() -> activity.AddViewByExternal(top, new FrameLayout.LayoutParams(10, 20, Gravity.TOP)));
        unity.start();
        unity.join();
        // The view is not attached yet, since the add was posted to the main looper.
        assertNull(top.getParent());
        idle();
        assertSame(frame, top.getParent());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);

        // On the main thread the add and the remove take effect without idling.
        activity.AddViewByExternal(plain);
        activity.RemoveViewByExternal(top);
        assertNull(top.getParent());
        assertSame(frame, plain.getParent());
    }
}
