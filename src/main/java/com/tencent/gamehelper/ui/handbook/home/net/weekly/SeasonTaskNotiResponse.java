/*
 * Declares nothing: no fields and no methods.
 */
package com.tencent.gamehelper.ui.handbook.home.net.weekly;

public class SeasonTaskNotiResponse {
}
