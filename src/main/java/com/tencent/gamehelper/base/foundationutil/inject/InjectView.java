/*
 * Runtime-retained field annotation carrying a view id; InjectUtil and Injector scan declared
 * fields for it and assign the view found under that id.
 */
package com.tencent.gamehelper.base.foundationutil.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入一个标记为{@link InjectView}的成员View，一般要在setContentView之后调用
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int value();
}
