/*
 * Delayed task that pauses the editor's player. It clears play-when-ready on the activity it
 * reaches through the gesture listener.
 */
package app.editor;

public final class PausePlayerRunnable implements Runnable {
    public final GestureTouchListener listener;

    public PausePlayerRunnable(GestureTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.player.setPlayWhenReady(false);
    }
}
