/*
 * Handles a new push-messaging token in three steps: it logs the token, reports it to the backend
 * with the stored "id" preference as the application ID, and announces it in-process through a
 * local "registrationComplete" broadcast that carries the token under the extra "token".
 */
package com.welvonor.katmoviehd.Presenters.FCM;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvonor.katmoviehd.Presenters.AppUtils.SharedPrefUtils;
import com.welvonor.katmoviehd.Presenters.AppUtils.Utils;
import com.welvonor.katmoviehd.Presenters.httputils.HttpService;
import com.welvonor.katmoviehd.Presenters.interfaces.HttpResponseCallback;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseIDService extends FirebaseMessagingService {

    private static final String TAG = FirebaseIDService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Utils.printLog("FCM TOKEN", token);
        sendRegistrationToServer(token);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        Utils.printLog(TAG, "sendRegistrationToServer: " + token);
        // The callback does nothing with the reply, so nothing here depends on whether the server
        // stored the token.
        HttpService.sendFCMToken(this, SharedPrefUtils.getSharedPrefValue(this, "id"), token, new HttpResponseCallback() {
            @Override
            public void onCompleteHttpResponse(String response, String requestUrl) {
            }
        });
    }
}
