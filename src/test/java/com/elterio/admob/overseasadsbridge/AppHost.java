package com.elterio.admob.overseasadsbridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.elterio.admob.overseasadsbridge.Activity.Unity6PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part, as Android does it at process start: the application from the manifest, its
 * content provider, then the launcher activity; at the end the activity is closed. Also runs the
 * main looper, closes the dialog on screen and plays the game's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected ActivityController<Unity6PlayerActivity> controller;
    protected Unity6PlayerActivity activity;
    /** What the game's listeners heard, as "Name.method". */
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void launch() {
        // The provider sets up ProcessLifecycleOwner, and it must run before the activity starts
        // or the process owner never sees that start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(Unity6PlayerActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        controller.close();
        // Lets one second of posts from closing run before the test ends.
        idleFor(1000);
    }

    /** A game listener of the given type: it logs each call under "Game" and notes it in heard. */
    @SuppressWarnings("unchecked")
    protected <T> T listener(Class<T> type, String name) {
        // Every call returns null, so only void methods can be used; hashCode on the proxy would
        // throw.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for methods with no parameters.
            Log.i("Game", name + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            heard.add(name + "." + method.getName());
            return null;
        });
    }

    /** The app goes to the background and comes back: the activity stops, then starts again. */
    protected void toBackgroundAndBack() {
        controller.pause().stop();
        // ProcessLifecycleOwner holds back its stop event for about 700 ms, so one second makes
        // sure the process counts as backgrounded.
        idleFor(1000);
        controller.restart().resume();
        idle();
    }

    public static void idle() {
        // Runs only the tasks that are due now; delayed posts need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses the close button of the dialog on screen and lets its events run. */
    public static void closeDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dismiss that the click posts and its listeners run.
        idle();
    }
}
