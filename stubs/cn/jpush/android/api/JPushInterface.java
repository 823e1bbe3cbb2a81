// Stand-in for the JPush client; push delivery is not part of this build.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }
}
