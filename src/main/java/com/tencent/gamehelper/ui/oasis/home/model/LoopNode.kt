/*
 * A node in a singly linked ring; a lone node links to itself.
 */
package com.tencent.gamehelper.ui.oasis.home.model

/**
 * 单向循环链表节点
 *
 */
class LoopNode(var value: OasisItemBean = OasisItemBean()) {

  var next: LoopNode = this

  fun after(node: LoopNode){
    next = node
  }

  fun next(): LoopNode{
    return next
  }

}
