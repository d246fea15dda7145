/*
 * Drives the edit-profile screen end to end through the running backend. It signs in, opens the
 * screen from the profile page, edits fields and the state and city spinners, and saves. Results
 * are checked both in the locally stored user and in a fresh login request to the server. Two
 * photo tests plug FakeMediaStore in as the media store authority, then walk the pick-then-crop
 * result chain. The crop result is given either as a bitmap extra or as a content URI. The last
 * test takes the backend down to check that a failed save keeps the screen open and the stored
 * profile unchanged.
 */
package com.renveren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.renveren.Utils.JSONParser;
import com.renveren.Utils.URLs;
import com.renveren.activities.EditProfileActivity;
import com.renveren.model.UserData;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit the profile, and upload a new profile photo. */
public class EditProfileTest extends AppTest {

    /** Stands in for Android's media store: keeps each inserted image as a file. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Folder that holds one file per image id. Each photo test sets it to a new temporary
         * folder before the provider is registered.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new id is one more than the number of files already in the folder, so an empty
            // folder yields id 1, which is the file the bitmap test later compares.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dir.list().length + 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // MODE_CREATE is added so that opening an id that has no file yet, such as a
                // freshly inserted one, creates the file for writing.
                return ParcelFileDescriptor.open(file(uri.getLastPathSegment()),
                        ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        static File file(String id) {
            // For example, id 78 maps to picked78.jpg inside dir.
            return new File(dir, "picked" + id + ".jpg");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Without selection args the query is answered with a single document_id row of the
            // form image:<last URI segment>. With args it is answered with the media row for
            // args[0], whose DATA column is that id's file path.
            if (args == null) {
                MatrixCursor document = new MatrixCursor(new String[]{"document_id"});
                document.addRow(new Object[]{"image:" + uri.getLastPathSegment()});
                return document;
            }
            MatrixCursor image = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            image.addRow(new Object[]{args[0], file(args[0]).getPath()});
            return image;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Every update reports one changed row and stores nothing.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /**
     * Reaches the edit screen the way a user does, from the profile page's menu. It returns only
     * once the city spinner has an adapter with entries, because the cities arrive after the
     * screen starts.
     */
    private static EditProfileActivity openEditProfile(String user, String password) throws Exception {
        MainActivity main = signIn(user, password);
        openDrawerEntry(main, R.id.nav_profile);
        settle();
        shadowOf(main).clickMenuItem(R.id.action_menu_profile);
        EditProfileActivity edit = startedFrom(main, EditProfileActivity.class);
        Spinner cities = edit.findViewById(R.id.sp_ep_city);
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        return edit;
    }

    private static JSONObject storedOnTheServer(String user, String password) {
        // A login request returns the account as the server now holds it; callers read the first
        // element of its user array.
        return new JSONParser().makeHttpRequest(URLs.URL_LOGIN, "POST", List.of(
                new BasicNameValuePair("username", user), new BasicNameValuePair("password", password)));
    }

    /** Taps save and waits for the last task: it finishes the screen, then removes its progress dialog. */
    private static void save(EditProfileActivity edit) throws Exception {
        shadowOf(edit).clickMenuItem(R.id.action_menu_edit_profile);
        // Both conditions are needed: the screen finishes before the progress dialog goes, so
        // waiting on finishing alone could read results too early.
        waitFor(() -> edit.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editedProfileIsSavedOnTheServerAndStored() throws Exception {
        // The owner's stored profile starts in Karnataka and Mysuru, with three cities listed.
        EditProfileActivity edit = openEditProfile("owner1", "ownerpass");
        assertEquals("Olivia Owner", text(edit, R.id.et_ep_name));
        Spinner states = edit.findViewById(R.id.sp_ep_state);
        Spinner cities = edit.findViewById(R.id.sp_ep_city);
        assertEquals("Karnataka", states.getSelectedItem());
        assertEquals("Mysuru", cities.getSelectedItem());
        assertEquals(3, cities.getCount());

        ((TextView) edit.findViewById(R.id.et_ep_name)).setText("Olivia Ortega");
        ((TextView) edit.findViewById(R.id.et_ep_Aboutus)).setText("Owner and chef.");
        // Robolectric's setSelection(int) also calls the listener at once; this form leaves the
        // call to the layout pass, once, as on a device.
        SpinnerAdapter karnataka = cities.getAdapter();
        states.setSelection(2, false);
        // The state change replaces the city adapter later, so the test waits for a different
        // adapter before reading the new first city.
        waitFor(() -> cities.getAdapter() != karnataka);
        assertEquals("Kochi", cities.getItemAtPosition(0));
        // Position 1 is the second city of the new state's list, which the server check below
        // names Thrissur.
        cities.setSelection(1);
        save(edit);
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());

        UserData stored = SharedPrefmanager.getInstance(edit).getUser();
        assertEquals("Olivia Ortega", stored.getUserName());
        assertEquals("Owner and chef.", stored.getAboutMe());
        // The stored profile keeps the ids of the chosen state and city, while the server check
        // returns their names.
        assertEquals("3", stored.getUserStateID());
        assertEquals("8", stored.getUserCityID());
        JSONObject server = storedOnTheServer("owner1", "ownerpass").getJSONArray("user").getJSONObject(0);
        assertEquals("Olivia Ortega", server.getString("username"));
        assertEquals("Kerala", server.getString("userstate"));
        assertEquals("Thrissur", server.getString("usercity"));
    }

    /** Taps the photo, picks media image 77 and returns the crop app's result; then saves. */
    private static void newPhoto(EditProfileActivity edit, Intent cropResult) throws Exception {
        edit.findViewById(R.id.iv_ep_profile).performClick();
        // The photo tap must first start a pick for a result. Its answer names media image 77,
        // which should in turn start a crop.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/77")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop app's answer is passed through unchanged, so each test chooses whether the
        // picture comes back as a bitmap extra or as a URI.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, cropResult);
        save(edit);
    }

    /** The image the line manager's profile names: on the server, and with the given file's bytes. */
    private static void assertUploaded(EditProfileActivity edit, File picture) throws Exception {
        String image = SharedPrefmanager.getInstance(edit).getUser().getProfileImage();
        // The new name must carry the expected prefix and differ from the seeded linemanager1.png;
        // the message shows the name on failure.
        assertTrue(image, image.startsWith("3_") && !image.equals("linemanager1.png"));
        // The uploaded file under uploadDir must match the local picture byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(uploadDir, image).toPath()));
        assertEquals(image, storedOnTheServer("linemanager1", "lmpass").getJSONArray("user").getJSONObject(0).getString("profileimage"));
    }

    @Test
    public void pickedAndCroppedPhotoIsUploadedForTheUser() throws Exception {
        // A new empty folder makes the insert in this run return id 1.
        FakeMediaStore.dir = Files.createTempDirectory("media").toFile();
        // Registering under MediaStore.AUTHORITY routes the app's media queries, inserts and file
        // opens to FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        EditProfileActivity edit = openEditProfile("linemanager1", "lmpass");
        Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        newPhoto(edit, new Intent().putExtra("data", cropped));
        assertUploaded(edit, FakeMediaStore.file("1"));
    }

    @Test
    public void aCropAppsPictureGivenAsAUriIsUploaded() throws Exception {
        FakeMediaStore.dir = Files.createTempDirectory("media").toFile();
        // Image 78 exists before the test with three known bytes, so the upload can only match if
        // it reads the file the crop URI names.
        Files.write(FakeMediaStore.file("78").toPath(), new byte[]{1, 2, 3});
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        EditProfileActivity edit = openEditProfile("linemanager1", "lmpass");
        newPhoto(edit, new Intent().setData(Uri.parse("content://media/external/images/media/78")));
        assertUploaded(edit, FakeMediaStore.file("78"));
    }

    @Test
    public void aSaveThatTheBackendDoesNotTakeSaysSoAndKeepsTheStoredProfile() throws Exception {
        EditProfileActivity edit = openEditProfile("manager1", "managerpass");
        ((TextView) edit.findViewById(R.id.et_ep_name)).setText("Mark Mendes");
        // From here on the backend does not take requests, so the save below must fail.
        backendDown();
        // Clearing earlier toasts lets the wait below react only to the toast the failed save
        // shows.
        ShadowToast.reset();
        shadowOf(edit).clickMenuItem(R.id.action_menu_edit_profile);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sorry ", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The name typed before saving is not written locally, so the stored user keeps the name
        // the server first returned.
        assertEquals("Mark Manager", SharedPrefmanager.getInstance(edit).getUser().getUserName());
    }
}
