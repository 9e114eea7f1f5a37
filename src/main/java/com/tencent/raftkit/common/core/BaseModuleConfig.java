/*
 * Empty serializable base type for the per-module configuration objects.
 */
package com.tencent.raftkit.common.core;

import java.io.Serializable;

public class BaseModuleConfig implements Serializable {

}
