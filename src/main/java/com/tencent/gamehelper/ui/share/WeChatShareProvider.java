/*
 * Declares a FileProvider subclass that adds nothing and inherits all its content-URI file
 * sharing.
 */
package com.tencent.gamehelper.ui.share;

import androidx.core.content.FileProvider;

public class WeChatShareProvider extends FileProvider {
}
