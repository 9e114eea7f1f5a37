package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Orders;
import com.tencent.gamehelper.storage.OrderStorage;

/**
 * Pay orders waiting for their result (type 0: red packet), kept in OrderStorage until the
 * pay callback removes them.
 */
public class OrderManager {

    private static volatile OrderManager sInstance;

    public static OrderManager getInstance() {
        if (sInstance == null) {
            synchronized (OrderManager.class) {
                if (sInstance == null) {
                    sInstance = new OrderManager();
                }
            }
        }
        return sInstance;
    }

    private OrderManager() {
    }

    public void addOrder(String orderId, int type, int gameId) {
        Orders order = OrderStorage.getInstance().getOrder(orderId, type);
        if (order == null) {
            order = new Orders();
            order.f_orderId = orderId;
            order.f_type = type;
        }
        order.f_gameId = gameId;
        OrderStorage.getInstance().addOrUpdate(order);
    }

    public Orders getOrder(String orderId, int type) {
        return OrderStorage.getInstance().getOrder(orderId, type);
    }

    public void delOrder(String orderId, int type) {
        if (orderId == null) {
            return;
        }
        OrderStorage.getInstance().deleteOrder(orderId, type);
    }
}
