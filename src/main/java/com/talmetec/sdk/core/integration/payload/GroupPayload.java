/*
 * Group message type. groupId() passes the "groupId" key to the inherited e, and toString shows
 * only that value.
 */
package com.talmetec.sdk.core.integration.payload;

public class GroupPayload extends BasePayload {
    public String groupId() {
        return e("groupId");
    }

    @Override
    public String toString() {
        return "GroupPayload{" +
                "groupId=\"" + groupId() +
                "\"}";
    }

    protected GroupPayload() {
        super(null, null, null);
    }
}
