/*
 * Reports an analytics event through MobclickAgent, choosing the overload by how many extra
 * strings are passed.
 */
package com.symelix.yylove.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventUtils {
    public static void onEvent(Context context, String eventId, String... kv) {
        // No extras send only the id, and one extra goes as a label; an even count pairs into a
        // map, so ("a","1","b","2") gives {a=1, b=2}; an odd count above one sends nothing.
        if (kv == null || kv.length == 0) {
            MobclickAgent.onEvent(context, eventId);
        } else if (kv.length == 1) {
            MobclickAgent.onEvent(context, eventId, kv[0]);
        } else if (kv.length % 2 == 0) {
            Map<String, String> kvMap = new HashMap();
            for (int i = 0, length = kv.length; i < length; i += 2) {
                kvMap.put(kv[i], kv[i + 1]);
            }
            MobclickAgent.onEvent(context, eventId, kvMap);
        }
    }
}
