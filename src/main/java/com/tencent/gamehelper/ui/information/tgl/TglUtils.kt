/*
 * Maps two server record types onto InformationBean using the same field-by-field copy. Both
 * overloads then set the bean's display type from its info type, and the video flag can override
 * that type.
 */
package com.tencent.gamehelper.ui.information.tgl

import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.ui.information.InfoItem
import com.tencent.netlib.model.GetAuthorCenterHome
import com.tencent.netlib.model.GetBoostticketHome

class TglUtils {

    companion object {

        /**
         * 创建资讯实体
         */
        fun buildInformationBean(info: GetAuthorCenterHome.Info?): InformationBean {

            val bean = InformationBean()
            // info must be non-null: this !! throws if info or its iInfoId is null, so the safe
            // calls after it never see a null info.
            bean.f_infoId = info?.iInfoId!!
            bean.f_docid = info?.iDocId
            bean.f_title = info?.sTitle
            bean.f_releaseTime = info?.dtReleaseTime
            bean.f_subTitle = info?.sSubContent
            bean.f_isVideo = info?.sIsVideo!!
            bean.f_infoCreator = info?.sUserCreator
            bean.f_infoType = info?.sInfoType
            bean.f_icon = info?.sImageAbbrAddrMiddle
            // Clearing first leaves only this record's images in the list, and a null sImgList
            // leaves the list empty.
            bean.imgList.clear()
            bean.imgList.addAll(info?.sImgList ?: ArrayList())
            bean.f_type = InfoItem.getType(bean.f_infoType)
            // A video flag of 1 replaces the type from InfoItem.getType with 14, and any other
            // flag value keeps the looked-up type.
            if (bean.f_isVideo == 1) {
                bean.f_type = 14
            }
            return bean
        }

        /**
         * 创建资讯实体
         */
        fun buildInformationBean(info: GetBoostticketHome.Record?): InformationBean {
            val bean = InformationBean()
            // Same precondition as the other overload: a null record or a null iInfoId throws
            // here.
            bean.f_infoId = info?.iInfoId!!
            bean.f_docid = info?.iDocId
            bean.f_title = info?.sTitle
            bean.f_releaseTime = info?.dtReleaseTime
            bean.f_subTitle = info?.sSubContent
            bean.f_isVideo = info?.sIsVideo!!
            bean.f_infoCreator = info?.sUserCreator
            bean.f_infoType = info?.sInfoType
            bean.f_icon = info?.sImageAbbrAddrMiddle
            bean.imgList.clear()
            bean.imgList.addAll(info?.sImgList ?: ArrayList())
            bean.f_type = InfoItem.getType(bean.f_infoType)
            if (bean.f_isVideo == 1) {
                bean.f_type = 14
            }
            return bean
        }
    }
}
