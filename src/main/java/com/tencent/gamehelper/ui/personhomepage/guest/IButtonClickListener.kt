/*
 * Declares a single no-argument callback, onClearClick, for clear actions.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

interface IButtonClickListener {
    fun onClearClick();
}
