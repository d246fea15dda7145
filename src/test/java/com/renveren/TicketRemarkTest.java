/*
 * Robolectric tests of the remark popup on a pending ticket. A YES/YES remark by the owner moves
 * the ticket to Resolved and fills the owner's box. A NO/NO remark by a line manager moves it to
 * Dissolved and fills the line manager's box. With the backend down, the not-submitted toast
 * appears. TicketsTest's tab numbers and static helpers find and open the tickets, and remark
 * drives the popup from the FAB through to Update.
 */
package com.renveren;

import static com.renveren.TicketsTest.DISSOLVED;
import static com.renveren.TicketsTest.PENDING;
import static com.renveren.TicketsTest.RESOLVED;
import static com.renveren.TicketsTest.cards;
import static com.renveren.TicketsTest.ids;
import static com.renveren.TicketsTest.open;
import static com.renveren.TicketsTest.shown;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.renveren.activities.TicketDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The remark on a pending ticket resolves or dissolves it (writes data: a class of its own;
 * the tests change different tickets, so their order does not matter). */
public class TicketRemarkTest extends AppTest {

    /** Fills the FAB's popup as a user does, sends it with Update and returns the toast it gives. */
    private static String remark(TicketDetailsActivity details, int contacted, int resolved, String remark) throws Exception {
        details.findViewById(R.id.fab).performClick();
        // The FAB shows the popup as a Dialog, so the latest dialog is the one to fill; its radio
        // buttons and text field are looked up in the dialog, not in the activity.
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(contacted).performClick();
        popup.findViewById(resolved).performClick();
        ((TextView) popup.findViewById(R.id.et_remark)).setText(remark);
        // Clears older toasts, such as one left from sign-in, so the wait below stops only on the
        // answer to this Update.
        ShadowToast.reset();
        popup.findViewById(R.id.btnupdate).performClick();
        // Update closes the popup at once; the request's answer comes later, through the toast
        // awaited next.
        assertFalse(popup.isShowing());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resolvedYesMovesTheTicketToResolvedWithTheOwnersRemark() throws Exception {
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_tickets);
        assertEquals("remark submitted successfully",
                remark(open(main, PENDING, "TK1001"), R.id.rb_cc_yes, R.id.rb_ir_yes, "Soup replaced, customer happy."));

        // Opening Tickets again loads the lists afresh, so the tabs reflect the remark just sent.
        openDrawerEntry(main, R.id.nav_tickets);
        assertFalse(ids(cards(main, PENDING)).contains("TK1001"));
        assertEquals("TK1001", ids(cards(main, RESOLVED)).get(0));
        TicketDetailsActivity details = open(main, RESOLVED, "TK1001");
        assertEquals(asList("YES", "resolve", "Soup replaced, customer happy.", day(0)), shown(details,
                R.id.tv_td_owner_customer_cont, R.id.tv_td_owner_issue_resolved, R.id.tv_td_owner_remark, R.id.tv_td_owner_date));
    }

    @Test
    public void resolvedNoDissolvesTheTicket() throws Exception {
        MainActivity main = signIn("linemanager1", "lmpass");
        openDrawerEntry(main, R.id.nav_tickets);
        assertEquals("remark submitted successfully",
                remark(open(main, PENDING, "TK1002"), R.id.rb_cc_no, R.id.rb_ir_no, "Not our fault, closing."));

        openDrawerEntry(main, R.id.nav_tickets);
        assertFalse(ids(cards(main, PENDING)).contains("TK1002"));
        // TK1002, just dissolved, now comes ahead of TK1007 in the Dissolved tab.
        assertEquals(asList("TK1002", "TK1007"), ids(cards(main, DISSOLVED)));
        TicketDetailsActivity details = open(main, DISSOLVED, "TK1002");
        assertEquals(asList("Lena Linemanager", "Not our fault, closing.", day(0)), shown(details,
                R.id.tv_td_lmanager_name, R.id.tv_td_lmanager_remark, R.id.tv_td_lmanager_date));
    }

    @Test
    public void aRemarkThatTheBackendDoesNotTakeIsNotReportedAsSubmitted() throws Exception {
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_tickets);
        TicketDetailsActivity details = open(main, PENDING, "TK1003");
        // The backend goes down only after the details have loaded, so only the remark's request
        // meets it.
        backendDown();
        assertEquals("remark no submitted", remark(details, R.id.rb_cc_yes, R.id.rb_ir_yes, "Called back."));
    }
}
