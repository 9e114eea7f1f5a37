/*
 * Handles a click on a play-together card by opening OasisSingleWorkPlayActivity with the bean's
 * tabName as the title. The card's item list is passed through the DataHolder singleton under the
 * key "data", not through the intent.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.content.Intent
import android.view.View
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.play.view.OasisSingleWorkPlayActivity
import com.tencent.gamehelper.utils.DataHolder

/**
 * 一起玩卡片点击事件
 */
internal class TogetherGameItemClickListener(
    private val game: OasisHomeAdapter.OasisAdapterTogetherGame,
    private val bean: OasisHomeBean?
) : View.OnClickListener {
    override fun onClick(v: View?) {

        //跳转单作品播放页进行播放
        val intent = Intent(game.itemView.context, OasisSingleWorkPlayActivity::class.java)
        intent.putExtra("title", bean?.tabName)
        val dataHolder = DataHolder.getInstance()
        // A null bean or item list gives an empty list, so "data" is still set before the activity
        // starts.
        val list = bean?.togoGame?.items ?: arrayListOf()
        dataHolder.setData("data", list)
        // FLAG_ACTIVITY_NEW_TASK allows the start to work even when the item view's context is not
        // an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        game.itemView.context?.startActivity(intent)
    }

}
