/*
 * Four kinds tagging a SelectionBean's value, set through its type field.
 */
package com.tencent.gamehelper.ui.information.tgl.model

enum class SelectionBeanType{
    STR,
    MONEY,
    FLOAT,
    INT
}
