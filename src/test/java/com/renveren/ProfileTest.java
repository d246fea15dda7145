/*
 * Checks the profile page against the stored user: the owner, whose profile is complete, and a
 * manager without a state, city or about text, whose page shows placeholders and a lower
 * completion.
 */
package com.renveren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The stored user's profile, its completion and the subscription days left. */
public class ProfileTest extends AppTest {

    @Test
    public void showsTheStoredUserWithCompletionAndDaysLeft() throws Exception {
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_profile);
        // Days left are filled in by a later load, so the test waits for them before reading the
        // other fields.
        waitFor(() -> text(main, R.id.tv_profile_sub_days).equals("0 Days"));
        assertEquals("Olivia Owner", text(main, R.id.tv_profile_name));
        assertEquals("I'm owner", text(main, R.id.tv_profile_utype));
        assertEquals("Karnataka", text(main, R.id.tv_profile_state));
        assertEquals("Mysuru", text(main, R.id.tv_profile_city));
        assertEquals("100.0%", text(main, R.id.tv_profile_status));
    }

    @Test
    public void missingStateCityAndAboutShowTheirPlaceholdersAndLowerTheCompletion() throws Exception {
        MainActivity main = signIn("manager1", "managerpass");
        openDrawerEntry(main, R.id.nav_profile);
        settle();
        assertEquals("State", text(main, R.id.tv_profile_state));
        assertEquals("City", text(main, R.id.tv_profile_city));
        assertEquals("About me", text(main, R.id.tv_profile_aboutus));
        // The completion is read as a number with a small tolerance, so a trailing percent sign or
        // extra decimals do not matter.
        assertEquals(33.33, Double.parseDouble(text(main, R.id.tv_profile_status).replace("%", "")), 0.001);
    }
}
