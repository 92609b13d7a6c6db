package video.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/* Connectivity check used before opening a template. */
public class NetworkUtils {

    // true when the active network is connected
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
