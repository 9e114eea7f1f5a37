package com.tencent.qapmsdk.base.agent

/**
 * Different scenario task type
 */
enum class AgentType private constructor() {
  /**
   * Started the task
   */
  AGENT_START_UP,
  /**
   * Page display task
   */
  AGENT_PAGE,
  /**
   * Main thread task sampling
   */
  AGENT_LOOPER
}
