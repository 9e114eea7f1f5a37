/*
 * Records a tapped role card's view, its position (-1 until set) and whether it is the add-role
 * card.
 */
package com.tencent.gamehelper.ui.personhomepage.entity;

import android.view.View;

public class ClickableRoleCard {
    public int position = -1;
    public boolean isAddRole = false;
    public View view;
}
