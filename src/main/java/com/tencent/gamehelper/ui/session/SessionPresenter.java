/*
 * Declares a presenter class that has no fields or methods.
 */
package com.tencent.gamehelper.ui.session;

public class SessionPresenter {
}
