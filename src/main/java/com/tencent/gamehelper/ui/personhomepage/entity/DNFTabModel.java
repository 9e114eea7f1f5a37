/*
 * Plain holder for a tab's string id and display name.
 */
package com.tencent.gamehelper.ui.personhomepage.entity;

public class DNFTabModel {
    public String id;
    public String name;

    public DNFTabModel() {
    }
}
