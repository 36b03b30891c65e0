// Stand-in for Android-SpinKit (com.github.ybq.android.spinkit), which no registry here serves.
// DoubleBounce is only handed to ProgressBar.setIndeterminateDrawable, so it is a plain solid grey circle.
package com.github.ybq.android.spinkit.style;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class DoubleBounce extends GradientDrawable {

    /**
     * Nothing animates here, unlike SpinKit's pulsing DoubleBounce.
     */
    public DoubleBounce() {
        setShape(OVAL);
        setColor(Color.GRAY);
    }
}
