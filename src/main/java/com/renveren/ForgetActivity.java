/*
 * Screen that only inflates its own layout on top of RootActivity's setup.
 */
package com.renveren;

import android.os.Bundle;

public class ForgetActivity extends RootActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
    }
}
