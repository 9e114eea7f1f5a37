/*
 * Opens the single-work play screen for the new-game section. The title goes in as an intent extra
 * and the game list goes through the shared DataHolder under the key "data".
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.content.Intent
import android.view.View

import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.play.view.OasisSingleWorkPlayActivity
import com.tencent.gamehelper.utils.DataHolder

import java.util.ArrayList

class NewGameClickListener(
    private val game: OasisHomeAdapter.OasisAdapterNewGame,
    private val bean: OasisHomeBean?
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(game.itemView.context, OasisSingleWorkPlayActivity::class.java)
        intent.putExtra("title", bean?.tabName)
        // The list is handed over through DataHolder instead of the intent; a missing bean or list
        // stores an empty list, so a list is stored on every click.
        DataHolder.getInstance().setData("data", (bean?.newGame?.items ?: ArrayList<Any>()))
        // NEW_TASK lets the start work when the item view's context is not an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        game.itemView.context?.startActivity(intent)
    }

}
