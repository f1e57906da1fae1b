// Stand-in for the Crashlytics Answers SDK: events are not sent anywhere; they are kept in EVENTS
// (as their toString) so a run can be followed.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        EVENTS.add(event.toString());
    }

    public void logShare(ShareEvent event) {
        EVENTS.add(event.toString());
    }

    public void logSearch(SearchEvent event) {
        EVENTS.add(event.toString());
    }
}
