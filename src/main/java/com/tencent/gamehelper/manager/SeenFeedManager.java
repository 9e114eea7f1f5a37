/*
 * Abstract class with no members, so it can only be subclassed.
 */
package com.tencent.gamehelper.manager;

public abstract class SeenFeedManager {
}
