/*
 * Holds one user's follow state and relation value, set once through the constructor.
 */
package com.tencent.gamehelper.model;

public class FollowInfo {
    public long userId;
    public int follow;
    public int relation;

    public FollowInfo(long u,int attention ,int rela){
        userId = u;
        follow = attention;
        relation = rela;
    }
}
