/*
 * Anything that can report its length as an int.
 */
package app.socketio;

public interface Measurable {
    int length();
}
