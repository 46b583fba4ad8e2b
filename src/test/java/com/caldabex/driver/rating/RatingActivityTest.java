/*
 * Checks the rating screen for three drivers: one with milestones, one without, and one whose
 * reply fails. Each test signs in as needed, builds the activity and polls until the name field
 * fills before reading the rating text, rating bar and milestone list.
 */
package com.caldabex.driver.rating;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RatingActivityTest extends SignedInTest {

    @Test
    public void showsRatingRidesAndMilestones() {
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();
        // The name is filled only once the reply arrives, so an empty name means the screen is
        // still loading.
        waitFor(() -> !text(activity, R.id.textView50).isEmpty());
        assertEquals("Ravi Kumar", text(activity, R.id.textView50));
        assertEquals("4.6", text(activity, R.id.textView54));
        assertEquals("You have completed 5\n flawless rides", text(activity, R.id.textView55));
        assertEquals(4.6f, ((RatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        // laidOut is needed so the RecyclerView creates view holders; without it
        // findViewHolderForAdapterPosition would find nothing.
        RecyclerView milestones = laidOut((RecyclerView) activity.findViewById(R.id.rv_ratings));
        assertEquals(2, milestones.getAdapter().getItemCount());
        // Adapter position 1 is the second of the two milestones.
        assertEquals("50 Points", text(milestones.findViewHolderForAdapterPosition(1).itemView, R.id.textView53));
    }

    @Test
    public void aDriverWithoutMilestonesSeesTheRating() {
        signIn("102", "502");
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.textView50).isEmpty());
        assertEquals("Suresh Babu", text(activity, R.id.textView50));
        // A driver without a rating shows "0.0", and the empty milestone list is hidden rather
        // than shown blank.
        assertEquals("0.0", text(activity, R.id.textView54));
        assertEquals(View.GONE, activity.findViewById(R.id.rv_ratings).getVisibility());
    }

    @Test
    public void aFailedReplyLeavesTheScreenAsItWas() {
        signIn("999", "599"); // the stand-in answers: failed, unknown driver
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();
        // Nothing is expected to change, so the test idles for a fixed time instead of polling;
        // the name must stay empty.
        idleFor(3000);
        assertEquals("", text(activity, R.id.textView50));
    }
}
