/*
 * Listener receiving a named event with a status flag and progress value.
 */
package app.callback;

public interface EventCallback {
    void onEvent(String eventName, boolean status, int progress);
}
