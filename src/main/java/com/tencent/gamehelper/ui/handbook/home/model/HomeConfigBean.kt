/*
 * Collects what the season pass home screen shows. setPassTypeConfig records the pass type and
 * max-level flag, then copies images, icons and dark-mode flags from a SeasonPassGlobalConfig,
 * choosing the elite icons by pass type.
 */
package com.tencent.gamehelper.ui.handbook.home.model

import com.tencent.gamehelper.ui.handbook.home.net.season.SeasonPassGlobalConfig

class HomeConfigBean(
    var name: String = "",
    var topickName: String = "",
    var passType: Int = 1,
    var bgImage: String = "",
    var banner: String = "",
    var braveIcon: String = "",
    var eliteIconSmallIcon: String = "",
    var eliteIconBiglIcon: String = "",
    var starIcon: String = "",
    var initBigIcon: String = "",
    var isMaxLevel: Int = 0,//高级通行证是否达到最大等级
    var isDark: Int = 0,
    var isDarkTitle: Int = 0,
    var isCountdownHidden: Int = 0
) {

    fun setPassTypeConfig(type: Int,lev:Int = 0, config: SeasonPassGlobalConfig?) {
        passType = type
        isMaxLevel = lev
        // With a null config only passType and isMaxLevel change; every image, icon and flag keeps
        // its prior value.
        config?.let { config ->
            bgImage = config.bgImage
            banner = config.banner
            isDark = config.isDark
            isDarkTitle = config.isDarkTitle
            braveIcon = config.braveIcon
            starIcon = config.starIcon
            isCountdownHidden = config.isCountdownHidden
            // A passType of 0 or 1 selects the not-purchased elite icons, while 2 or higher
            // selects the purchased ones.
            if (passType <= 1) {
                eliteIconSmallIcon = config.eliteIconSmallNotPurchased
                eliteIconBiglIcon = config.eliteIconBigNotPurchased
            } else {
                eliteIconSmallIcon = config.eliteIconSmallPurchased
                eliteIconBiglIcon = config.eliteIconBigPurchased
            }

            // Set to the purchased small icon whatever passType is.
            initBigIcon = config.eliteIconSmallPurchased

        }
    }
}
