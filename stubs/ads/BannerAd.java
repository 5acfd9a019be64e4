/*
 * Stand-in for an ad service's banner, which is not rebuilt here: a plain view, a solid strip
 * with the word "Ad". It fetches nothing.
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerAd extends TextView {

    public BannerAd(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 213, 79));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
