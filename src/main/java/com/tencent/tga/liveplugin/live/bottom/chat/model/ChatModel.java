/*
 * An empty model that satisfies BaseModelInter for the chat presenter and holds no state.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.model;

import com.tencent.tga.liveplugin.base.model.BaseModelInter;

public class ChatModel implements BaseModelInter {
}
