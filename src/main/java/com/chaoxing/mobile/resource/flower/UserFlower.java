/*
 * An immutable single flower count, parsed from a JSON "count" field.
 */
package com.chaoxing.mobile.resource.flower;

public class UserFlower {
    private final int count;

    public UserFlower(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
