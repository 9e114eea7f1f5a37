/*
 * Holds a search entry's type and a title that has preset default text.
 */
package com.tencent.gamehelper.ui.strategy.model

class StrategySearchBean(var type: Int = 0, var title: String = "和平精英击杀秀，我就是和平精英的神")
