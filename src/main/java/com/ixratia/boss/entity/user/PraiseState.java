/*
 * Carries a single praise count, statPraise, as read from the data.
 */
package com.ixratia.boss.entity.user;

public class PraiseState {
    public int statPraise;
}
