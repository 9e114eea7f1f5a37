package com.tencent.gamehelper.ui.column.view

/**
 * bottom sheet 的状态 折叠态
 */
const val BOTTOM_SHEET_STATE_COLLAPSED = 0x01

/**
 * bottom sheet 的状态 滚动态（底跟随手指的位置进行移动)
 */
const val BOTTOM_SHEET_STATE_SCROLLING = 0x02

/**
 * bottom sheet 的状态 完全展开
 */
const val BOTTOM_SHEET_STATE_EXTENDED = 0x03
