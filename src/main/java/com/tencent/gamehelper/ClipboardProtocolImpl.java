/*
 * Decides, for a given Activity, how clipboard handling should behave. It reports whether the
 * screen is one of the startup screens (welcome, login, guide) that should wait for the main
 * screen, whether the screen may read the clipboard, and whether it is the main screen. Each
 * answer is a check on the activity's type only, and a few cases are handed to other PGProtocol
 * sub-protocols for screens whose classes are not imported here. No state is kept between calls.
 */
package com.tencent.gamehelper;

import android.app.Activity;

import com.tencent.g4p.dazi.activity.PartnerGreetingActivity;
import com.tencent.g4p.friend.search.FriendChatHistorySearchActivity;
import com.tencent.g4p.friend.search.UserSearchActivity;
import com.tencent.g4p.infobundle.InfoBundleEditActivity;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.g4p.square.view.GroupSearchActivity2;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.ui.chat.GroupChatSettingActivity;
import com.tencent.gamehelper.ui.chatteam.ChatTeamRoomActivity;
import com.tencent.gamehelper.ui.information.tgl.TglAutoReplyActivity;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.GuideActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.moment.MomentTopicSelectActivity;
import com.tencent.gamehelper.ui.moment.VoteCreateActivity;
import com.tencent.gamehelper.ui.moment2.ReplyActivity;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.ui.strategy.StrategySearchActivity;

public class ClipboardProtocolImpl implements PGProtocol.IClipboardProtocol {

    @Override
    public boolean checkActivityWaitToMain(Activity activity) {
        // instanceof also matches subclasses, and a null activity yields false here.
        return activity instanceof WelcomeActivity ||
                activity instanceof LoginActivity ||
                activity instanceof GuideActivity;
    }

    @Override
    public boolean checkActivityCanReadClipboard(Activity activity) {
        // An allow-list evaluated left to right with short-circuiting, so the PGProtocol lookups
        // run only when every earlier instanceof test has failed. The two getClass() comparisons
        // match only the exact class returned by the info-feeds protocol, unlike instanceof, so
        // subclasses of those screens are not allowed. activity must be non-null once evaluation
        // reaches getClass(). Any screen not listed returns false, so a new screen must get its
        // own test here.
        return activity instanceof MainActivity ||
                activity instanceof ChatTeamRoomActivity ||
                activity instanceof PrivateInfoActivity ||
                activity instanceof GroupChatSettingActivity ||
                activity instanceof GroupSearchActivity2 ||
                activity instanceof UserSearchActivity ||
                activity instanceof RemarkActivity ||
                activity instanceof InfoBundleEditActivity ||
                activity.getClass() == PGProtocol.getInfoFeedsProtocol().getRecommendVideoClass() ||
                activity.getClass() == PGProtocol.getInfoFeedsProtocol().getInformationDetailClass() ||
                PGProtocol.getInfoFeedsProtocol().isCommentListActivity(activity) ||
                activity instanceof NormalLiveActivity ||
                activity instanceof ReplyActivity ||
                activity instanceof SingleMomentActivity ||
                activity instanceof ImmersionVideoListActivity ||
                activity instanceof MomentTopicSelectActivity ||
                activity instanceof VoteCreateActivity ||
                PGProtocol.getOasisProtocol().checkoutIsOasisDetailsActivity(activity) ||
                activity instanceof TglAutoReplyActivity ||
                activity instanceof PartnerGreetingActivity ||
                PGProtocol.getSearchProtocol().isGlobalSearchPage(activity)  ||
                activity instanceof FriendChatHistorySearchActivity ||
                activity instanceof StrategySearchActivity;
    }

    @Override
    public boolean isMainActivity(Activity activity) {
        // Also true for subclasses of MainActivity.
        return activity instanceof MainActivity;
    }
}
