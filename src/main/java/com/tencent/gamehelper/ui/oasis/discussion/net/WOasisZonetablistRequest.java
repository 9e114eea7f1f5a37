/*
 * Declares an empty request class with no fields or methods.
 */
package com.tencent.gamehelper.ui.oasis.discussion.net;

public class WOasisZonetablistRequest {
}
