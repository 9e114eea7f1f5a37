/*
 * Abstract base with no members, extended by both button settings classes.
 */
package com.tencent.common.ui.dialog;

public abstract class DialogButtonConfig {

}
