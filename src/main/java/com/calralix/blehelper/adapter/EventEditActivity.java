/*
 * Shows nothing: onCreate answers RESULT_OK with the bundle at once and closes.
 */
package com.calralix.blehelper.adapter;

import android.content.Intent;
import android.os.Bundle;

import app.bridge.ActionBundleCodec;
import app.bridge.PluginSupport;

import base.BaseActivity;

/**
 * The plugin event's edit screen: hands the host the bundle that names its event.
 */
public class EventEditActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runtime class's simple name is the event, so each subclass yields its own name with
        // no code of its own.
        String event = getClass().getSimpleName();
        setResult(RESULT_OK, new Intent().putExtra(PluginSupport.EXTRA_BUNDLE, ActionBundleCodec.createBundle(event, event)));
        finish();
    }
}
