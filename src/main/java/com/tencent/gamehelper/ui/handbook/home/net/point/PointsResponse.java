package com.tencent.gamehelper.ui.handbook.home.net.point;

/**
 * Declares no fields or methods.
 */
public class PointsResponse {
}
