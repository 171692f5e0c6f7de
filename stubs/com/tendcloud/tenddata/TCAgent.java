// Stand-in for TalkingData analytics (com.tendcloud.tenddata), not served by any registry: logs what it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";

    /**
     * Only writes to logcat, whereas the real TalkingData SDK records events for its analytics
     * service.
     */
    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        Log.d(TAG, "onEvent " + eventId + " " + label + " " + params);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "onPageEnd " + pageName);
    }
}
