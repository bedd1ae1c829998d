/*
 * The channels a message can name; the BasePayload constructor always passes mobile.
 */
package com.talmetec.sdk.core.integration.payload;

public enum Channel {
    browser, mobile, server;
}
