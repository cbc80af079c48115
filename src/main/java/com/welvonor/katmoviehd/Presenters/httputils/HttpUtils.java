/*
 * Provides the shared GET helper behind HttpService: it wraps a URL in a Volley StringRequest,
 * sets its timeout and retry policy, and queues it on the application's general request queue. The
 * callback is invoked on the main thread only for a non-null successful body. Errors are logged
 * with their HTTP status when one exists, and nothing is reported to the caller.
 */
package com.welvonor.katmoviehd.Presenters.httputils;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welvonor.katmoviehd.Presenters.AppUtils.Utils;
import com.welvonor.katmoviehd.Presenters.interfaces.HttpResponseCallback;
import com.welvonor.katmoviehd.R;

class HttpUtils {
    private static Context mContext;
    private static Utils utils;

    HttpUtils(Context context) {
        mContext = context;
        utils = new Utils();
    }

    static void httpGet(final String requestUrl, Context mContext, final HttpResponseCallback mCallback) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("API RESPONSE", response);
                if (null == response) {
                    // The qualified HttpUtils.mContext picks the static field set by the
                    // constructor, not the parameter of the same name.
                    utils.showToast(HttpUtils.mContext.getResources().getString(R.string.try_again), HttpUtils.mContext);
                } else {
                    mCallback.onCompleteHttpResponse(response, requestUrl);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null for failures with no HTTP reply, such as a timeout or no
                // connection, so only replies from the server log a status code.
                if (error.networkResponse != null) {
                    Log.e("STATUS CODE", String.valueOf(error.networkResponse.statusCode));
                }
            }
        });
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                error.printStackTrace();
            }
        });
        // Sets a first timeout of 10000 ms and one retry. The default backoff multiplier of 1 adds
        // the current timeout again, so the retry waits 10000 + 10000 = 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with the URL lets cancelAll(requestUrl) drop pending requests for that exact
        // URL.
        ControllerApp.getInstance().addToRequestQueue(stringRequest, requestUrl);
    }
}
