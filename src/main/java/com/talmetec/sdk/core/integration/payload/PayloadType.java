/*
 * The five message kinds; the BasePayload constructor passes one of them under the "type" key.
 */
package com.talmetec.sdk.core.integration.payload;

public enum PayloadType {
    alias, group, identify, screen, track;
}
