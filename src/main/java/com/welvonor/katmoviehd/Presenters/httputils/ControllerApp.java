/*
 * Acts as the process-wide application object: it exposes itself as a static singleton and owns
 * two lazily created Volley request queues, one general and one for file downloads built on
 * HurlStack. onCreate must run first, because it stores the instance that getInstance returns;
 * until then getInstance returns null. Requests are added with a tag, which falls back to the
 * class name when the tag is empty.
 */
package com.welvonor.katmoviehd.Presenters.httputils;

import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvonor.katmoviehd.Presenters.DBUtils.DatabaseHandler;
import com.google.android.gms.ads.MobileAds;

public class ControllerApp extends MultiDexApplication {


    public static final String TAG = ControllerApp.class.getSimpleName();
    private static ControllerApp mInstance;
    // Create a private stack to be used for file downloads
    private RequestQueue fileDownloadRequestQueue;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    public static synchronized ControllerApp getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on the first call and reused on every later call, so one queue
        // serves the whole process.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public RequestQueue getFileDownloadRequestQueue() {
        if (fileDownloadRequestQueue == null) {
            fileDownloadRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        }
        return fileDownloadRequestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code reached during the rest of startup can already use
        // getInstance.
        mInstance = this;
        new DatabaseHandler(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or "" tag falls back to TAG. The tag lets RequestQueue.cancelAll(tag) cancel all
        // requests that share it.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToFileDownloadRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getFileDownloadRequestQueue().add(req);
    }

}
