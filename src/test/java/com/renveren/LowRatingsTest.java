/*
 * Covers the low-ratings screen for the owner: the default list of low-rated feedback from the
 * last 30 days, and ranges picked in the filter dialog. It also checks the details screen that a
 * card opens, including what is shown when a feedback's rated pages are removed. list() measures
 * and lays the RecyclerView out on a tall surface so that every loaded card exists as a child
 * view. The cards are then read as lists of their texts. The last test edits the fragment's static
 * feedback list in place before clicking, so the details screen is built from the changed data.
 */
package com.renveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renveren.activities.feedbackDetailsActivity;
import com.renveren.fragment.lowRatingFragment;
import com.renveren.model.DataFeedbackDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Low-rated feedback of the last 30 days, the range picker, and a feedback's details. */
public class LowRatingsTest extends AppTest {

    private static RecyclerView list(MainActivity main) {
        // Card views exist only after a layout pass; the 720 by 20000 pixel surface is tall enough
        // for the tests' cards to become children, so getChildCount counts them.
        RecyclerView rv = main.findViewById(R.id.rv_feedback);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
        return rv;
    }

    private static MainActivity openLowRatings() throws Exception {
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_low_ratings);
        // The list is filled by a task that ends after the drawer entry opens, so the test waits
        // for an adapter.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_feedback)).getAdapter() != null);
        return main;
    }

    /** Picks a range in the fragment's dialog as a user does. */
    private static void pickLowRatingRange(MainActivity main, int fromOffset, int toOffset) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        settle();
        // On this screen the range dialog is found by tag in the activity's fragment manager.
        View range = main.getSupportFragmentManager().findFragmentByTag("Select date").getView();
        // Old toasts are cleared so that a later wait for the no-data toast sees only this pick's
        // result.
        ShadowToast.reset();
        pickRange(range, fromOffset, toOffset);
    }

    private static List<List<String>> cards(RecyclerView rv) {
        List<List<String>> out = new ArrayList<>();
        // Only children that were laid out are read, so call list() first to lay out every card.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(texts(rv.getChildAt(i)));
        }
        return out;
    }

    @Test
    public void listsTheLastThirtyDaysNewestFirst() throws Exception {
        MainActivity main = openLowRatings();
        List<List<String>> cards = cards(list(main));
        assertEquals(9, cards.size());
        List<String> first = cards.get(0);
        // The newest card must show this feedback's name, score, low-rating count, a Friends entry
        // and today's date.
        assertTrue(first.toString(), first.containsAll(List.of("Anita Rao", " score : 3.38", " LR : 1", "Friends", day(0))));
        // The sentinel compares after any date string, so the first card always passes the
        // ordering check.
        String previous = "9999";
        for (List<String> card : cards) {
            // Each card's last text is its date, and dates compare as strings, so this relies on
            // day()'s format sorting in date order.
            String date = card.get(card.size() - 1);
            // Each date must be no later than the one before it and no earlier than 30 days ago.
            assertTrue(card.toString(), date.compareTo(previous) <= 0 && date.compareTo(day(-30)) >= 0);
            previous = date;
        }
        assertEquals(View.GONE, main.findViewById(R.id.iv_no_feedback_found).getVisibility());
    }

    @Test
    public void aPickedRangeReloadsTheListOrShowsThatThereIsNone() throws Exception {
        MainActivity main = openLowRatings();
        RecyclerView rv = main.findViewById(R.id.rv_feedback);
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        // Only one feedback falls between 45 and 35 days ago.
        pickLowRatingRange(main, -45, -35);
        waitFor(() -> rv.getAdapter() != shown);
        assertEquals(1, list(main).getChildCount());
        assertTrue(texts(list(main)).contains("Ben Carter"));

        // A range that is entirely in the future has no feedback, so the screen shows the
        // empty-list image and a toast.
        pickLowRatingRange(main, 5, 10);
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_no_feedback_found).getVisibility());
    }

    @Test
    public void aCardOpensTheFeedbackDetails() throws Exception {
        MainActivity main = openLowRatings();
        RecyclerView rv = list(main);
        // Child 1 is the second card, which belongs to Chitra Nair.
        rv.getChildAt(1).findViewById(R.id.cv_Feedback).performClick();
        feedbackDetailsActivity details = startedFrom(main, feedbackDetailsActivity.class);

        assertEquals("Chitra Nair", text(details, R.id.tv_feedback_details_username));
        assertEquals("7 Canal View,Kochi,Kerala", text(details, R.id.tv_feedback_details_address));
        assertEquals("Server Name : ", text(details, R.id.tv_feedback_details_keyword2));
        assertEquals("no data", text(details, R.id.tv_feedback_details_keyword2_value));
        // This feedback has nothing for the fourth keyword, so both its label and its value are
        // hidden.
        assertEquals(View.GONE, details.findViewById(R.id.tv_feedback_details_keyword4).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_feedback_details_keyword4_value).getVisibility());
        List<String> qa = texts(details.findViewById(R.id.ll_qa));
        // The Q&A section lists the age but has no Comments entry.
        assertTrue(qa.toString(), qa.contains("Age: 45") && qa.stream().noneMatch(s -> s.startsWith("Comments")));

        assertEquals(List.of("Service", "1.5"), texts(details.findViewById(R.id.ll_rating_label1)));
        assertEquals(List.of("Ambience", "3.33"), texts(details.findViewById(R.id.ll_rating_label2)));
        assertEquals(List.of("Value", "2.5"), texts(details.findViewById(R.id.ll_rating_label3)));
        ViewGroup speedRow = (ViewGroup) ((LinearLayout) details.findViewById(R.id.ll_rating_label1_value1)).getChildAt(0);
        assertEquals("Speed", ((TextView) speedRow.getChildAt(0)).getText().toString());
        // The Speed row's bar is red and the Cleanliness row's bar in the second group is green,
        // matching their low and high ratings.
        assertEquals(details.getResources().getColor(R.color.colorRed),
                ((ColorDrawable) speedRow.getChildAt(1).getBackground()).getColor());
        ViewGroup cleanRow = (ViewGroup) ((LinearLayout) details.findViewById(R.id.ll_rating_label2_value2)).getChildAt(0);
        assertEquals(details.getResources().getColor(R.color.colorGreenRating),
                ((ColorDrawable) cleanRow.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void aFeedbackWithFewerThanThreeRatedPagesShowsTheRatingsItHas() throws Exception {
        MainActivity main = openLowRatings();
        RecyclerView rv = list(main);
        // The fragment's static list is the same data that backs the cards, so editing it here
        // changes what the next click opens.
        DataFeedbackDetail chitra = lowRatingFragment.dataFeedbackDetails.get(1);
        assertEquals("Chitra Nair", chitra.getUserName());

        // With the Value page removed, only two rating groups are left and the third label stays
        // empty.
        chitra.getChild().removeIf(v -> v.getPageName().equals("Value"));
        rv.getChildAt(1).findViewById(R.id.cv_Feedback).performClick();
        feedbackDetailsActivity details = startedFrom(main, feedbackDetailsActivity.class);
        assertEquals(List.of("Service", "1.5"), texts(details.findViewById(R.id.ll_rating_label1)));
        assertEquals(List.of("Ambience", "3.33"), texts(details.findViewById(R.id.ll_rating_label2)));
        assertEquals(List.of(), texts(details.findViewById(R.id.ll_rating_label3)));

        // Once no Content pages remain, the rating area is empty but the Q&A section is still
        // filled.
        chitra.getChild().removeIf(v -> v.getPageType().equals("Content"));
        rv.getChildAt(1).findViewById(R.id.cv_Feedback).performClick();
        details = startedFrom(main, feedbackDetailsActivity.class);
        assertEquals(List.of(), texts(details.findViewById(R.id.ll_rating_label1)));
        assertTrue(texts(details.findViewById(R.id.ll_qa)).contains("Age: 45"));
    }
}
