/*
 * Alias message type. toString shows userId() and previousId(), which passes the "previousId" key
 * to the inherited e.
 */
package com.talmetec.sdk.core.integration.payload;

public class AliasPayload extends BasePayload {
    public String previousId() {
        return e("previousId");
    }

    @Override
    public String toString() {
        return "AliasPayload{" +
                "userId=\"" + userId() +
                ",previousId=\"" + previousId() +
                "\"}";
    }

    protected AliasPayload() {
        super(null, null, null);
    }
}
