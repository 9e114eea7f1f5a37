/*
 * Holds only the URL for the activity route in an item's obtain-way data.
 */
package com.tencent.gamehelper.model.shop;

public class ActivityWay {

    public String url;
}
