/*
 * Initialises EmojiGenerator with the app context and ends the task from its init callback. The
 * boolean passed to initCallback is ignored, so a failed init still ends the task normally.
 */
package com.tencent.gamehelper.appinint.roletask;

import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.ui.chat.emoji.EmojiCallback;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.tlog.b;

public class GetEmojiTask extends FlowTask {
    @Override
    protected void doTask() {
        b.a("AppInitManager", "Emoji doTask");
        EmojiGenerator.getInstance(GameTools.getInstance().getContext()).init(new EmojiCallback() {
            @Override
            public void initCallback(boolean flag) {
                onTaskEnd();
            }
        });
    }
}
