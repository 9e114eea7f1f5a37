/*
 * Pairs an integer code with a name; both are set by the constructor and stay public.
 */
package com.tencent.gamehelper.entity;

public  class IdNamePair {
    public int code;
    public String name;

    public IdNamePair(int code, String name)
    {
        this.code = code;
        this.name = name;
    }
}
