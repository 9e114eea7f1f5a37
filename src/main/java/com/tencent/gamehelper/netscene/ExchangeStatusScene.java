package com.tencent.gamehelper.netscene;

/**
 * Asks again for the exchange of a red-packet order; same request as {@link RetryExchangeScene}.
 */
public class ExchangeStatusScene extends RetryExchangeScene {

    public ExchangeStatusScene(int gameId, long roleId, String orderId) {
        super(gameId, roleId, orderId);
    }
}
