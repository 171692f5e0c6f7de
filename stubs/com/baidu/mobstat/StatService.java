// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat), not served by any registry: logs what it is given.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void onEvent(Context context, String eventId, String label) {
        Log.d("StatService", "onEvent " + eventId + " " + label);
    }
}
