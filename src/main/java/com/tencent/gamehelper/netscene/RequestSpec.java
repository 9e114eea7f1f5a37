/*
 * Contract that supplies a request's string headers and its parameter map.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

public abstract interface RequestSpec
{
    public abstract Map<String, String> getStringHeaders();

    public abstract Map<String, Object> getParams();
}
