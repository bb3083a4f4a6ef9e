/*
 * Lets other code add views, with or without frame layout params, to a player host's layout, or
 * remove them.
 */
package com.elterio.admob.overseasadsbridge.Activity;

import android.view.View;
import android.widget.FrameLayout;

public interface IUnityPlayerInterface {

    void AddViewByExternal(View view, FrameLayout.LayoutParams layoutParams);
    void AddViewByExternal(View view);
    void RemoveViewByExternal(View view);

}
