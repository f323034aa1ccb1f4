/*
 * Checks that each FlurryNdk entry reaches the matching FlurryAgent call with its arguments
 * unchanged. RecordingFlurryAgent replaces FlurryAgent's event and user methods through
 * Robolectric, and instrumentedPackages makes Robolectric instrument com.flurry.android so that
 * the shadow applies to a library class. The expected list fixes both the order of the calls and
 * the arguments each one gets.
 */
package com.ixberia.pets.ggplay;

import static org.junit.Assert.assertEquals;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.selritia.flurry.FlurryNdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlurryNdkTest.RecordingFlurryAgent.class, instrumentedPackages = "com.flurry.android")
public class FlurryNdkTest {
    /** Records what reaches FlurryAgent's event methods. */
    @Implements(FlurryAgent.class)
    public static class RecordingFlurryAgent {
        /**
         * Static, so it keeps calls across every test in the class; the class holds one test, so
         * nothing else adds to it.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String id, Map<String, String> parameters, boolean timed) {
            calls.add("logEvent " + id + " " + parameters + " " + timed);
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String id) {
            // The shorter overloads forward with null parameters and timed false, so every event
            // is recorded in one form; logEvent1("a") shows as "logEvent a null false".
            return logEvent(id, null, false);
        }

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String id, boolean timed) {
            return logEvent(id, null, timed);
        }

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String id, Map<String, String> parameters) {
            return logEvent(id, parameters, false);
        }

        @Implementation
        protected static void endTimedEvent(String id, Map<String, String> parameters) {
            calls.add("endTimedEvent " + id + " " + parameters);
        }

        @Implementation
        protected static void endTimedEvent(String id) {
            // Without parameters the call is recorded with null, as "endTimedEvent b null" in the
            // expected list.
            endTimedEvent(id, null);
        }

        @Implementation
        protected static void setUserId(String id) {
            calls.add("setUserId " + id);
        }
    }

    @Test
    public void eventsReachFlurryAgent() {
        Game.start();
        // A one-entry map prints as {level=3}, the form the expected strings use.
        Map<String, String> level = Collections.singletonMap("level", "3");
        FlurryNdk.logEvent1("a");
        FlurryNdk.logEvent2("b", true);
        FlurryNdk.logEvent3("c", level);
        FlurryNdk.logEvent4("d", level, true);
        FlurryNdk.endTimedEvent1("b");
        FlurryNdk.endTimedEvent2("d", level);
        FlurryNdk.setUserID("u1");
        assertEquals(List.of("logEvent a null false", "logEvent b null true", "logEvent c {level=3} false",
                "logEvent d {level=3} true", "endTimedEvent b null", "endTimedEvent d {level=3}", "setUserId u1"),
                RecordingFlurryAgent.calls);
    }
}
