/*
 * Runtime-retained class annotation whose int value is a layout id, which
 * InjectUtil.getContentLayoutId reads back by reflection.
 */
package com.tencent.gamehelper.base.foundationutil.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * contentView标记，标记到类上，指定该类的布局id
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    public int value();
}
