/*
 * Models list rows as either a title or a key/value pair. Each subclass constructor sets the type
 * code that InfoAdapter uses as the row's view type.
 */
package com.tencent.raftkit.appinfo;

abstract class InfoItem2 {

    static class TitleItem extends InfoItem2 {
        final String title;

        TitleItem(String title) {
            this.title = title;
            type = TYPE_TITLE;
        }
    }

    static class KeyValueItem extends InfoItem2 {
        final String key;
        final String value;

        KeyValueItem(String key, String value) {
            this.key = key;
            this.value = value;
            type = TYPE_KEY_VALUE;
        }
    }

    static final int TYPE_NONE = 0;
    static final int TYPE_TITLE = 1;
    static final int TYPE_KEY_VALUE = 2;

    /**
     * Stays TYPE_NONE (0) unless a subclass constructor assigns it.
     */
    int type;
}
