/*
 * Declares one method that builds a single object from any number of arguments.
 */
package com.tencent.gamehelper.cardfeeds.bean;

public interface DataBuilder {
    Object build(Object... data);
}
