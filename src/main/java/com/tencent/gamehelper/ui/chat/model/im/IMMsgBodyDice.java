/*
 * Dice payload holding one int face value, and nothing here enforces its range.
 */
package com.tencent.gamehelper.ui.chat.model.im;

/**
 * 骰子
 */
public class IMMsgBodyDice {

    public int diceValue; // 骰子的点数（1~6）
}
