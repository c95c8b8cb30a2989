/*
 * A RelativeLayout toolbar built in code from two TextViews: a fixed-label action in the default
 * top-left position and a title centred in the bar.
 */
package com.chaoxing.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CToolbar extends RelativeLayout {
    private final TextView leftAction;
    private final TextView titleView;

    public CToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftAction = new TextView(context);
        leftAction.setText("返回");
        addView(leftAction);
        titleView = new TextView(context);
        // Wrap-content size plus CENTER_IN_PARENT keeps the title centred whatever the width of
        // the left action.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);
    }

    /**
     * Returned so that callers can attach their own click listener; the toolbar sets none itself.
     */
    public View getLeftAction() {
        return leftAction;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }
}
