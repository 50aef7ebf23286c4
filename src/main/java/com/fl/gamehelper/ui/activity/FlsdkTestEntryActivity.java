/*
 * An activity that only runs the platform onCreate; its two public click handlers, each taking the
 * clicked View, have empty bodies.
 */
package com.fl.gamehelper.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class FlsdkTestEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public void loginClick (View aView) {
    }

    public void hideClick (View aView) {
    }
}
