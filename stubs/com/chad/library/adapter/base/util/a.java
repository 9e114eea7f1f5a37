// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library): obfuscated name of MultiTypeDelegate.
package com.chad.library.adapter.base.util;

/** MultiTypeDelegate under its obfuscated name. */
public abstract class a<T> extends MultiTypeDelegate<T> {
}
