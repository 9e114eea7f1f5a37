/*
 * FileProvider subclass with no code of its own, declarable as a separate provider.
 */
package com.tencent.gamehelper.ui.share;

import androidx.core.content.FileProvider;

public class QQShareProvider extends FileProvider {
}
