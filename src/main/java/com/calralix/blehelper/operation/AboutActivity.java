/*
 * Fills the layout's version text with the version string resource, formatted with the version
 * name and code that UpdateChecker reads for this context.
 */
package com.calralix.blehelper.operation;

import android.os.Bundle;
import android.widget.TextView;

import app.bridge.UpdateChecker;

import base.BaseActivity;

import com.calralix.blehelper.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.txt_version)).setText(getString(R.string.version, UpdateChecker.getVersionName(this), UpdateChecker.getVersionCode(this)));
    }
}
