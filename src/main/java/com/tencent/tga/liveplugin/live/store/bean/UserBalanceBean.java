/*
 * Holds a user's two currency balances, guess and elite, as longs.
 */
package com.tencent.tga.liveplugin.live.store.bean;

public class UserBalanceBean {

    public long guess;
    public long elite;

    public UserBalanceBean(long guess, long elite) {
        this.guess = guess;
        this.elite = elite;
    }
}
