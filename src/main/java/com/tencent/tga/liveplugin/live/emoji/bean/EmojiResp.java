package com.tencent.tga.liveplugin.live.emoji.bean;

import java.util.ArrayList;

/**
 * Emoji set of the live room's danmu input. Each emoji has an id, the symbol inserted into the
 * text, and icon/thumbnail paths relative to the "emoji_prefix" config.
 */
public class EmojiResp {

    public ArrayList<EmojiBean> emoji_list = new ArrayList<>();

    public ArrayList<EmojiBean> getEmoji_list() {
        return emoji_list;
    }

    public static class EmojiBean {
        private String emoji_id = "";
        private String symbol = "";
        private String icon = "";
        private String thumbnail = "";

        public String getEmoji_id() {
            return emoji_id;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getIcon() {
            return icon;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
