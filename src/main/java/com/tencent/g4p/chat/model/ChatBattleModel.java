/*
 * Battle record for one role, made of rows of key/value items; keys and values start as empty
 * strings rather than null.
 */
package com.tencent.g4p.chat.model;

import java.util.ArrayList;
import java.util.List;

public class ChatBattleModel {
    public String roleId;
    public List<List<InnerItem>> list = new ArrayList<>();

    public static class InnerValue {
        public String v = "";
    }

    public static class InnerItem {
        public String k = "";
        public InnerValue v = new InnerValue();
    }

}
