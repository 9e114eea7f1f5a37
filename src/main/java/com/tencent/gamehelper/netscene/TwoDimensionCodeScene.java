package com.tencent.gamehelper.netscene;

/**
 * The user's QR code ({@link QRCodeNetScene}).
 */
public class TwoDimensionCodeScene extends QRCodeNetScene {
}
