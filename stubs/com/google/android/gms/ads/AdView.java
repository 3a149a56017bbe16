// Stand-in for the ad network's banner, which this machine can't have: no ad is ever served, so
// the banner stays an empty view group and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
    }
}
