/*
 * Callback contract for scene metrics: a failure result code, a successful payload size, and a
 * failed response decode with its raw headers and body. The first two overloads differ only by an
 * int or long fourth argument, so an int argument selects the result-code version.
 */
package com.tencent.gamehelper.netscene.report;

import java.util.Map;

public interface SceneReporter {

    void report(String proto, String cmd, String code, int result, long costTime);

    void report(String proto, String cmd, String code, long size, long costTime);

    void report(String url, Map<String, String> defHeaders, byte[] defBody, Throwable e);
}
