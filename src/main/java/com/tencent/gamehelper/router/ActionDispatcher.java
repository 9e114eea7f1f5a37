package com.tencent.gamehelper.router;

import android.content.Context;

/**
 * Runs the button action carried by a list item; see {@link FunctionRouter}.
 */
public class ActionDispatcher {

    public static void dispatch(Context context, Object actionData) {
        FunctionRouter.route(context, actionData);
    }
}
