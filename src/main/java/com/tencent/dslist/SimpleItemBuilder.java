/*
 * Adds no members, so it behaves the same as ItemBuilder.
 */
package com.tencent.dslist;

public class SimpleItemBuilder extends ItemBuilder{}
