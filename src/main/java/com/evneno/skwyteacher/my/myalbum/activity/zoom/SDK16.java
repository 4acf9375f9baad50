package com.evneno.skwyteacher.my.myalbum.activity.zoom;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Wraps View.postOnAnimation, an API 16 call, in a static helper marked TargetApi(16).
 */
@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
