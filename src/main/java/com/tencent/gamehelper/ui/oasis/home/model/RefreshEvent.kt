/*
 * Wraps one Boolean flag that marks whether an event requests a refresh.
 */
package com.tencent.gamehelper.ui.oasis.home.model

data class RefreshEvent(val isRefresh: Boolean)
