/*
 * Loads items for a builder from context, arguments and a tag, reporting through a callback.
 */
package com.tencent.dslist;

import android.content.Context;
import android.os.Bundle;

public interface ItemLoader {
    void load(Context context, Bundle args, ItemBuilder builder, boolean oldDataExists, Object tag, Callback2<Object> loadCallback);
}
