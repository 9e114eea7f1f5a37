/*
 * Traffic kinds covering transmit and receive, each also as a total.
 */
package com.tencent.xriversdk.types

enum class TrafficType {
    TYPE_NULL, TYPE_TX, TYPE_RX, TYPE_TX_TOTAL, TYPE_RX_TOTAL
}
