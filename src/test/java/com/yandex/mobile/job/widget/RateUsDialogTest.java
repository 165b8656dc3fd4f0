/*
 * Tests the rate dialog built by RateUsView.createRateDialog through the listener it is given.
 * Every callback is logged as a string into calls, so a test asserts the whole order at once. A
 * low rating keeps the dialog open and turns the submit button into a feedback request. Leaving
 * before a rating asks for a reminder; leaving after a rating does not.
 */
package com.yandex.mobile.job.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yandex.mobile.job.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RateUsDialogTest {

    /**
     * Callback log in arrival order, compared through its toString form, for example "[rated 2,
     * feedback]".
     */
    private final List<String> calls = new ArrayList<>();
    private AlertDialog dialog;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = RateUsView.createRateDialog(activity, true, new RateUsView.RatingResultListener() {
            @Override
            public void onFeedbackRequested() {
                calls.add("feedback");
            }

            @Override
            public void onRatingSubmitted(int rating) {
                calls.add("rated " + rating);
            }

            @Override
            public void onRemindLater(boolean remindLater) {
                calls.add("later " + remindLater);
            }
        });
        dialog.show();
    }

    private void rate(float stars) {
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        // Sets the stars and presses submit, as a user would; the same button id is later read as
        // the feedback button.
        dialog.findViewById(R.id.submit_rating).performClick();
    }

    /** The dialog hands a cancel to its listener through the main looper. */
    private void cancel() {
        dialog.cancel();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLowRatingStaysOpenAndAsksForFeedback() {
        // Two stars is a low rating: the dialog stays open, and its title and button text change.
        rate(2);
        assertTrue(dialog.isShowing());
        assertEquals("Sorry to hear that", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        Button feedback = (Button) dialog.findViewById(R.id.submit_rating);
        assertEquals(dialog.getContext().getString(R.string.dialog_button_negative), feedback.getText().toString());

        // The same button now asks for feedback and closes the dialog; the rating was already
        // reported before it.
        feedback.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[rated 2, feedback]", calls.toString());
    }

    @Test
    public void leavingAsksForAReminderOnlyBeforeARating() {
        // Remind later reports true; the dialog is shown again so the next leave starts from an
        // open dialog.
        dialog.findViewById(R.id.remind_later).performClick();
        dialog.show();
        cancel();
        dialog.show();
        // A cancel before any rating reports later true, and after rating 1 it reports later
        // false, so the order in calls shows the rating ending the reminder.
        rate(1);
        cancel();
        assertEquals("[later true, later true, rated 1, later false]", calls.toString());
    }
}
