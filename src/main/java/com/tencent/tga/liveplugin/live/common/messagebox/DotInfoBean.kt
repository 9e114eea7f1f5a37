/*
 * Pairs a DotContent with an id and a valid_time; toString nests the content's JSON inside its
 * own.
 */
package com.tencent.tga.liveplugin.live.common.messagebox

class DotInfoBean(var dot_id: String, var valid_time: Long, var dot_content: DotContent) {
    override fun toString(): String {
        return "{\"dot_id\":\"$dot_id\",\"valid_time\":\"$valid_time\",\"dot_content\":${dot_content}}"
    }
}
