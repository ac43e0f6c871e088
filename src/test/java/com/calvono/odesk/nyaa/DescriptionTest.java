/*
 * Checks the detail screen by real taps. tap opens a list through ListScreensTest.openList, clicks
 * a row position and follows the started activity; each call restarts the page server and
 * relaunches MainActivity. The assertions cover three things: the text fields the screen fills
 * from the chosen show, the intents and toasts from its link buttons, and how many rating dialogs
 * appear as launches are counted and Robolectric's clock moves.
 */
package com.calvono.odesk.nyaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 5, 6 and 7: the detail screen of a tapped row, its links and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionTest {

    /** Taps the row at position (1 for the first show) of the list behind a home button. */
    private static DescriptionActivity tap(int button, int position) throws Exception {
        ListView list = ListScreensTest.openList(button);
        list.performItemClick(null, position, position);
        // A list view's context is its activity, and that activity holds the intent started by the
        // tap.
        return Start.follow((Activity) list.getContext());
    }

    private static String text(DescriptionActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void currentlyAiringRowOpensTheShowInAdapterOrder() throws Exception {
        DescriptionActivity detail = tap(R.id.currentlyAiring, 1);

        // The first row gives "#1" and "Airing 2": the list puts the show airing now first, and
        // the detail screen uses that adapter order, not page order, to pick the show.
        assertEquals("#1", text(detail, R.id.number));
        assertEquals("Airing 2", text(detail, R.id.textView1));
        assertEquals("ETA : Currently Airing\n", text(detail, R.id.detail2));
        // The ad view holds exactly one child once the screen has loaded.
        assertEquals(1, ((AdView) detail.findViewById(R.id.adView)).getChildCount());

        detail = tap(R.id.currentlyAiring, 2);
        assertEquals("#2", text(detail, R.id.number));
        assertEquals("Airing 1", text(detail, R.id.textView1));
        assertEquals("ETA : ETA 1\n", text(detail, R.id.detail2));
    }

    @Test
    public void endingSoonRowShowsItsOwnLines() throws Exception {
        DescriptionActivity detail = tap(R.id.endingSoon, 1);

        // The number shown is not the row position; the first ending-soon row shows #101.
        assertEquals("#101", text(detail, R.id.number));
        assertEquals("Ending 1", text(detail, R.id.textView1));
        // detail1 separates its lines with blank lines and has no trailing newline, while detail2
        // in the airing test ends with one; both are matched exactly.
        assertEquals("Season : Season 1\n\nStation : Station 1\n\nCompany : Company 1\n\n"
                + "Air Time : Time 1\n\nEnding On : ETA 1", text(detail, R.id.detail1));
        assertEquals("Episodes : Eps 1\n\nLife : Life 1", text(detail, R.id.detail3));
    }

    @Test
    public void linkButtonsOpenTheShowsLinks() throws Exception {
        DescriptionActivity detail = tap(R.id.startedRecently, 1);

        detail.findViewById(R.id.home).performClick();
        // Each getNextStartedActivity call removes the intent it returns, so clicking and reading
        // in turn pairs each intent with its own button.
        Intent home = shadowOf(detail).getNextStartedActivity();
        detail.findViewById(R.id.aniDB).performClick();
        Intent aniDB = shadowOf(detail).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals("http://home.test/101", home.getDataString());
        assertEquals("http://anidb.test/101", aniDB.getDataString());
    }

    @Test
    public void missingLinksGiveToasts() throws Exception {
        DescriptionActivity detail = tap(R.id.startedRecently, 2);

        detail.findViewById(R.id.aniDB).performClick();
        // The expected texts differ between the two buttons and are compared exactly, so changing
        // either toast string means changing its assertion too.
        assertEquals("Link not availible", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.home).performClick();
        assertEquals("http://home.test/102", shadowOf(detail).getNextStartedActivity().getDataString());

        // The third airing row has no home link, so the button only shows a toast, and the null
        // check confirms nothing was started.
        detail = tap(R.id.currentlyAiring, 3);
        detail.findViewById(R.id.home).performClick();
        assertEquals("Link not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Built with no intent; it only serves to count one more launch toward the rating prompt.
     */
    private static DescriptionActivity launchDetailAgain() {
        return Robolectric.buildActivity(DescriptionActivity.class).setup().get();
    }

    /** AppRate is instrumented so that its clock is Robolectric's, which the test moves on. */
    @Test
    @Config(instrumentedPackages = "com.tjeannin.apprate")
    public void ratingPromptWaitsForFiveLaunchesThenAsksOnce() throws Exception {
        tap(R.id.startingSoon, 1);
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        // The tap is launch 1, and the clock has already moved two days, yet launches 2 to 4 show
        // no dialog; launch 5 is the first to ask. So both the five launches and the two days are
        // needed.
        for (int launch = 2; launch <= 4; launch++) {
            launchDetailAgain();
        }
        assertEquals(0, rateDialogs());

        DescriptionActivity detail = launchDetailAgain();
        assertEquals(1, rateDialogs());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.calvono.odesk.nyaa",
                shadowOf(detail).getNextStartedActivity().getDataString());

        // A sixth launch after the answer leaves the count at 1, so the prompt asks only once.
        launchDetailAgain();
        assertEquals(1, rateDialogs());
    }

    @Test
    @Config(instrumentedPackages = "com.tjeannin.apprate")
    public void ratingPromptWaitsForTwoDays() throws Exception {
        tap(R.id.startingSoon, 1);
        for (int launch = 2; launch <= 5; launch++) {
            launchDetailAgain();
        }
        // Five launches are done, and the clock is one minute short of two days, so there is no
        // dialog. Adding that minute reaches exactly two days, and the next launch asks.
        ShadowSystemClock.advanceBy(Duration.ofDays(2).minusMinutes(1));
        launchDetailAgain();
        assertEquals(0, rateDialogs());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        launchDetailAgain();
        assertEquals(1, rateDialogs());
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so this counts prompts across all
     * launches, not just the latest one.
     */
    private static long rateDialogs() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("Rate"))
                .count();
    }
}
