package com.tencent.bible.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary key field; type takes the {@link PrimaryKey} strategy values.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbPrimaryKey {
    int type() default PrimaryKey.ASSIGNED;

    /** Column name; the field name when empty. */
    String name() default "";
}
