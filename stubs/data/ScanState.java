// Stand-in for the outside BLE library's scan state (the library can't be had here).
package data;

public enum ScanState {
    STATE_IDLE, STATE_SCANNING
}
