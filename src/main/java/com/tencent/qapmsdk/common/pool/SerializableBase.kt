package com.tencent.qapmsdk.common.pool

import com.tencent.qapmsdk.common.util.Entity
import java.io.Serializable

/**
 * Entity base that can be serialized
 */
open class SerializableBase : Entity.EntityBase(), Serializable
