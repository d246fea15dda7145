/*
 * Starts MyService when a broadcast finds an active network that is connected or connecting, and
 * stops it otherwise, including when there is no active network at all.
 */
package com.renveren.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renveren.MyService;

public class ConnectivityReceiver extends BroadcastReceiver {
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network; the null check makes
        // that case count as disconnected instead of throwing.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (isConnected){
            Intent serviceIntent = new Intent(context,MyService.class);
            context.startService(serviceIntent);
        }else {
            Intent serviceIntent = new Intent(context,MyService.class);
            context.stopService(serviceIntent);
        }


    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
