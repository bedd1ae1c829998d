/*
 * Screen message type. name() and category() pass their keys to the inherited e, and toString
 * shows both values.
 */
package com.talmetec.sdk.core.integration.payload;

public class ScreenPayload extends BasePayload {

    public String category() {
        return e("category");
    }

    public String name() {
        return e("name");
    }

    @Override
    public String toString() {
        return "ScreenPayload{" +
                "name=\"" + name() +
                ",category=\"" + category() +
                "\"}";
    }

    protected ScreenPayload() {
        super(null, null, null);
    }
}
