/*
 * Callback that receives events published for the class it was registered under.
 */
package com.tencent.tga.liveplugin.base.notification;

public interface Subscriber<T> {

    void onEvent(T event);

}
