/*
 * The colours are set after the XML attributes are applied, so they override any background or
 * text colour given in a layout.
 */
package com.chaoxing.mobile.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/** A badge: a white count on red. */
public class RedCircleTipView extends TextView {
    public RedCircleTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.RED);
        setTextColor(Color.WHITE);
    }
}
