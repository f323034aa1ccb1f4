/*
 * Static pass-throughs to FlurryAgent for event logging, timed events and the user id, with each
 * overload under its own numbered name.
 */
package com.selritia.flurry;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryNdk {

    public static void logEvent1(String eventId){
        FlurryAgent.logEvent(eventId);
    }

    /**
     * When timed is true, the event stays open until endTimedEvent1 or endTimedEvent2 is called
     * with the same event id.
     */
    public static void logEvent2(String eventId, boolean timed){
        FlurryAgent.logEvent(eventId, timed);
    }

    public static void logEvent3(String eventId, Map<String, String> parameters){
        FlurryAgent.logEvent(eventId, parameters);
    }

    public static void logEvent4(String eventId, Map<String, String> parameters, boolean timed){
        FlurryAgent.logEvent(eventId, parameters, timed);
    }

    public static void endTimedEvent1(String eventId){
        FlurryAgent.endTimedEvent(eventId);
    }

    public static void endTimedEvent2(String eventId, Map<String, String> parameters){
        FlurryAgent.endTimedEvent(eventId, parameters);
    }

    public static void setUserID(String userId){
        FlurryAgent.setUserId(userId);
    }
}
