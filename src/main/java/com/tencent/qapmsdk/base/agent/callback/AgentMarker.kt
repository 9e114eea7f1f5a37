package com.tencent.qapmsdk.base.agent.callback

/**
 * Agent callback mark
 */
interface AgentMarker {

}
