/*
 * Immutable holder for an error reply, with a message and an optional flag saying whether the
 * token has expired.
 */
package com.talsatra.vpnclient.data.common.objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ErrorResponse {
    private final String response_msg;
    private final Boolean tokenExpired;

    public final String getResponse_msg() {
        return this.response_msg;
    }

    public final Boolean getTokenExpired() {
        return this.tokenExpired;
    }

    /**
     * Both values are stored as given, so either one may be null.
     */
    public ErrorResponse(String response_msg, Boolean tokenExpired) {
        this.response_msg = response_msg;
        this.tokenExpired = tokenExpired;
    }

    // Bit 2 of the mask means tokenExpired was left out and defaults to null.
    public ErrorResponse(String responseMsg, Boolean tokenExpired, int mask, DefaultConstructorMarker marker) {
        this(responseMsg, (mask & 2) != 0 ? null : tokenExpired);
    }
}
