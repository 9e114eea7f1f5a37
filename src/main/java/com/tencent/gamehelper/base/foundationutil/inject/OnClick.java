/*
 * Runtime-retained method annotation whose value is a view id; InjectUtil.injectOnClickFromClass
 * calls the method with the clicked view.
 */
package com.tencent.gamehelper.base.foundationutil.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    public int value();
}
