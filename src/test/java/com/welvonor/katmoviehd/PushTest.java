/*
 * Calls FCMService and FirebaseIDService directly under Robolectric, handing in messages and
 * tokens through onMessageReceived and onNewToken. The message tests read notification 1 and check
 * its channel, title, text, picture and the intent its tap starts. The token test checks that the
 * token goes to the backend with the stored application id and is also broadcast locally.
 */
package com.welvonor.katmoviehd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.welvonor.katmoviehd.Presenters.FCM.FCMService;
import com.welvonor.katmoviehd.Presenters.FCM.FirebaseIDService;
import com.welvonor.katmoviehd.Views.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import servers.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Delivers a data message to FCMService as the push service would; gives back notification 1. */
    private Notification deliver(String title, String imgUrl, String clickAction) {
        // Map.of rejects null values, so title and img_url are added afterwards with put, which
        // lets tests pass null for either.
        Map<String, String> data = new HashMap<>(Map.of("message", "New movies", "click_action", clickAction));
        data.put("title", title);
        data.put("img_url", imgUrl);
        // setupService builds the service and runs its onCreate, so it is ready when the message
        // arrives.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage("sender", data));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The tests expect posts under id 1. A later post with that id replaces the earlier
        // notification, which is why the second delivery can be read back here.
        Notification notification = Shadows.shadowOf(manager).getNotification(1);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("fcm_default_channel", notification.getChannelId());
        assertEquals("New movies", notification.extras.getString(Notification.EXTRA_TEXT));
        return notification;
    }

    private static Intent clickOf(Notification notification) {
        // The shadow of the PendingIntent returns the Intent it was built from, which shows what a
        // tap would start.
        return Shadows.shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageWithPictureOpensSplash() {
        String picture = new File("src/main/res/mipmap-mdpi/ic_launcher.png").toURI().toString();
        Notification notification = deliver("Weekend picks", picture, "");
        assertEquals("Weekend picks", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(SplashActivity.class.getName(), clickOf(notification).getComponent().getClassName());
    }

    @Test
    public void messageWithoutClickActionOrTextOpensSplash() {
        // Only a title is sent, with no message, click_action or img_url keys, so the fallback to
        // SplashActivity is checked with the keys absent rather than empty.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage("sender", Map.of("title", "Hi")));
        Notification notification = Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(SplashActivity.class.getName(), clickOf(notification).getComponent().getClassName());
    }

    @Test
    public void clickActionOpensInstalledAppOrItsStorePage() {
        // Registers an activity with a MAIN/LAUNCHER filter, so the package manager can give a
        // launch intent for com.example.player.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, launcher);

        // A null title is expected to fall back to the app's name, and a null img_url to give no
        // picture.
        Notification notification = deliver(null, null, "com.example.player");
        assertEquals("Kat Movies HD - Hollywood Dubbed Movies", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(player, clickOf(notification).getComponent());

        // An unparseable img_url gives no picture, and a package with no launch intent leads to
        // its Play Store page instead.
        notification = deliver("Try this", "not a url", "com.example.absent");
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.absent", clickOf(notification).getDataString());
    }

    @Test
    public void newTokenIsSavedAndBroadcast() throws Exception {
        // The token is sent to the backend, so the local server must be running to record the
        // save_device_id request.
        ServerStandIn.start();
        // commit writes synchronously, so "77" is stored before the service reads it as
        // application_id.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id", "77").commit();
        AtomicReference<String> broadcast = new AtomicReference<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));

        Robolectric.setupService(FirebaseIDService.class).onNewToken("token-1");
        String path = "backend.example/apis/notifications/save_device_id";
        // Waits until both the saved record and the broadcast are present, idling the main looper
        // in between.
        HttpServiceTest.await(() -> !ServerStandIn.records(path).isEmpty() && broadcast.get() != null);
        assertEquals(Map.of("id", "token-1", "application_id", "77"), ServerStandIn.records(path).get(0));
        assertEquals("token-1", broadcast.get());
    }
}
