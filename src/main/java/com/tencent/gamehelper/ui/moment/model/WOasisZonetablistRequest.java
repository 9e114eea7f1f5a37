/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.tencent.gamehelper.ui.moment.model;

public class WOasisZonetablistRequest {
}
