package com.renveren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the app's tests: each test class gets its own backend stand-in (stubs/server) with a
 * fresh database on a free loopback port, and the app is pointed at it by "renveren.server".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Process server;
    protected static File uploadDir;
    private static String origin;

    @BeforeClass
    public static void startServer() throws Exception {
        uploadDir = Files.createTempDirectory("uploads").toFile();
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0",
                "--upload-dir", uploadDir.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        origin = "http://127.0.0.1:" + port.trim();
        System.setProperty("renveren.server", origin);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * SharedPrefmanager keeps its first context and AndyUtils its progress dialog in static fields:
     * each test starts without those of an earlier test, and with the stand-in as the backend.
     */
    @Before
    public void resetStaticState() throws Exception {
        System.setProperty("renveren.server", origin);
        for (Field field : new Field[]{SharedPrefmanager.class.getDeclaredField("mInstance"),
                com.renveren.Utils.AndyUtils.class.getDeclaredField("mProgressDialog")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (AsyncTasks finish on real threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out waiting", condition.call());
    }

    /** Waits until the subscription check's expiry dialog shows, and returns it. */
    protected static Dialog expiryDialog() throws Exception {
        Callable<Dialog> shown = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && texts(d.getWindow().getDecorView()).contains("Subscription Expired")).findFirst().orElse(null);
        waitFor(() -> shown.call() != null);
        return shown.call();
    }

    /** Points the app at a loopback port where nothing listens, as when the backend is down. */
    protected static void backendDown() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("renveren.server", "http://127.0.0.1:" + free.getLocalPort());
        }
    }

    /** Keeps the AsyncTasks that the app starts from now on waiting, as on a slow network. */
    protected static List<Runnable> holdLoads() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the held AsyncTasks to their end and delivers their results. */
    protected static void runHeldLoads(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets running AsyncTasks and the main looper settle. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Every shown text below the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The day the given number of days from today, as yyyy-MM-dd. */
    protected static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    /** Sets a date picker to the day the given number of days from today. */
    protected static void setDay(DatePicker picker, int offset) {
        LocalDate d = LocalDate.now().plusDays(offset);
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
    }

    /** In a shown date-range dialog's view, sets both days as a user does and confirms. */
    protected static void pickRange(View range, int from, int to) {
        setDay(range.findViewById(R.id.start_date_picker), from);
        setDay(range.findViewById(R.id.end_date_picker), to);
        range.findViewById(R.id.but_set_time_range).performClick();
    }

    /** Signs in through the launcher's form and opens the main screen as the launcher does. */
    protected static MainActivity signIn(String username, String password) throws Exception {
        final LogingActivity login = Robolectric.buildActivity(LogingActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_login_username)).setText(username);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    protected static MainActivity signInAsOwner() throws Exception {
        return signIn("owner1", "ownerpass");
    }

    /** Picks a drawer entry as a user's tap does. */
    protected static void openDrawerEntry(MainActivity main, int itemId) throws Exception {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, with its intent. */
    protected static <T extends Activity> T startedFrom(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + next,
                next != null && type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
