package com.renveren;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens that set their own Toolbar.
 */
public class RootActivity extends AppCompatActivity {
}
