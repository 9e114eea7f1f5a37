package com.tencent.bible.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary key field; its column is named after the field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    /** The application assigns the key. */
    int ASSIGNED = 1;
    /** The database assigns an increasing integer key on insert (a key of 0 means unsaved). */
    int AUTO_INCREMENT = 3;

    int strategy() default ASSIGNED;
}
