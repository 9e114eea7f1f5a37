/*
 * Plain holder for a division's id, name, type and URL; RoleInfo embeds two of them.
 */
package com.tencent.gamehelper.ui.chat.model;

public class Division {
    public int divId;
    public String divName;
    public String divType;
    public String divUrl;

}
