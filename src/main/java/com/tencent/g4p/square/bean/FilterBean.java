/*
 * Three filter strings; isEmpty is true only when every one is empty.
 */
package com.tencent.g4p.square.bean;

public class FilterBean {
    public String gameMode = "";
    public String theme = "";
    public String region = "";

    public boolean isEmpty() {
        return gameMode.isEmpty() && theme.isEmpty() && region.isEmpty();
    }
}
