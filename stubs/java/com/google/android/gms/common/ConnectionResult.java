// Stand-in for Google Play services ConnectionResult, which no registry serves:
// the stand-in client only ever fails, and such a failure has no resolution.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {

    private final int errorCode;
    private final PendingIntent resolution;

    /** Used by the GoogleApiClient stand-in; a failure without resolution. */
    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
        this.resolution = null;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + ", resolution=" + resolution + "}";
    }
}
