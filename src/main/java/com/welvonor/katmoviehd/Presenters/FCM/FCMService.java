/*
 * Turns each incoming push message that has a data payload into a system notification. The data
 * map supplies the title, the body text, an optional image URL and an optional package name. The
 * package name decides whether a tap opens that app, its store page, or this app's splash screen.
 * A default notification sound is played directly, and the image becomes a big-picture style if it
 * downloads. The notification is posted on a fixed channel with a fixed ID, so each new message
 * replaces the previous one. A message with an empty data map posts nothing and is only logged.
 */
package com.welvonor.katmoviehd.Presenters.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.welvonor.katmoviehd.R;
import com.welvonor.katmoviehd.Views.Activities.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FCMService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title;
        String msg;
        Intent in;

        // Only the data payload is read, so a message that has only a notification payload skips
        // straight to the sender log at the end.
        if (remoteMessage.getData().size() > 0) {

            title = remoteMessage.getData().get("title");
            msg = remoteMessage.getData().get("message");
            String img_url = remoteMessage.getData().get("img_url");
            Log.d("message", String.valueOf(msg));
            String clickAction = remoteMessage.getData().get("click_action");
            Log.d("package", String.valueOf(clickAction));

            // A non-empty click_action is treated as a package name, such as "com.example.app"; a
            // null or "" value opens the splash screen instead.
            if (clickAction != null && clickAction.length() > 0) {
                PackageManager pm = getBaseContext().getPackageManager();
                boolean installed = false;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // reaching the next line means the package is installed.
                    pm.getPackageInfo(clickAction, PackageManager.GET_ACTIVITIES);
                    installed = true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }

                if (!installed) {
                    try {
                        in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + clickAction));
                        if (in.resolveActivity(pm) == null) throw new ActivityNotFoundException();
                    } catch (ActivityNotFoundException anfe) {
                        in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + clickAction));
                    }
                } else {
                    in = pm.getLaunchIntentForPackage(clickAction);
                }
            } else {
                in = new Intent(this, SplashActivity.class);
                // Clears any activities above an existing splash screen in the task instead of
                // stacking another copy on top of them.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            try {
                // The sound is played separately from the notification, and any failure here is
                // only printed, so the notification is still posted.
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), soundUri);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // FLAG_ONE_SHOT lets this pending intent fire only once, and request code 0 is shared
            // by every message.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, in, PendingIntent.FLAG_ONE_SHOT);

            // This channel ID must match the channel created below for API 26 and later.
            NotificationCompat.Builder notif = new NotificationCompat.Builder(this, "fcm_default_channel");

            if (null != title) {
                notif.setContentTitle(title);
            }else {
                notif.setContentTitle("Kat Movies HD - Hollywood Dubbed Movies");
            }
            notif.setAutoCancel(true);
            notif.setSmallIcon(R.mipmap.ic_launcher);
            // The image is fetched synchronously inside this callback. An img_url that cannot be
            // parsed, or a failed download, is printed and leaves a plain text notification.
            try {
                URL url = new URL(img_url);
                InputStream stream = url.openConnection().getInputStream();
                Bitmap image = BitmapFactory.decodeStream(stream);
                stream.close();
                notif.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            notif.setContentText(msg);
            notif.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since API 26 a notification is only shown on an existing channel, so the channel is
            // created before notify. Creating it again with the same ID on later messages is
            // allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("fcm_default_channel", "Kat Movies HD - Hollywood Dubbed Movies", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.colorPrimary));
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Because the ID is always 1, a new message replaces any earlier one still on screen
            // rather than adding a second one.
            notificationManager.notify(1, notif.build());
        }

        Log.d(TAG, "From: " + remoteMessage.getFrom());
    }
}
