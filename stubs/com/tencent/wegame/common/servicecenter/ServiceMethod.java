// Stand-in for the WeGame common service center (com.tencent.wegame.common.servicecenter): marks a
// handler method of a service by name.
package com.tencent.wegame.common.servicecenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServiceMethod {
    String name();
}
