/*
 * Handles taps on a user profile header. Each click first looks up the contact for the stored
 * userId and stops if there is none or it is blacklisted, then branches on the clicked view's id.
 * The live mark opens a live stream described by JSON in the contact. Avatar and edit open the
 * own-info editor for the signed-in user, or the head page for anyone else. The three visit-count
 * layouts open visit history unless their hidden flag is set, and the coin item acts on a
 * JSONObject tag. The values of userId and the three flags at click time decide every branch.
 */
package com.tencent.g4p.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.g4p.report.EventReporter;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.router.BannerClickHandler;
import com.tencent.gamehelper.entity.BannerInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.utils.LoginUtil;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHeadView extends FrameLayout implements View.OnClickListener
{
    /**
     * Overwritten with the clicked view's context on each click that passes the contact check, and
     * used by the launches that follow in the same click.
     */
    private Context context;
    private long    userId;
    /**
     * When true, tapping today_num_layout shows the privacy toast instead of opening history;
     * followedHidden and totalHidden do the same for their layouts.
     */
    private boolean todayHidden;
    private boolean followedHidden;
    private boolean totalHidden;

    protected UserHeadView()
    {
        super(null);
    }

    @Override
    public void onClick(View v)
    {
        // This lookup runs before the view id is checked, so an unknown user or one with f_isBlack
        // == 1 turns every button into a no-op, including the avatar.
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        if (appContact == null || appContact.f_isBlack == 1)
        {
            return;
        }
        context = v.getContext();
        int viewID = v.getId();
        // Chooses between editing one's own info and viewing another user's head page in the
        // avatar and edit branches.
        boolean isSelf = (AccountMgr.getInstance().getMyselfUserId() == userId);
        if (viewID == AppResources.Id.live_mark)
        {
            try
            {
                // f_liveInfo must be JSON holding a long anchorId and a string platId; a parse
                // error or a missing key throws JSONException, which is printed, and the tap then
                // does nothing.
                JSONObject infoObj = new JSONObject(appContact.f_liveInfo);
                long anchorId = infoObj.getLong("anchorId");
                String platId = infoObj.getString("platId");
                NormalLiveActivity.startNormalLive(context, -1, anchorId, platId, null, 0, null,null);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // The avatar and edit branches are identical: the self case reports the same event and
            // opens PrivateInfoActivity.
            if (viewID == AppResources.Id.avatar)
            {
                if (isSelf)
                {
                    EventReporter.getInstance().reportEvent(5, 1, 10501001, "");
                    Intent intent = new Intent(context, PrivateInfoActivity.class);
                    context.startActivity(intent);
                }
                else
                {
                    HeadPagerActivity.launchHead(context, userId + "", 0);
                }
            }
            else if (viewID == AppResources.Id.edit)
            {
                if (isSelf)
                {
                    EventReporter.getInstance().reportEvent(5, 1, 10501001, "");
                    Intent intent = new Intent(context, PrivateInfoActivity.class);
                    context.startActivity(intent);
                }
                else
                {
                    HeadPagerActivity.launchHead(context, userId + "", 0);
                }
            }
            else if (viewID == AppResources.Id.followed_layout)
            {
                if(followedHidden)
                {
                    TGTToast.showToast("抱歉，对方已经设置隐私，您没有权限访问");
                }
                else
                {
                    // A zero or negative userId opens nothing and shows no message; the third
                    // argument differs per layout, 0 for followed, 3 for today and 1 for total.
                    if (userId > 0)
                    {
                        VisitHistoryActivity.toVisitHistoryActivity(context, userId, 0);
                    }
                }
            }
            else if (viewID == AppResources.Id.today_num_layout)
            {
                if(todayHidden)
                {
                    TGTToast.showToast("抱歉，对方已经设置隐私，您没有权限访问");
                }
                else
                {
                    if (userId > 0)
                    {
                        VisitHistoryActivity.toVisitHistoryActivity(context, userId, 3);
                    }
                }
            }
            else if (viewID == AppResources.Id.total_num_layout)
            {
                if(totalHidden)
                {
                    TGTToast.showToast("抱歉，对方已经设置隐私，您没有权限访问");
                }
                else
                {
                    if (userId > 0)
                    {
                        VisitHistoryActivity.toVisitHistoryActivity(context, userId, 1);
                    }
                }
            }
            else if (viewID == AppResources.Id.coin_item)
            {
                // The tag must be a JSONObject or null; null skips the tap, and any other type
                // fails this cast.
                JSONObject info = (JSONObject) v.getTag();
                if (info != null)
                {
                    try
                    {
                        // A non-empty androidbutton takes priority: it is wrapped in a BannerInfo
                        // and routed with the game item for id 20004, and url is read only when
                        // androidbutton is empty.
                        String button = info.optString("androidbutton");
                        if (!TextUtils.isEmpty(button))
                        {
                            BannerInfo bannerInfo = new BannerInfo(button);
                            GameItem gameItem = GameManager.getInstance().getGameItemById(20004);
                            BannerClickHandler.handleClick(context, gameItem, bannerInfo);
                        }
                        else
                        {
                            // getString throws when url is absent, which jumps to the catch and
                            // also skips the id report below; for a tag {"url":"x","id":7}, x is
                            // opened and then {"id":7} is reported.
                            String url = info.getString("url");
                            if (!TextUtils.isEmpty(url))
                            {
                                LoginUtil.openUrl(getContext(), " ", url);
                            }
                        }
                        // getInt throws when id is absent, so no event is sent, and an id of 0 is
                        // not reported either.
                        int id = info.getInt("id");
                        if (id != 0)
                        {
                            JSONObject json = new JSONObject();
                            json.put("id", id);
                            EventReporter.getInstance().reportEvent(5, 3, 10503001, json.toString());
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
