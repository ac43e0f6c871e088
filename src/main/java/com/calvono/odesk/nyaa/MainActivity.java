/*
 * Shows the home screen with five list buttons, a time label and a banner ad. A background task
 * builds a CalvoNoParser, stores it in the static calvono and writes each list's size onto its
 * button. The button handlers later ask that same parser for a list and open a screen through an
 * implicit intent action only when the list is non-empty. On the very first launch a dialog
 * decides whether that load runs now. Answering No disables the buttons and sets a preference that
 * makes every resume rebuild the parser and refresh only the time label.
 */
package com.calvono.odesk.nyaa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Static so the button handlers can reach it. Each run of LoadLists or LoadTime
     * replaces it with a new instance.
     */
    public static CalvoNoParser calvono;
    /**
     * Label that both background tasks fill with calvono.getTime() in onPostExecute.
     */
    TextView time;
    /**
     * The activity itself. ProgressDialog needs an activity context for its window, and the tasks
     * hand this context to CalvoNoParser from the background thread.
     */
    Context con;
    Button currentlyAiring, startedRecentlyButton, startingSoonButton, endingSoonButton, endedRecentlyButton;
    private AdView adView;
    /**
     * The "setting" preferences: first decides whether the first-launch dialog appears, and t2
     * decides whether onResume runs LoadTime.
     */
    SharedPreferences data;
    /** The running loads; cancelled at destroy, so that they touch no view or dialog of a destroyed screen. */
    AsyncTask<String, Void, Void> load, timeLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        time = findViewById(R.id.timeTextView);

        currentlyAiring = findViewById(R.id.currentlyAiring);
        startedRecentlyButton = findViewById(R.id.startedRecently);
        startingSoonButton = findViewById(R.id.startingSoon);
        endingSoonButton = findViewById(R.id.endingSoon);
        endedRecentlyButton = findViewById(R.id.endedRecently);

        data = getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);
        // Final so the dialog's anonymous listeners can use it; edits reach storage only through
        // the commit calls.
        final SharedPreferences.Editor editor = data.edit();

        con = this;


// Create an ad.
        adView = new AdView(con);
        // Size and ad unit are set before loadAd, which the ads library requires of an AdView
        // built in code.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


// Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();

// Add the AdView to the view hierarchy and start loading the ad.

        AdView adContainer = findViewById(R.id.adView);
        // The code-built AdView goes inside the layout's adView container rather than replacing
        // it.
        adContainer.addView(adView);
        adView.loadAd(adRequest);


        // on first launch ask whether the data should be fetched now


        if (data.getBoolean("first", true)) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set title
            alertDialogBuilder.setTitle("First Time");

            // set dialog message
            alertDialogBuilder
                    .setMessage("Do you want NYAA to fetch the data automatically now?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Yes leaves t2 unset, so this load behaves exactly like the one on
                            // every later launch.
                            load = new LoadLists().execute();

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // No stores t2 as true, so onResume runs LoadTime on every later
                            // resume. It also disables the list buttons until a LoadLists
                            // finishes.
                            editor.putBoolean("t1", false);
                            editor.putBoolean("t2", true);
                            editor.commit();
                            currentlyAiring.setClickable(false);
                            startedRecentlyButton.setClickable(false);
                            startingSoonButton.setClickable(false);
                            endingSoonButton.setClickable(false);
                            endedRecentlyButton.setClickable(false);
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
            // show() returns without waiting for an answer, so first is stored as false at once
            // and the question is asked on this launch only.
            editor.putBoolean("first", false);
            editor.commit();

        } else {
            // Later launches load the lists straight away without asking.
            load = new LoadLists().execute();
        }

    }

    /**
     * Needs calvono to have been set by a background task. Opens the list only when it has at least
     * one entry; otherwise it shows a toast.
     */
    public void startCurrentlyAiringActivity(View view) {

        ArrayList<ShowPOJO> data = calvono.getCurrentlyAiring("Currently Airing");
        if (data.size() > 0) {
            // The target screen is resolved from this action string alone, so it has to match an
            // intent filter for startActivity to find it.
            Intent intent = new Intent("android.intent.action.AIRING");
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "No Currently Airing Anime!", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Same check as startCurrentlyAiringActivity, asking the parser for the recently started list
     * with the label LoadLists uses.
     */
    public void startedrecently(View view) {

        ArrayList<ShowPOJO> data = calvono.getRecentlyStarted("Recntly Started");
        if (data.size() > 0) {
            Intent intent = new Intent("android.intent.action.SRECENTLY");
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "No Started Recently Anime!", Toast.LENGTH_LONG).show();
        }


    }

    public void openSettings(View view) {
        Intent intent = new Intent("android.intent.action.SETI");
        startActivity(intent);
    }

    public void openOAs(View view) {
        Intent intent = new Intent("android.intent.action.PLAY");
        startActivity(intent);

    }

    /**
     * The list is fetched from the parser again here rather than read from the count shown on the
     * button.
     */
    public void startSS(View view) {
        ArrayList<ShowPOJO> data = calvono.getStartingSoon("Starting Soon");
        if (data.size() > 0) {
            Intent intent = new Intent("android.intent.action.SS");
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "No Starting Soon Anime!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * An empty list ends in a toast, so the ending-soon screen is never opened without entries.
     */
    public void ES(View view) {
        ArrayList<ShowPOJO> data = calvono.getEndingSoon("Ending Soon");
        if (data.size() > 0) {
            Intent intent = new Intent("android.intent.action.ES");
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "No Ending Soon Anime!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same pattern for the recently ended list, whose screen is reached through the "RE" action.
     */
    public void RE(View view) {
        ArrayList<ShowPOJO> data = calvono.getRecentlyEnded("Recently Ended");
        if (data.size() > 0) {
            Intent intent = new Intent("android.intent.action.RE");
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "No Ended Recently Anime!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is paused, resumed and destroyed along with the activity so that it does not keep
        // loading while the screen is hidden or gone.
        if (adView != null) {
            adView.resume();
        }

        // t2 is set only by the first-launch No answer. LoadTime rebuilds the parser and
        // updates the time label but leaves the button counts unchanged.
        if (data.getBoolean("t2", false)) {
            // execute() runs tasks one at a time, so on a launch with t2 set this LoadTime starts
            // after onCreate's LoadLists, and its parser is the one left in calvono.
            timeLoad = new LoadTime().execute();

        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (load != null) {
            // With false the running doInBackground is not interrupted; a cancelled task gets
            // onCancelled instead of onPostExecute.
            load.cancel(false);
        }
        if (timeLoad != null) {
            timeLoad.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * Full load: builds the parser, counts all five lists and relabels and re-enables the buttons.
     */
    private class LoadLists extends AsyncTask<String, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible on the main thread.
         */
        int currentlyAiringCount, startedRecentlyCount, startingSoonCount, endingSoonCount, recentlyEndedCount;
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {

            pd = new ProgressDialog(con);
            pd.setMessage("Loading...");
            // Not cancelable, so the user cannot get past the dialog until onPostExecute dismisses
            // it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Every count is taken here on the background thread, so onPostExecute only reads
            // plain ints and never asks the parser for a list.
            calvono = new CalvoNoParser(con);

            ArrayList<ShowPOJO> data = calvono.getCurrentlyAiring("Currently Airing");
            currentlyAiringCount = data.size();


            data = calvono.getStartingSoon("Starting Soon");
            startingSoonCount = data.size();

            data = calvono.getRecentlyStarted("Recntly Started");
            startedRecentlyCount = data.size();


            data = calvono.getEndingSoon("Ending Soon");
            endingSoonCount = data.size();

            data = calvono.getRecentlyEnded("Recently Ended");
            recentlyEndedCount = data.size();


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Re-enables the buttons that the first-launch No answer turned off.
            currentlyAiring.setClickable(true);
            startedRecentlyButton.setClickable(true);
            startingSoonButton.setClickable(true);
            endingSoonButton.setClickable(true);
            endedRecentlyButton.setClickable(true);

            time.setText(calvono.getTime());

            // For example, a count of 3 gives the label "Currently Airing (3)".
            currentlyAiring.setText("Currently Airing (" + currentlyAiringCount + ")");
            startedRecentlyButton.setText("Started Recently (" + startedRecentlyCount + ")");
            startingSoonButton.setText("Starting Soon (" + startingSoonCount + ")");
            endingSoonButton.setText("Ending Soon (" + endingSoonCount + ")");
            endedRecentlyButton.setText("Ended Recently (" + recentlyEndedCount + ")");

            pd.dismiss();
        }

    }

    /**
     * Lighter load for the t2 path. It rebuilds the parser and updates only the time label,
     * leaving the button text and clickability as they are.
     */
    private class LoadTime extends AsyncTask<String, Void, Void> {

        int currentlyAiringCount, startedRecentlyCount, startingSoonCount, endingSoonCount, recentlyEndedCount;
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {

            pd = new ProgressDialog(con);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Replaces the shared parser that the button handlers read from.
            calvono = new CalvoNoParser(con);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            time.setText(calvono.getTime());


            pd.dismiss();
        }

    }

}
