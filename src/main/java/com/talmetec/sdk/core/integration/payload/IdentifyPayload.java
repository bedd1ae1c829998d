/*
 * Identify message: the base entries with type identify, plus the given traits passed to c under
 * the "traits" key.
 */
package com.talmetec.sdk.core.integration.payload;

import com.a.a.al;
import com.a.a.bd;

public class IdentifyPayload extends BasePayload{

    public IdentifyPayload(com.a.a.g context, al integrations, bd traits) {
        super(PayloadType.identify, context, integrations);
        c("traits", traits);
    }

    @Override
    public String toString() {
        return "IdentifyPayload{\"" +
                "userId=\"" + userId() +
                "\"}";
    }
}
