/*
 * Hands a request's response body back together with the URL that was requested.
 */
package com.welvonor.katmoviehd.Presenters.interfaces;

public interface HttpResponseCallback {
    void onCompleteHttpResponse(String response, String requestUrl);
}
