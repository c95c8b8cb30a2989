/*
 * Wraps a list of flower counts; getFlowers returns the list it was given.
 */
package com.chaoxing.mobile.resource.flower;

import java.util.List;

/** The flower counts that StatisUserDataView shows. */
public class UserFlowerData {
    private final List<UserFlower> flowers;

    public UserFlowerData(List<UserFlower> flowers) {
        this.flowers = flowers;
    }

    public List<UserFlower> getFlowers() {
        return flowers;
    }
}
