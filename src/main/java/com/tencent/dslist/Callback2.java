/*
 * Marker interface typed by a result; it declares no methods.
 */
package com.tencent.dslist;

public interface Callback2<Result> {
}
