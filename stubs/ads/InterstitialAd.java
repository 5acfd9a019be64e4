/*
 * Stand-in for an ad service's interstitial, which is not rebuilt here: show() only logs, under
 * the tag "InterstitialAd". It opens no window and fetches nothing.
 */
package ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public static final String TAG = "InterstitialAd";

    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void show() {
        Log.i(TAG, "interstitial shown for " + context.getPackageName());
    }
}
