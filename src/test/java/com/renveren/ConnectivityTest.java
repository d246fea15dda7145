/*
 * Checks that the connectivity broadcast starts MyService while a network is active and stops it
 * once there is none, using Robolectric's shadows. The first broadcast goes out with the shadow's
 * default active network and the second after that network is cleared. Each broadcast is followed
 * by idling the main looper, so the receiver has run before the recorded service start or stop is
 * read back.
 */
package com.renveren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The manifest's ConnectivityReceiver starts MyService when the network is up, stops it when down. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Test
    public void networkUpStartsTheServiceAndDownStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so until it is idled the receiver has not
        // run and no start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the second broadcast describes a lost network, which is what
        // should now stop the service.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }
}
