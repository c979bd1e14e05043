package com.calralix.blehelper.adapter;

/**
 * The music event's edit screen.
 */
public class EventEditMusicActivity extends EventEditActivity {
}
