/*
 * Holds a name, a display type and a clicked flag; name starts null, not empty.
 */
package com.tencent.g4p.square.bean;

public class GroupScreenBean {
    public int showType = 0;                              // 展示类型
    public boolean click = false;                         // 用户是否点击
    public String name;                                   // 名称
}
