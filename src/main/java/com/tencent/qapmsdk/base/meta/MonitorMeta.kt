package com.tencent.qapmsdk.base.meta

import com.tencent.qapmsdk.common.util.Entity

/**
 * Monitoring data basic structure
 */
abstract class MonitorMeta : Entity.EntityBase() {


}
