/*
 * Payload for IMMT_DICE_MSG messages, carried in IMMsgBody.dice.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgBodyDice {
    public int diceValue;       //掷骰子的值
}
