/*
 * Shows the splash screen by inflating activity_splash; AppStartTest checks that the package's
 * launcher intent opens this activity.
 */
package com.welvonor.katmoviehd.Views.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.welvonor.katmoviehd.R;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
}
