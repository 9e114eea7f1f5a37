/*
 * A FileProvider subclass with no added behavior, giving this library its own provider class.
 */
package com.tencent.raftkit.common.ui.widget;

import androidx.core.content.FileProvider;

public final class RaftKitFileProvider extends FileProvider {
}
