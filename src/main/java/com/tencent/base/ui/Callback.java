package com.tencent.base.ui;

/**
 * Single-result callback; the same contract as Callback2.
 */
public interface Callback<T> extends Callback2<T> {
}
