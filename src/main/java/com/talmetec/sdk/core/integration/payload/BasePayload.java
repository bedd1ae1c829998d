/*
 * Common base for analytics payloads. The constructor passes c the entries every message shares,
 * each under a fixed key: a new random UUID as messageId, the type, Channel.mobile, the context,
 * ids taken from the context, a timestamp and the integrations. Subclasses then add their own
 * entries the same way.
 */
package com.talmetec.sdk.core.integration.payload;

import com.a.a.al;
import com.a.a.bg;

import java.util.Date;
import java.util.UUID;

public abstract class BasePayload extends bg {

    /**
     * The inherited b is routed through set, which calls the superclass version and returns this
     * so calls can be chained.
     */
    @Override
    public bg b(String key, Object value) {
        return set(key, value);
    }

    public PayloadType type() {
        return a(PayloadType.class, "type");
    }

    public String userId() {
        return e("userId");
    }

    public bg integrations() {
        return a("integrations");
    }

    public BasePayload(PayloadType type, com.a.a.g context, al integrations) {
        context = context.a();

        c("messageId", UUID.randomUUID().toString());
        c("type", type);
        c("channel", Channel.mobile);
        c("context", context);
        c("anonymousId", context.b().d());

        String userId = context.b().c();
        if (!com.a.a.a.c.a(userId)) {
            c("userId", userId);
        }

        c("timestamp", com.a.a.a.c.a(new Date()));
        c("integrations", integrations.a());
    }

    public BasePayload set(String key, Object value) {
        super.b(key, value);
        return this;
    }
}
