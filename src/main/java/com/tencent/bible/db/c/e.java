package com.tencent.bible.db.c;

import com.tencent.bible.db.query.Condition;

/**
 * A {@link Condition} under its short name.
 */
public class e extends Condition {

    public e(String selection, Object... args) {
        super(selection, args);
    }
}
