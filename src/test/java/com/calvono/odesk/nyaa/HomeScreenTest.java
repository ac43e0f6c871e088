/*
 * Launches MainActivity against pages served by ShowtimeServer and checks the five button labels,
 * the Japan time label and the ad. Several tests launch twice, changing the page, the network
 * state or the "setting" preferences in between, to show which values come from the network and
 * which from the cache written by the last online load. Start.launchMain answers the first-launch
 * dialog and waits for every task. Robolectric resets the app between tests, so each test starts
 * with no cache and no stored settings.
 */
package com.calvono.odesk.nyaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import showtime.ShowtimeServer;

/** Jobs 1, 2, 8, 9, 10 and 11: the home screen, its first launch, the offline cache and the settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The page serves this string, and the label must show it after the fixed prefix.
     */
    private static final String TIME = "Thu, Jan 7 2027 10:00";

    /**
     * Each button label has the form "Name (n)", so a count of 3 airing shows reads "Currently
     * Airing (3)".
     */
    private static void assertCounts(MainActivity main, int airing, int started, int startingSoon, int endingSoon, int ended) {
        assertEquals("Currently Airing (" + airing + ")", text(main, R.id.currentlyAiring));
        assertEquals("Started Recently (" + started + ")", text(main, R.id.startedRecently));
        assertEquals("Starting Soon (" + startingSoon + ")", text(main, R.id.startingSoon));
        assertEquals("Ending Soon (" + endingSoon + ")", text(main, R.id.endingSoon));
        assertEquals("Ended Recently (" + ended + ")", text(main, R.id.endedRecently));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * With no active network, ConnectionDetector reports offline for the whole app.
     */
    static void networkOff() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void firstLaunchAnsweredYesLoadsCountsTimeAndAd() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 3, 2, 1, 4, 5));
        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();

        // get(0) is the first dialog shown in this test, which must be the first-launch question.
        assertEquals("First Time", shadowOf(ShadowAlertDialog.getShownDialogs().get(0)).getTitle());
        assertEquals("Current date & time in Japan :  " + TIME, text(main, R.id.timeTextView));
        assertCounts(main, 3, 2, 1, 4, 5);
        assertEquals(1, ((AdView) main.findViewById(R.id.adView)).getChildCount());

        ShowtimeServer.start(Pages.page(TIME, 1, 1, 1, 1, 1));
        main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();
        // Counting across both launches proves the first-launch answer was stored: the question
        // appears once, while the counts still update from the second page.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().stream()
                .filter(d -> "First Time".equals(shadowOf(d).getTitle())).count());
        assertCounts(main, 1, 1, 1, 1, 1);
    }

    @Test
    public void firstLaunchAnsweredNoDisablesListsAndRefreshesTimeOnResume() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 3, 2, 1, 4, 5));
        ActivityController<MainActivity> controller = Start.launchMain(AlertDialog.BUTTON_NEGATIVE);
        MainActivity main = controller.get();

        for (int id : new int[] {R.id.currentlyAiring, R.id.startedRecently, R.id.startingSoon, R.id.endingSoon, R.id.endedRecently}) {
            assertFalse(((Button) main.findViewById(id)).isClickable());
        }
        // Each default is the opposite of the expected value, so the assertion passes only if a
        // value was actually stored: t1 read with default true must be false, and t2 read with
        // default false must be true.
        assertFalse(settings().getBoolean("t1", true));
        assertTrue(settings().getBoolean("t2", false));
        // Answering no leaves the time label empty until the screen resumes.
        assertEquals("", text(main, R.id.timeTextView));

        // Pausing and resuming triggers a new time fetch, and settle waits for it before the label
        // is read.
        controller.pause().resume();
        Start.settle();
        assertEquals("Current date & time in Japan :  " + TIME, text(main, R.id.timeTextView));
    }

    @Test
    public void rotatingWhileLoadingShowsCountsOnTheNewScreen() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 3, 2, 1, 4, 5));
        // Storing "first" as false skips the first-launch dialog, so the recreated screen shows no
        // question.
        settings().edit().putBoolean("first", false).commit();
        List<Runnable> held = new ArrayList<>();
        // Holding the tasks instead of running them makes them finish only after the screen has
        // been recreated.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        MainActivity old = controller.get();
        controller.recreate();
        // What the system does at destroy: the windows of the old screen, its dialog's too, are closed.
        WindowManagerGlobal.getInstance().closeAll(old.getActivityToken(), "MainActivity", "Activity");
        // The held runnables run on the test thread; what they post to the main looper is run by
        // settle, and by then controller.get() is already the new screen.
        held.forEach(Runnable::run);
        Start.settle();

        assertCounts(controller.get(), 3, 2, 1, 4, 5);
    }

    @Test
    public void emptyListShowsToastInsteadOfOpening() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 1, 1, 1, 0, 1));
        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();

        // The page has zero ending-soon shows, so the click shows a toast and starts no activity.
        main.findViewById(R.id.endingSoon).performClick();

        assertEquals("No Ending Soon Anime!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkListsComeFromLastOnlineLoad() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 3, 2, 1, 4, 5));
        Start.launchMain(AlertDialog.BUTTON_POSITIVE);
        ShowtimeServer.start(Pages.page(TIME, 1, 1, 1, 1, 1));
        // The second page has one show per list, but with the network off the launch must show the
        // first page's counts from the cache.
        networkOff();

        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();

        assertCounts(main, 3, 2, 1, 4, 5);
        assertEquals("Japan's current time is not fetched!", text(main, R.id.timeTextView));
    }

    @Test
    public void whenTheSiteIsDownListsComeFromLastOnlineLoad() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 3, 2, 1, 4, 5));
        Start.launchMain(AlertDialog.BUTTON_POSITIVE);
        // A static field on the parser; clearing it keeps the second launch from reusing the page
        // fetched by the first.
        CalvoNoParser.doc = null; // as in a new process, with no page fetched yet
        // Port 0 binds to a free port, which is released when the try block ends, so
        // http.proxyPort then names a port with nothing listening and the fetch fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }

        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();

        assertCounts(main, 3, 2, 1, 4, 5);
        assertEquals("Japan's current time is not fetched!", text(main, R.id.timeTextView));
    }

    @Test
    public void cacheFileThatCannotBeOpenedLeavesListsLoaded() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 3, 2, 1, 4, 5));
        // A directory with the cache file's name cannot be opened as a file; the lists must still
        // load from the network.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "calvono.ca.cache").mkdir());

        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();

        assertCounts(main, 3, 2, 1, 4, 5);
    }

    @Test
    public void cacheHoldingOtherObjectsIsNotRead() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "calvono.ca.cache");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache))) {
            // A list of Date objects deserializes without error but holds no ShowPOJO, so reading
            // it offline must give zero shows rather than fail.
            out.writeObject(new ArrayList<Object>(List.of(new Date())));
        }
        networkOff();

        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();

        assertEquals("Currently Airing (0)", text(main, R.id.currentlyAiring));
    }

    @Test
    public void listsSettingOffReadsCacheWhileTimeIsFetched() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 3, 2, 1, 4, 5));
        Start.launchMain(AlertDialog.BUTTON_POSITIVE);
        ShowtimeServer.start(Pages.page("Fri, Jan 8 2027 11:00", 1, 1, 1, 1, 1));
        // With t1 off, the lists come from the cache of the first page (3, 2, 1, 4, 5), while the
        // time still comes from the new page.
        settings().edit().putBoolean("t1", false).commit();

        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();

        assertCounts(main, 3, 2, 1, 4, 5);
        assertEquals("Current date & time in Japan :  Fri, Jan 8 2027 11:00", text(main, R.id.timeTextView));
    }

    @Test
    public void timeSettingOffLeavesTimeUnfetched() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 3, 2, 1, 4, 5));
        // Skipping the question and turning off t2 leaves the lists fetched but the time label at
        // its not-fetched text.
        settings().edit().putBoolean("first", false).putBoolean("t2", false).commit();

        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();

        assertCounts(main, 3, 2, 1, 4, 5);
        assertEquals("Japan's current time is not fetched!", text(main, R.id.timeTextView));
    }

    @Test
    public void settingsScreenEditsTheSettingsThatTheAppReads() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 1, 1, 1, 1, 1));
        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();

        main.openSettings(null);
        SettingsActivity screen = Start.follow(main);
        // Clicking positions 0 and 1 toggles the two checkboxes, t1 then t2, each from its default
        // true to false.
        screen.getListView().performItemClick(null, 0, 0);
        screen.getListView().performItemClick(null, 1, 1);

        assertFalse(settings().getBoolean("t1", true));
        assertFalse(settings().getBoolean("t2", true));
    }

    @Test
    public void otherAppsOpensTheMakersPageInTheStore() throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 1, 1, 1, 1, 1));
        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();

        main.openOAs(null);
        OtherAppsActivity screen = Start.follow(main);

        // The store intent is read from the other-apps screen, which must also be finishing.
        assertEquals("market://search?q=pub:CalvoNo", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }
}
