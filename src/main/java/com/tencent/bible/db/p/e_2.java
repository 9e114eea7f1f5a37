package com.tencent.bible.db.p;

import com.tencent.bible.db.query.Condition;

/**
 * A {@link Condition} under its short name.
 */
public class e_2 extends Condition {

    public e_2(String selection, Object... args) {
        super(selection, args);
    }
}
