/*
 * Stand-in for the AppRate library, which no registry serves: a small working replacement with the
 * members that the app calls. Each init() counts a launch and keeps the first launch's time in its
 * own preferences. Once the launches and the days since the first launch reach their minimums, it
 * asks once whether to rate the app; Rate opens the app's page in the store.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate {

    private static final String PREFS_NAME = "apprate_prefs";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private long minDaysUntilPrompt;
    private long minLaunchesUntilPrompt;

    public AppRate(Activity activity) {
        this.activity = activity;
    }

    public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt) {
        this.minDaysUntilPrompt = minDaysUntilPrompt;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
        this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
        return this;
    }

    public void init() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        if (prefs.getBoolean("asked", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long launches = prefs.getLong("launches", 0) + 1;
        long firstLaunch = prefs.getLong("first_launch", now);
        boolean ask = launches >= minLaunchesUntilPrompt
                && now - firstLaunch >= minDaysUntilPrompt * DAY_MILLIS;
        prefs.edit().putLong("launches", launches).putLong("first_launch", firstLaunch)
                .putBoolean("asked", ask).commit();
        if (ask) {
            String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            // Offers only Rate and No, thanks; the library's own dialog also has a remind-me-later
            // button.
            new AlertDialog.Builder(activity)
                    .setTitle("Rate " + appName)
                    .setMessage("If you enjoy " + appName + ", please take a moment to rate it.")
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        }
                    })
                    .setNegativeButton("No, thanks", null)
                    .show();
        }
    }
}
