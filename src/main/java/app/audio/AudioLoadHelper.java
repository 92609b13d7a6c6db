/*
 * Runs audio loads per activity one at a time on the main thread. Requests wait in pendingRequests
 * under a screen's simple class name. Message 101 is re-sent as 102, and handling 102 takes one
 * request, builds an AudioCursorCallback for it and restarts a loader under a fresh id. That
 * callback posts 101 when its load finishes, so each queue drains one request at a time until poll
 * returns null.
 */
package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.loader.MediaLoadCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class AudioLoadHelper {

    public static final AudioLoadHelper INSTANCE = new AudioLoadHelper();

    /**
     * Queues are keyed by simple class name, while loadCounts is keyed by the full class name.
     */
    public final Map<String, Queue<LoadRequest>> pendingRequests = new HashMap<>();
    public final Map<String, Integer> loadCounts = new HashMap<>();

    /**
     * Bound to the main looper, so messages are handled on the UI thread whichever thread sends
     * them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {

                // Copies the activity name into a new 102 message, so the next load starts on a
                // later pass of the main loop rather than inside this one.
                case 101:
                    Message message2 = Message.obtain();
                    message2.what = 102;
                    message2.obj = message.obj;
                    sendMessage(message2);
                    break;
                case 102:
                    String str = (String) message.obj;
                    if (!TextUtils.isEmpty(str)) {
                        // poll removes the head of the queue; an empty queue ends the chain here.
                        LoadRequest loadRequest = pendingRequests.get(str).poll();
                        if (loadRequest != null) {
                            FragmentActivity activity = loadRequest.activityRef.get();
                            AudioCursorCallback audioCallback = new AudioCursorCallback(AudioLoadHelper.this, activity, loadRequest.callback, activity);
                            // A screen collected while its request waited is skipped, and the
                            // next request starts.
                            if (activity == null) {
                                // The copy keeps what and obj, so handling it polls the same queue
                                // again.
                                sendMessage(Message.obtain(message));
                                return;
                            }
                            androidx.loader.app.LoaderManager loaderManager = androidx.loader.app.LoaderManager.getInstance(activity);
                            String activityName = activity.getClass().getName();
                            // Each request of an activity gets the next loader id, starting at 1000.
                            int loaderId;
                            if (!loadCounts.containsKey(activityName)) {
                                loaderId = 1000;
                            } else {
                                loaderId = loadCounts.get(activityName) + 1;
                            }
                            // For example, the first request of a class uses 1000 and the next
                            // uses 1001; the last id used is stored back for the following
                            // request.
                            loadCounts.put(activityName, loaderId);
                            loaderManager.restartLoader(loaderId, null, audioCallback);
                            return;
                        }
                        return;
                    }
                    break;
            }
        }
    };

    /**
     * The activity is held weakly, so a queued request doesn't keep a finished screen in memory.
     */
    public static class LoadRequest {
        public WeakReference<FragmentActivity> activityRef;
        public MediaLoadCallback callback;

        public LoadRequest(WeakReference<FragmentActivity> activityRef, MediaLoadCallback callback) {
            this.activityRef = activityRef;
            this.callback = callback;
        }
    }
}
