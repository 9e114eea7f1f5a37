/*
 * Holds the form-urlencoded content type string shared by HTTP requests.
 */
package com.tencent.gamehelper.request;

public final class HttpRequestCommon {

  public static final String HTTP_REQ_CONTENT_TYPE = "application/x-www-form-urlencoded";
}
