/*
 * Callback contract for opening an image-select dialog for a vote type and position, or for
 * refreshing the create button.
 */
package com.tencent.gamehelper.ui.moment.vote

import com.tencent.gamehelper.ui.moment.VoteCreateFragment

interface IVoteListener {
    fun showImageSelectDialog(type : VoteCreateFragment.VOTE_TYPE, pos : Int)
    fun updateCreateBtn()
}
