/*
 * Contract that splits a URL into base, path and query parts, each returned as a string.
 */
package com.tencent.gamehelper.netscene;

public abstract interface UrlBuilder
{
    public abstract String getBaseUrl();

    public abstract String getPath();

    public abstract String getQuery();
}
