/*
 * Robolectric tests of the session flow. A correct sign-in stores the user in SharedPrefmanager
 * and puts dashboardFragment in content_frame. A wrong password leaves the form open with a toast
 * and no session. A stored session makes a fresh LogingActivity finish and start MainActivity, and
 * logout clears that session and starts the form again. The forgot-password link starts
 * ForgetActivity.
 */
package com.renveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renveren.fragment.dashboardFragment;
import com.renveren.model.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign in, stay signed in, sign out; the forgot-password link; the Dashboard. */
public class SignInTest extends AppTest {

    @Test
    public void signInStoresTheUserAndOpensTheDashboard() throws Exception {
        MainActivity main = signInAsOwner();
        // Reads the stored user back rather than the screen, so the checks cover what was
        // persisted.
        UserData user = SharedPrefmanager.getInstance(main).getUser();
        assertEquals("owner", user.getUsertype());
        assertEquals("Olivia Owner", user.getUserName());
        assertEquals("1", user.getOrgID());
        assertEquals("Dashboard", main.getTitle().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof dashboardFragment);
    }

    @Test
    public void wrongPasswordStaysOnTheFormWithAMessage() throws Exception {
        final LogingActivity login = Robolectric.buildActivity(LogingActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_login_username)).setText("owner1");
        ((TextView) login.findViewById(R.id.et_login_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The toast appears only once the sign-in request has answered, so the test polls for it
        // instead of asserting right after the click.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(SharedPrefmanager.getInstance(login).isLoggedIn());
    }

    @Test
    public void aStoredUserSkipsTheFormAndLogoutReturnsToIt() throws Exception {
        signInAsOwner();
        LogingActivity again = Robolectric.buildActivity(LogingActivity.class).setup().get();
        // Finishing during setup is how the form skips itself for a stored user; the MainActivity
        // it started is picked up next.
        assertTrue(again.isFinishing());
        MainActivity main = startedFrom(again, MainActivity.class);

        openDrawerEntry(main, R.id.nav_logout);
        assertFalse(SharedPrefmanager.getInstance(main).isLoggedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogingActivity.class.getName(), next.getComponent().getClassName());
        // Built with the very intent logout started, so the form runs as the app launched it; it
        // stays open because logout cleared the stored user.
        LogingActivity form = Robolectric.buildActivity(LogingActivity.class, next).setup().get();
        assertFalse(form.isFinishing());
        assertNotNull(form.findViewById(R.id.btn_login));
    }

    @Test
    public void forgotPasswordLinkOpensItsScreen() {
        LogingActivity login = Robolectric.buildActivity(LogingActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget).performClick();
        startedFrom(login, ForgetActivity.class);
    }
}
