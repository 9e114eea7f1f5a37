package com.tencent.gamehelper.entity;

/**
 * Placeholder entry of a role card list: the slot where a role can still be added.
 */
public class EmptyRoleEntry {
}
