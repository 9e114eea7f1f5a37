/*
 * Mutable options for making and reporting a share: bottom QR code style, bitmap format defaulting
 * to ARGB_8888, report type and arguments, H5 action and callback, image path, a size-limited
 * saving flag and optional mini-program share info.
 */
package com.tencent.gamehelper.ui.share;

import android.graphics.Bitmap;

public class ShareConfig {
    public int QRCodeType;                      // 分享图底部二维码样式
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public int reportType;                      // 上报分享时用
    public String reportArg = "";
    public String h5Action = "";                // h5 sdk action
    public String h5Callback = "";              // h5 sdk callback
    public String imagePath = "";
    public boolean preferCompressQuality;       // 保存分享图时限制文件大小
    public String extendInfo = "";              // 分享上报的扩展信息
    public WXMiniAppShareInfo wxMiniAppShareInfo = null;      // 微信小程序分享
}
