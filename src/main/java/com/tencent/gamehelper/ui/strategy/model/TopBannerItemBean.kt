/*
 * Holds one top banner row made of two side-by-side slots.
 */
package com.tencent.gamehelper.ui.strategy.model

/**
 * Fields come in pairs suffixed 1 and 2, and each pair holds the title, station id, cover, icon
 * and weight for one of the two slots.
 */
class TopBannerItemBean(var type: Int = 0,
                        var titleName1: String = "",
                        var titleName2: String = "",
                        var stationId1: Int = 0,
                        var stationId2: Int = 0,
                        var cover1: String = "",
                        var cover2: String = "",
                        var icon1: String = "",
                        var icon2: String = "",
                        var weight1: Int = 0,
                        var weight2: Int = 0)
