/*
 * Offers a connectivity check, a short toast, and a single blocking progress dialog held in a
 * static field between its show and remove calls.
 */
package com.renveren.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Small UI and network helpers shared by the screens.
 */
public class AndyUtils {
    private static ProgressDialog mProgressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network, as when none exists, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // One dialog at a time: a new one replaces the one still showing.
    public static void showProgressDialog(Context context) {
        removeProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Please wait...");
        // Not cancelable, so only removeProgressDialog takes it away.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public static void removeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when not showing, so a later call never dismisses a stale dialog.
        mProgressDialog = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
