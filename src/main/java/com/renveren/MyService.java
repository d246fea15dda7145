package com.renveren;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain started service: ConnectivityReceiver starts it when the network comes up and stops it
 * when the network goes down.
 */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
