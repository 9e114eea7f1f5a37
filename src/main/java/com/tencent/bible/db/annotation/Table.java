package com.tencent.bible.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An entity class. Raising {@link #version()} makes the table's upgrade listener run the next time
 * the table is opened.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /** Default table name; the class name when empty. */
    String name() default "";

    int version() default 1;
}
