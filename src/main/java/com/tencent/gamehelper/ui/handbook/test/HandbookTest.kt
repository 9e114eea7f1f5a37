/*
 * Declares a class whose companion holds one function, sss, with an empty body.
 */
package com.tencent.gamehelper.ui.handbook.test

class HandbookTest {

    companion object {
        fun sss() {
        }
    }
}
