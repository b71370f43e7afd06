/*
 * Receives Molley's POST reply or error message, along with the request's tag.
 */
package com.prisavex;

public interface ResponseCallback {
    public void onSuccess(String response, String tag);
    public void onError(String error, String tag);
}
