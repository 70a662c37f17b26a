// Stand-in for the maker's event SDK, which no registry here serves: events are written to the
// log.
package com.bralevo.analytics.module;

import android.util.Log;

public class EventSender {

    public static void send(EventModel event) {
        Log.d("EventSender", "send " + event);
    }
}
