/*
 * Field annotation kept at runtime so reflection can read a column's default value and its
 * primary-key flag.
 */
package com.tencent.gamehelper.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})  
@Retention(RetentionPolicy.RUNTIME)  
public @interface DBFieldAnnotation {
	public abstract String defValue();
	public abstract int primaryKey() default 0;//0表示非主键
}
