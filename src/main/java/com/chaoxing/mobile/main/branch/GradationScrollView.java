/*
 * A plain ScrollView with only the constructor used for XML inflation, so it can only be built
 * from a layout.
 */
package com.chaoxing.mobile.main.branch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GradationScrollView extends ScrollView {
    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
