package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;

import java.util.List;

/**
 * Entry to the emoji set shown in the chat input: its pages come from EmojiGenerator.
 */
public class EmojiManager {
    private static volatile EmojiManager sInstance;
    private final Context mContext;

    private EmojiManager(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static EmojiManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EmojiManager.class) {
                if (sInstance == null) {
                    sInstance = new EmojiManager(context);
                }
            }
        }
        return sInstance;
    }

    public EmojiGroup getEmojiGroup() {
        return new EmojiGroup(EmojiGenerator.getInstance(mContext).getEmoji().getEmojiPage());
    }

    /**
     * The emoji pages of the input panel.
     */
    public static class EmojiGroup {
        private final List<EmojiPage> emojis;

        public EmojiGroup(List<EmojiPage> emojis) {
            this.emojis = emojis;
        }

        public List<EmojiPage> getEmojis() {
            return emojis;
        }
    }
}
