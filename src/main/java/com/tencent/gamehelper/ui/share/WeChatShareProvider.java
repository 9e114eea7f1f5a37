package com.tencent.gamehelper.ui.share;

import android.support.v4.content.FileProvider;

/**
 * An empty subclass gives a distinct class name, so it can be declared as its own provider
 * alongside other FileProvider entries.
 */
public class WeChatShareProvider extends FileProvider {
}
