package com.tencent.qapmsdk.common.pool

/**
 *
 * Recycles and contains some objects
 *
 */
interface ObjectPool {
  /**
   * Recycle some object
   *
   * @param obj The target to be recycled
   */
  fun put(obj: Any)

  /**
   * Whether To recycle in the resource pool
   *
   * @param obj the object to look up
   * @return true if the pool contains obj,
   * otherwise false
   */
  operator fun contains(obj: Any): Boolean
}
