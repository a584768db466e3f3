// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the skip / close button
// of splash and interstitial ads. setIsAcceptAction tells whether a tap really skips (true) or is
// taken as a tap on the ad (false).
package com.valmevik.ntadsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NTSkipView extends TextView {
    public boolean isAcceptAction = true;

    public NTSkipView(Context context) {
        super(context);
    }

    public NTSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NTSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsAcceptAction(boolean isAcceptAction) {
        this.isAcceptAction = isAcceptAction;
    }
}
