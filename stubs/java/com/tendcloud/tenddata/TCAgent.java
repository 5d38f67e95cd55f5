// Stand-in for TalkingData's TCAgent analytics: page and event calls are logged.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "page end: " + pageName);
    }

    /**
     * Nothing is queued or uploaded here, unlike the real TCAgent, which reports events to its
     * analytics service.
     */
    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, ?> params) {
        Log.i(TAG, "event " + eventId + " [" + eventLabel + "] " + params);
    }
}
