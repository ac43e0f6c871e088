/*
 * Opens each list from its home button and checks its rows, title colours and pull-to-refresh.
 * openList serves a page with 3, 2, 2, 1 and 2 rows, launches MainActivity and follows the list
 * activity it starts. Row checks build views straight from the adapter at positions 1 and up,
 * because position 0 is the refresh header. pull sends a synthetic drag through the list's touch
 * handling, so the refresh runs through the real listener.
 */
package com.calvono.odesk.nyaa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import showtime.ShowtimeServer;

/** Jobs 3 and 4: each list opened by its home button, and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private static final String TIME = "Thu, Jan 7 2027 10:00";
    /**
     * Expected title colours: green for the show airing now, orange for the other rows checked
     * here.
     */
    private static final int GREEN = Color.parseColor("#6BCF51"), ORANGE = Color.parseColor("#FFCC66");

    /** Opens the list behind a home button; the page has 3, 2, 2, 1 and 2 rows. */
    static ListView openList(int button) throws Exception {
        ShowtimeServer.start(Pages.page(TIME, 3, 2, 2, 1, 2));
        MainActivity main = Start.launchMain(AlertDialog.BUTTON_POSITIVE).get();
        main.findViewById(button).performClick();
        Activity list = Start.follow(main);
        return list.findViewById(android.R.id.list);
    }

    private static void assertRows(ListView list, String... titlesAndLines) {
        // Strings come in title and line pairs, plus one header row; for example, six strings mean
        // three shows and a count of 4.
        assertEquals(titlesAndLines.length / 2 + 1, list.getAdapter().getCount());
        for (int i = 0; i < titlesAndLines.length; i += 2) {
            // i / 2 + 1 turns pair index 0 into position 1, skipping the header.
            View row = row(list, i / 2 + 1);
            assertEquals(titlesAndLines[i], ((TextView) row.findViewById(R.id.tittle)).getText().toString());
            assertEquals(titlesAndLines[i + 1], ((TextView) row.findViewById(R.id.description)).getText().toString());
        }
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static int titleColor(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tittle)).getCurrentTextColor();
    }

    private static void pull(ListView list) {
        long now = SystemClock.uptimeMillis();
        // One gesture: all three events share the same down time, and the finger moves from y 0 to
        // y 400, far enough for the list to start a refresh in these tests.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    private static String header(ListView list) {
        // The header text view lives inside the list, so it is found through the list.
        return ((TextView) list.findViewById(R.id.pull_to_refresh_text)).getText().toString();
    }

    @Test
    public void currentlyAiringPutsAiringNowFirst() throws Exception {
        ListView list = openList(R.id.currentlyAiring);
        // "Airing 2" is airing now and comes first; the remaining rows keep page order, each
        // showing its ETA.
        assertRows(list, "Airing 2", "Airing Now", "Airing 1", "Airing in : ETA 1", "Airing 3", "Airing in : ETA 3");
        assertEquals(GREEN, titleColor(list, 1));
        assertEquals(ORANGE, titleColor(list, 2));
    }

    @Test
    public void startedRecentlyShowsAge() throws Exception {
        ListView list = openList(R.id.startedRecently);
        assertRows(list, "Started 1", "Age : Age 1", "Started 2", "Age : Age 2");
        assertEquals(ORANGE, titleColor(list, 1));
    }

    @Test
    public void startingSoonShowsStartDate() throws Exception {
        ListView list = openList(R.id.startingSoon);
        assertRows(list, "Soon 1", "Starts on : Start 1", "Soon 2", "Starts on : Start 2");
        assertEquals(ORANGE, titleColor(list, 1));
    }

    @Test
    public void endingSoonShowsEndDate() throws Exception {
        ListView list = openList(R.id.endingSoon);
        assertRows(list, "Ending 1", "Ending on : ETA 1");
        assertEquals(ORANGE, titleColor(list, 1));
    }

    @Test
    public void recentlyEndedShowsEndDate() throws Exception {
        assertRows(openList(R.id.endedRecently), "Ended 1", "Ended on : ETA 1", "Ended 2", "Ended on : ETA 2");
    }

    @Test
    public void pullRefetchesThePageAndResetsTheHeader() throws Exception {
        ListView list = openList(R.id.currentlyAiring);
        // The new page is served before the pull, so the refresh has fresh data to fetch.
        ShowtimeServer.start(Pages.page(TIME, 1, 1, 1, 1, 1));

        pull(list);
        // The pull starts a background task, so settle is needed before the new adapter and the
        // reset header can be read.
        Start.settle();

        // The new page has one airing show, so the list now has one row plus the header.
        assertRows(list, "Airing 1", "Airing in : ETA 1");
        assertEquals("Pull to refresh…", header(list));
    }

    @Test
    public void pullWithoutNetworkToastsAndResetsTheHeader() throws Exception {
        ListView list = openList(R.id.startedRecently);
        HomeScreenTest.networkOff();

        // The offline path shows its toast and ends the pull inside the listener, so no settle is
        // needed.
        pull(list);

        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        assertEquals("Pull to refresh…", header(list));
        // 3 is the header plus the two started rows, so the adapter was not replaced.
        assertEquals(3, list.getAdapter().getCount());
    }
}
