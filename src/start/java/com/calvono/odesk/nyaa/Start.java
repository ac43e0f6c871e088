/*
 * Runs the Run test through JUnitCore as a plain program and exits with 0 on success or 1 on
 * failure. The shared helpers let AsyncTasks run on a real background thread under Robolectric.
 * trackTasks routes every task through one executor and counts it in pending; settle polls that
 * count while idling the main looper; follow builds whichever activity was started last. The order
 * of calls matters: trackTasks must come before the activity starts its tasks, and settle after,
 * which is the sequence launchMain follows.
 */
package com.calvono.odesk.nyaa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import showtime.ShowtimeServer;

/**
 * The start: serves the Showtime stand-in on stubs/showtime.html (or on -Dpage=FILE), launches
 * MainActivity under Robolectric as a first launch answered Yes, and prints the time label and the
 * five buttons; then opens each list by its button, prints its rows, and taps its first row to
 * print that show's detail screen. The tests share its helpers.
 */
public class Start {

    /**
     * Shared by every test in the JVM, so a task left running by one test is still counted when
     * the next test calls settle.
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    /**
     * Incremented on the calling thread before the hand-off and decremented on the worker after
     * run returns, so zero means no task is queued or running.
     */
    private static final AtomicInteger pending = new AtomicInteger();

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The executor's default worker thread is not a daemon, so without System.exit it would
        // keep the JVM alive after the tests finish.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            // An empty property selects the bundled stubs page; any other value is read as a file
            // path.
            String page = System.getProperty("page", "");
            ShowtimeServer.start(Files.readString(Paths.get(page.isEmpty() ? "stubs/showtime.html" : page)));
            // BUTTON_POSITIVE answers yes to the first-launch question, which leaves list fetching
            // enabled so the buttons have counts to print.
            MainActivity main = launchMain(AlertDialog.BUTTON_POSITIVE).get();
            System.out.println(main.time.getText());
            int[] buttons = {R.id.currentlyAiring, R.id.startedRecently, R.id.startingSoon, R.id.endingSoon, R.id.endedRecently};
            for (int id : buttons) {
                Button button = main.findViewById(id);
                System.out.println(button.getText());
                button.performClick();
                // Null when the click started nothing, for example a list with no shows, which
                // shows a toast instead; that button is then skipped.
                Activity list = follow(main);
                if (list == null) {
                    continue;
                }
                ListView rows = list.findViewById(android.R.id.list);
                // Position 0 is the pull-to-refresh header, so printing starts at 1 and covers
                // getCount() - 1 shows.
                for (int position = 1; position < rows.getAdapter().getCount(); position++) {
                    View row = rows.getAdapter().getView(position, null, rows);
                    System.out.println("    " + text(row, R.id.tittle) + " | " + text(row, R.id.description));
                }
                // Position 1 is the first show below the header; the list activity turns it into
                // index 0 before starting the detail screen.
                rows.performItemClick(null, 1, 1);
                Activity detail = follow(list);
                System.out.println("    first row: " + text(detail.getWindow().getDecorView(), R.id.number)
                        + " " + text(detail.getWindow().getDecorView(), R.id.textView1));
            }
        }
    }

    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }

    /**
     * Launches MainActivity as the launcher does; on a first launch, answers the dialog with the
     * given button. Returns once its loading is done.
     */
    static ActivityController<MainActivity> launchMain(int answer) {
        // Must run before setup, because setup calls onCreate, which may already execute the
        // loading tasks.
        trackTasks();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; only a question dialog
        // with buttons gets clicked, and nothing is clicked when no dialog is showing.
        if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
            dialog.getButton(answer).performClick();
        }
        settle();
        return main;
    }

    /** Runs every AsyncTask on one background thread, as the system does, and counts the unfinished. */
    static void trackTasks() {
        // Replaces the executor that AsyncTask.execute uses, so only tasks started after this call
        // go through the counter.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /** Waits until every AsyncTask has finished and the main thread has run what they posted. */
    static void settle() {
        try {
            // 6000 rounds with a 5 ms sleep each give the tasks about 30 seconds before settle
            // gives up.
            for (int i = 0; i < 6000; i++) {
                // The count is read before idling because idling can run onPostExecute, which may
                // start a new task. For example, if pending is 0, idle starts a task and pending
                // becomes 1; the second check then fails and the loop goes round again.
                boolean finished = pending.get() == 0;
                shadowOf(Looper.getMainLooper()).idle();
                if (finished && pending.get() == 0) {
                    return;
                }
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("background tasks still running");
    }

    /** Creates and shows the activity that `from` started last, or returns null if none was started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Resolving through the package manager maps implicit actions such as
        // "android.intent.action.DESCRIPTION" to a concrete activity class.
        String name = from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // The started intent is passed on so the new activity sees its extras, such as index and
        // code.
        T activity = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
        settle();
        return activity;
    }
}
