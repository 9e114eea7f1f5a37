/*
 * Kinds of user offering that UserInfoManger.isOffering can be asked about.
 */
package com.tencent.tga.liveplugin.live.common.user

enum class Offering {
    IS_MEMBER,
    MAIN_COUPON,
    FREE_TRIAL
}
