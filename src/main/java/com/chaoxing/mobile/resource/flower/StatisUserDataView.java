/*
 * A TextView that shows the sum of a list of flower counts.
 */
package com.chaoxing.mobile.resource.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chaoxing.study.account.model.Account;

public class StatisUserDataView extends TextView {
    public StatisUserDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the account's flower total and returns it; 0 means nothing was shown. */
    public int bindData(UserFlowerData data, Account account) {
        // Example: counts 5 and 7 sum to 12 and show "鲜花 12"; an empty list gives 0 and blank
        // text.
        int total = 0;
        for (UserFlower flower : data.getFlowers()) {
            total += flower.getCount();
        }
        setText(total > 0 ? "鲜花 " + total : "");
        return total;
    }
}
