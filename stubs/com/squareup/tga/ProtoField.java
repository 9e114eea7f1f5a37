// Stand-in for the unserved renamed Wire 1.x runtime (com.squareup.tga): only the members this app calls.
package com.squareup.tga;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a Message subclass with its protobuf tag, type and label. The codec reads these
 * at run time. messageType names the element class of a repeated message field; otherwise the
 * field's declared type (or its List element type) is used.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoField {
    int tag();

    Message.Datatype type() default Message.Datatype.MESSAGE;

    Message.Label label() default Message.Label.OPTIONAL;

    Class<? extends Message> messageType() default Message.class;
}
