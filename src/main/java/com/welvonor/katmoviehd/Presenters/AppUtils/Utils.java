/*
 * Holds two small helpers: a static debug-level log write, and an instance method that shows a
 * short toast.
 */
package com.welvonor.katmoviehd.Presenters.AppUtils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Utils {

    public static void printLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
