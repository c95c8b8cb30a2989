/*
 * An immutable holder for a user's total points, as parsed by MineViewModel.
 */
package com.chaoxing.mobile.main.branch.model;

public class Integral {
    private final int totalPoints;

    public Integral(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getTotalPoints() {
        return totalPoints;
    }
}
