// Stand-in for the TakePhoto library's context wrapper, under the name its caller uses.
package com.b.a.c;

import android.app.Activity;

public class e_2 {
    private final Activity activity;

    private e_2(Activity activity) {
        this.activity = activity;
    }

    public static e_2 a(Activity activity) {
        return new e_2(activity);
    }

    public Activity a() {
        return activity;
    }
}
