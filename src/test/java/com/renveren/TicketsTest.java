/*
 * Robolectric tests of the three ticket tabs and the details screen, plus static helpers that
 * TicketRemarkTest reuses. cards switches the ViewPager to a tab, waits for that tab's
 * RecyclerView and adapter, lays the list out on a tall fixed area and reads each card's texts.
 * ids takes the complaint id out of those texts. open finds a ticket's card by id, taps its View
 * button and waits for the details screen. shown reads fields, or marks them hidden.
 */
package com.renveren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renveren.activities.TicketDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The Pending / Resolved / Dissolved lists, newest first, and a ticket's details. */
public class TicketsTest extends AppTest {
    /**
     * These numbers serve both as ViewPager positions and as indexes into LISTS, so the two must
     * stay in step; position 0 has no list here, and LISTS[0] is 0 only to keep the indexes
     * aligned.
     */
    static final int PENDING = 1, RESOLVED = 2, DISSOLVED = 3;
    static final int[] LISTS = {0, R.id.rv_ticket_pending, R.id.rv_ticket_resolved, R.id.rv_ticket_dissolved};

    /** The cards of a tab of the Tickets screen, each as its shown texts (name ... time, "View"). */
    static List<List<String>> cards(MainActivity main, int tab) throws Exception {
        ViewPager pager = main.findViewById(R.id.vp_ticket);
        pager.setCurrentItem(tab);
        // The tab's list view and its adapter exist only after the tab's fragment has loaded, so
        // both are awaited before reading.
        waitFor(() -> pager.findViewById(LISTS[tab]) != null
                && ((RecyclerView) pager.findViewById(LISTS[tab])).getAdapter() != null);
        settle();   // the adjacent tabs load too
        RecyclerView list = pager.findViewById(LISTS[tab]);
        // Measuring 1080 px wide by 20000 px high makes the RecyclerView lay out as many cards as
        // fit that height rather than one screenful; getChildCount below counts only cards that
        // were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<List<String>> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(texts(list.getChildAt(i)));
        }
        return cards;
    }

    static List<String> ids(List<List<String>> cards) {
        List<String> ids = new ArrayList<>();
        for (List<String> card : cards) {
            // Index 1 is the complaint id line, so "Complaint Id: TK1002" gives "TK1002".
            ids.add(card.get(1).replace("Complaint Id: ", ""));
        }
        return ids;
    }

    /** Taps View on the ticket's card in the tab and returns the details screen once loaded. */
    static TicketDetailsActivity open(MainActivity main, int tab, String ticket) throws Exception {
        // Reading the cards first also lays the list out, so the index found here points at a
        // laid-out child. A ticket missing from the tab gives -1, and getChildAt(-1) returns null,
        // so the tap fails with an exception.
        int at = ids(cards(main, tab)).indexOf(ticket);
        RecyclerView list = main.findViewById(R.id.vp_ticket).findViewById(LISTS[tab]);
        list.getChildAt(at).findViewById(R.id.btn_card_ticket_view).performClick();
        TicketDetailsActivity details = startedFrom(main, TicketDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.fl_linemanager).getVisibility() == View.VISIBLE);
        return details;
    }

    static List<String> shown(Activity activity, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            // isShown is false when the view or any ancestor is not visible, so a box hidden as a
            // whole marks each of its fields "(hidden)".
            out.add(activity.findViewById(id).isShown() ? text(activity, id) : "(hidden)");
        }
        return out;
    }

    @Test
    public void eachTabListsItsTicketsNewestFirst() throws Exception {
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_tickets);
        List<List<String>> pending = cards(main, PENDING);
        // The card texts run: name, complaint id, organisation, branch, industry, date and time,
        // then View; pending.get(2) is TK1002's card because it is third.
        assertEquals(asList("TK1001", "TK1003", "TK1002"), ids(pending));
        assertEquals(asList("Anita Rao", "Complaint Id: TK1002", "Demo Organisation", "North Branch", "Restaurant",
                day(-1) + " 07:35 PM", "View"), pending.get(2));
        List<List<String>> resolved = cards(main, RESOLVED);
        assertEquals(asList("TK1005", "TK1004", "TK1006", "TK1010"), ids(resolved));
        assertEquals(asList("Farhan Ali", "Complaint Id: TK1005", "Demo Organisation", "South Branch", "Bar",
                day(-4) + " 12:50 PM", "View"), resolved.get(0));
        List<List<String>> dissolved = cards(main, DISSOLVED);
        assertEquals(asList("TK1007", "TK1008", "TK1009"), ids(dissolved));
        assertEquals(asList("David Mendes", "Complaint Id: TK1007", "Demo Organisation", "North Branch", "Restaurant",
                day(-13) + " 01:35 PM", "View"), dissolved.get(0));
    }

    @Test
    public void aLineManagerSeesOnlyTheTicketsOfHisBranchAndIndustry() throws Exception {
        MainActivity main = signIn("linemanager1", "lmpass");
        openDrawerEntry(main, R.id.nav_tickets);
        // TK1003, which the owner sees as pending, is absent for the line manager.
        assertEquals(asList("TK1001", "TK1002"), ids(cards(main, PENDING)));
    }

    @Test
    public void detailsShowTheCustomerTheIssueAndEachResponseInItsBox() throws Exception {
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_tickets);
        TicketDetailsActivity details = open(main, RESOLVED, "TK1004");
        assertEquals(asList("Hari Menon", "9700000008", "hari.menon@mail.example", day(-7), "02:25 PM",
                "Service", "Speed", "Nobody took our order for half an hour."), shown(details,
                R.id.tv_td_cust_detail_name, R.id.tv_td_cust_detail_mno, R.id.tv_td_cust_detail_email,
                R.id.tv_td_cust_detail_date, R.id.tv_td_cust_detail_time, R.id.tv_td_issue_category,
                R.id.tv_td_issue_subcategory, R.id.tv_td_issue_remark));
        // The line manager's time shows as 16:25:00, while card times are in 12-hour form, so each
        // box has its own format.
        assertEquals(asList("Lena Linemanager", "L1 Escalate", "Apologised at the table, escalated.", day(-7), "16:25:00"),
                shown(details, R.id.tv_td_lmanager_name, R.id.tv_td_lmanager_status, R.id.tv_td_lmanager_remark,
                        R.id.tv_td_lmanager_date, R.id.tv_td_lmanager_time));
        assertEquals(asList("Mark Manager", "L2 Escalate", "Called the customer and offered a voucher.", day(-6)),
                shown(details, R.id.tv_td_manager_name, R.id.tv_td_manager_status, R.id.tv_td_manager_remark,
                        R.id.tv_td_manager_date));
        assertEquals(asList("YES", "resolve", "Customer accepted the voucher, issue resolved.", day(-5)),
                shown(details, R.id.tv_td_owner_customer_cont, R.id.tv_td_owner_issue_resolved,
                        R.id.tv_td_owner_remark, R.id.tv_td_owner_date));
        assertEquals(View.GONE, details.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void onlyPendingTicketsOfferTheRemarkAndAGuestShowsNoMobile() throws Exception {
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_tickets);
        TicketDetailsActivity pending = open(main, PENDING, "TK1002");
        assertEquals(View.VISIBLE, pending.findViewById(R.id.fab).getVisibility());
        // On this pending ticket only the line manager has answered, so the manager's and owner's
        // fields are hidden.
        assertEquals(asList("Lena Linemanager", "L1 Escalate", "(hidden)", "(hidden)"), shown(pending,
                R.id.tv_td_lmanager_name, R.id.tv_td_lmanager_status, R.id.tv_td_manager_name, R.id.tv_td_owner_remark));
        TicketDetailsActivity dissolved = open(main, DISSOLVED, "TK1009");
        assertEquals(View.GONE, dissolved.findViewById(R.id.fab).getVisibility());
        assertEquals(asList("L2 Escalate", "dissolve"), shown(dissolved, R.id.tv_td_manager_status,
                R.id.tv_td_owner_issue_resolved));
        TicketDetailsActivity guest = open(main, RESOLVED, "TK1006");
        assertEquals(asList("Guest Visitor", "(hidden)"), shown(guest, R.id.tv_td_cust_detail_name,
                R.id.tv_td_cust_detail_mno));
    }
}
