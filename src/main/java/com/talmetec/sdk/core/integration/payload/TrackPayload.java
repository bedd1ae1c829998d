/*
 * Track message: the base entries with type track, plus the event name and its properties passed
 * to c under "event" and "properties". event() reads the event name back through e.
 */
package com.talmetec.sdk.core.integration.payload;

import com.a.a.al;
import com.a.a.ap;

public class TrackPayload extends BasePayload {

    public TrackPayload(com.a.a.g context, al integrations, String event, ap properties) {
        super(PayloadType.track, context, integrations);
        c("event", event);
        c("properties", properties);
    }

    public String event() {
        return e("event");
    }

    @Override
    public String toString() {
        return "TrackPayload{" +
                "event=\"" + event() +
                "\"}";
    }
}
