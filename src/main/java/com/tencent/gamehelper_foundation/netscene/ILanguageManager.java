/*
 * Supplies the current language type as a string.
 */
package com.tencent.gamehelper_foundation.netscene;

/**
 * 语言
 *
 */

public interface ILanguageManager {

    String getLangType();
}
