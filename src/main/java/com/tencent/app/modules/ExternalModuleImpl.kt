/*
 * Implements the IExternallyModule entry points for this module. onInit registers two fragment
 * builders with GlobalFragmentFactory under string keys, and one card item builder with
 * LayoutCenter under the "peakBattleCard" key. The two open methods pass their arguments unchanged
 * to the activity launchers.
 */
package com.tencent.app.modules

import android.content.Context
import com.tencent.g4p.achievement.AchievementActivity
import com.tencent.g4p.sentivity.SubscribeFragment
import com.tencent.g4p.sentivity.person.PersonSensitiveFragment
import com.tencent.gamehelper.GlobalFragmentFactory
import com.tencent.gamehelper.cardfeeds.LayoutCenter
import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem
import com.tencent.gamehelper.cardfeeds.bean.ItemBuilder
import com.tencent.gamehelper.model.PeakBattleItem
import com.tencent.gamehelper.module.interfaces.IExternallyModule
import com.tencent.gamehelper.ui.friendinter.FriendInterActivity
import com.tencent.peakbattle.PeakBattleCardItem

class ExternalModuleImpl : IExternallyModule {
    override fun onInit(applicationContext: Context) {
        // The keys are the names other code passes to GlobalFragmentFactory to look these up; each
        // builder is a shared singleton that creates a new fragment on every build call.
        GlobalFragmentFactory.registerFragment("PersonSensitiveFragment", PersonSensitiveFragmentBuilder.instance)
        GlobalFragmentFactory.registerFragment("SubscribeFragment", SubscribeFragmentBuilder.instance)
        LayoutCenter.getInstance().registerItemBuilder("peakBattleCard", PeakBattleItemBuilder())
    }

    override fun openAchievementActivity(
        context: Context,
        selectTabId: Int,
        taskId: Long,
        userId: Long,
        userName: String,
        reportSourceId: String
    ) {
        AchievementActivity.launch(
            context,
            selectTabId,
            taskId,
            userId,
            userName,
            reportSourceId
        )
    }

    override fun openFriendInter(context: Context?, gameId: Long, roleId: Long, startPage: Int) {
        FriendInterActivity.gotoFriendInterActivity(context, gameId, roleId, startPage)
    }

    /**
     * Holds no state, so the single instance kept in the companion object serves every
     * registration.
     */
    private class PersonSensitiveFragmentBuilder : GlobalFragmentFactory.FragmentBuilder {
        override fun build(): PersonSensitiveFragment {
            return PersonSensitiveFragment()
        }
        companion object {
            val instance: PersonSensitiveFragmentBuilder = PersonSensitiveFragmentBuilder()
        }
    }

    private class SubscribeFragmentBuilder : GlobalFragmentFactory.FragmentBuilder {
        override fun build(): SubscribeFragment {
            return SubscribeFragment()
        }

        companion object {
            val instance: SubscribeFragmentBuilder = SubscribeFragmentBuilder()
        }
    }

    /**
     * Casts the untyped bean to PeakBattleItem, so a bean of any other type routed to
     * "peakBattleCard" throws ClassCastException. The card is then widened back to
     * BaseBeanItem<Any> to fit the generic LayoutCenter contract.
     */
    class PeakBattleItemBuilder : ItemBuilder<Any> {
        override fun build(context: Context, bean: Any): BaseBeanItem<Any> {
            return PeakBattleCardItem(bean as PeakBattleItem) as BaseBeanItem<Any>
        }
    }
}
