/*
 * A single overlay bar that shows the current gang-up team as "members/size" and opens the
 * team-invite chat when tapped, built on FloatingBarBaseView2. show takes the team from
 * GangUpManager; while shown, the view listens on the long connection for commands 3015 and 3022.
 * A 3015 payload is parsed as JSON to replace teamInfo and, when the member count changes, updates
 * the text and style, blinking when the team reaches its configured size; 3022 restarts the blink.
 * hide unregisters the listeners and drops the singleton, so the next getInstance builds a fresh
 * view and pending blink runnables stop.
 */
package com.tencent.g4p.chat.floatingbar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.floatingbar.FloatingBarBaseView2;
import com.tencent.g4p.chat.model.TeamGetInfoModel;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.TeamSizeCfgInfo;
import com.tencent.game.utils.GsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.chat.ChatActivity;

public class FloatingBarView extends FloatingBarBaseView2 implements PGLongConnectionHelper.PGAccessInterface
{
    private static FloatingBarView instance;
    private ImageView teamIconView;
    private TextView teamMemberText;
    private GangUpTeamData teamInfo;
    /**
     * Member count currently displayed; incoming counts are compared with it to detect joins and
     * leaves.
     */
    private int lastPlayerCount;

    /**
     * Toggles left in the current blink; reset to 5 before each startBlink.
     */
    private int blinkCount = 5;
    private boolean blinkState = false;
    /**
     * Raised by every startBlink and when the team drops below full, so runnables from an older
     * blink see a mismatch and stop.
     */
    private int blinkGeneration = 0;

    /**
     * Lazily creates the view; after hide clears instance this returns a new object.
     */
    public synchronized static FloatingBarView getInstance()
    {
        if (instance == null) {
            instance = new FloatingBarView();
        }
        return instance;
    }

    private FloatingBarView()
    {
        super();
    }

    @Override
    protected void initView()
    {
        rootView = LayoutInflater.from(mContext).inflate(AppResources.Layout2.layout_floating_bar, null);
        teamIconView = (ImageView) rootView.findViewById(AppResources.ViewIds.iv_team_icon);
        teamMemberText = (TextView) rootView.findViewById(AppResources.ViewIds.tv_team_mem);
    }

    @Override
    protected void initLayoutParams()
    {
        super.initLayoutParams();
        // Integer division runs first, e.g. mHeight 1001 gives 1001/5=200, then 600.
        mLayoutParams.y = mHeight / 5 * 3;
    }

    @Override
    protected void onClickBar()
    {
        if (GangUpManager.getInstance().getTeamData() != null) {
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("KEY_CHAT_SCENES", "TEAM_INVITE_CHAT_SCENES");
            // The flag lets startActivity work when mContext is not an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void show(Activity activity, boolean checkPermission)
    {
        // With no team the view hides, which also clears the singleton; with a dead activity it
        // only logs and leaves state as is.
        teamInfo = GangUpManager.getInstance().getTeamData();
        if (teamInfo == null) {
            TLog.e("FloatingBarView", "team info is null");
            hide();
        } else if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            TLog.e("FloatingBarView", "activity is not running");
        } else {
            lastPlayerCount = teamInfo.playerList.size();
            super.show(activity, checkPermission);
        }
    }

    @Override
    protected void _doShow(IBinder token)
    {
        try {
            // Listeners are dropped before the base show and added back after it, so each pass
            // ends with one fresh pair of registrations.
            PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3015, this);
            PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3022, this);
            super._doShow(token);
            PGLongConnectionHelper.getInstance().registerPGAccessListener(3015, this);
            PGLongConnectionHelper.getInstance().registerPGAccessListener(3022, this);
            // Fills text and style from lastPlayerCount set in show; any exception in this
            // sequence is logged rather than thrown.
            refreshTeamInfo();
            TeamSizeCfgInfo teamSizeCfgInfo = GangUpManager.getInstance().getTeamSizeCfg(teamInfo.teamOption.teamSizeType);
            if (teamSizeCfgInfo != null && lastPlayerCount == teamSizeCfgInfo.getSize()) {
                setFullStyle();
            }
        } catch (Exception e) {
            TLog.e("FloatingBarView", e.getMessage());
        }
    }

    @Override
    public void hide()
    {
        TLog.e("FloatingBarView", "hide");
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3015, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3022, this);
        // Clearing instance makes isShowing false and makes pending blink runnables exit.
        instance = null;
        teamIconView = null;
        teamMemberText = null;
        super.hide();
    }

    private void refreshTeamInfo()
    {
        // Without a size config neither text nor style changes; e.g. 3 members of 4 shows "3/4" in
        // normal style, 4 of 4 in full style.
        TeamSizeCfgInfo teamSizeCfgInfo = GangUpManager.getInstance().getTeamSizeCfg(teamInfo.teamOption.teamSizeType);
        if (teamSizeCfgInfo != null) {
            if (teamSizeCfgInfo.getSize() == lastPlayerCount) {
                setFullStyle();
            } else {
                setNormalStyle();
            }
            teamMemberText.setText(lastPlayerCount + "/" + teamSizeCfgInfo.getSize());
        }
    }

    private void setNormalStyle()
    {
        teamIconView.setBackgroundResource(AppResources.DrawableRes2.team_icon_team);
        teamMemberText.setTextColor(Color.parseColor("#FFBA00"));
        ((GradientDrawable)rootView.getBackground()).setColor(Color.parseColor("#ffffff"));
    }

    private void setFullStyle()
    {
        teamIconView.setBackgroundResource(AppResources.DrawableRes2.team_icon_team2);
        teamMemberText.setTextColor(Color.parseColor("#ffffff"));
        ((GradientDrawable)rootView.getBackground()).setColor(Color.parseColor("#FFBA00"));
    }

    // Alternates the two styles every 500 ms until blinkCount runs out, then stays on the full style
    private void startBlink()
    {
        // The captured generation ties this chain to one blink; a newer startBlink or a drop below
        // full ends it.
        final int generation = ++blinkGeneration;
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (instance != FloatingBarView.this || generation != blinkGeneration) {
                    return;
                }
                // From blinkCount 5 and blinkState false the runs go full, normal, full, normal,
                // full, then full at 0, about three seconds; if blinkState is still true from an
                // earlier blink, the sequence starts on normal.
                if (blinkCount == 0) {
                    setFullStyle();
                    blinkState = true;
                    return;
                }
                if (blinkState) {
                    setNormalStyle();
                } else {
                    setFullStyle();
                }
                blinkState = !blinkState;
                blinkCount--;
                MainThreadHandler.getInstance().postDelayed(this, 500);
            }
        }, 500);
    }

    /**
     * True from getInstance until hide, whether or not the bar is on screen.
     */
    public static boolean isShowing()
    {
        return instance != null;
    }

    @Override
    public void onReceivePGAccessMessage(int dataCommand, int seq, byte[] data)
    {
        switch (dataCommand) {
            case 3015:
                try {
                    // Decodes the bytes with the platform default charset.
                    String jsonStr = new String(data);
                    TeamGetInfoModel teamGetInfoModel = GsonUtil.fromJson(jsonStr, TeamGetInfoModel.class);
                    teamInfo = teamGetInfoModel.team;
                    // If no size config exists, getSize below throws and the catch logs it.
                    TeamSizeCfgInfo teamSizeCfgInfo = GangUpManager.getInstance().getTeamSizeCfg(teamGetInfoModel.team.teamOption.teamSizeType);
                    // Only a change in member count acts; teamInfo is replaced either way.
                    if (lastPlayerCount != teamInfo.playerList.size()) {
                        blinkCount = 5;
                        lastPlayerCount = teamInfo.playerList.size();
                        refreshTeamInfo();
                        if (lastPlayerCount == teamSizeCfgInfo.getSize()) {
                            startBlink();
                        } else {
                            // Cancels any blink still running so the normal style set next stays.
                            blinkGeneration++;
                            setNormalStyle();
                        }
                    }
                } catch (Exception e) {
                    TLog.e("FloatingBarView", e.getMessage());
                }
                break;
            case 3022:
                try {
                    // Restarts the blink whatever the member count is.
                    blinkCount = 5;
                    startBlink();
                } catch (Exception e) {
                    TLog.e("FloatingBarView", e.getMessage());
                }
                break;
            default:
                break;
        }
    }
}
