/*
 * Its constructor does nothing but write an info log entry tagged with the class's name.
 */
package com.tencent.gamehelper.webview.jsfuncimplement;

import com.tencent.mars.xlog.Log;

//用于实现javascript提供的方法
public class BaseJSFuncImplement {
    public BaseJSFuncImplement() {
        Log.i(BaseJSFuncImplement.class.getName(), "JSFuncImplement init");
    }
}
