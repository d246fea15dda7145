/*
 * Application subclass whose onCreate sets the upload service namespace to the app's package
 * string.
 */
package com.renveren;

import android.app.Application;

import net.gotev.uploadservice.UploadService;

public class Initializer extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        UploadService.NAMESPACE = "com.renveren";
    }
}
