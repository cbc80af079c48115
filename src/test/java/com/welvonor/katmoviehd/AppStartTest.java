/*
 * Checks app start-up under Robolectric. The running Application must be the instance
 * ControllerApp hands out, and the package's launcher intent must resolve to SplashActivity.
 * Building that activity from the intent must show a logo that has a drawable.
 */
package com.welvonor.katmoviehd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.welvonor.katmoviehd.Presenters.httputils.ControllerApp;
import com.welvonor.katmoviehd.Views.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensSplashScreen() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, ControllerApp.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume, so the layout is inflated before the logo is
        // looked up.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView logo = splash.findViewById(R.id.splash_logo);
        assertNotNull(logo.getDrawable());
    }
}
