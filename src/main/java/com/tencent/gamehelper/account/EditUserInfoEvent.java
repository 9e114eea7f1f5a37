/*
 * Declares an empty type that holds no fields or methods.
 */
package com.tencent.gamehelper.account;

public class EditUserInfoEvent {
}
