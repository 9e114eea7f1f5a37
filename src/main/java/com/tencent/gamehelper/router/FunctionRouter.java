package com.tencent.gamehelper.router;

import android.content.Context;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;

/**
 * Opens a function-button target: the request (a {@link HomePageFunction}, or its JSON as
 * object or text) goes to {@link ButtonHandler#handleButtonClick}.
 */
public class FunctionRouter {

    public static void route(Context context, Object request) {
        HomePageFunction function = toFunction(request);
        if (context != null && function != null) {
            ButtonHandler.handleButtonClick(context, function);
        }
    }

    public static void open(Context context, Object request) {
        route(context, request);
    }

    static HomePageFunction toFunction(Object request) {
        if (request == null || request instanceof HomePageFunction) {
            return (HomePageFunction) request;
        }
        return new HomePageFunction(request);
    }
}
