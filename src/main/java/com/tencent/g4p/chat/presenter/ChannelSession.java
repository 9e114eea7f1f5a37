/*
 * Process-wide singleton that runs the user's channel session over the long connection. It sends
 * join and leave requests and handles their replies. It also receives pushed channel chat messages
 * on command 2005, which it listens for from construction onward. The 2002 and 2003 listeners are
 * registered only around a join or leave request. A successful join reply is kept as enterModel,
 * whose selfInfo then drives decoding and filtering of pushed messages into HallChatPresent2's
 * shared per-channel cache. Results reach the UI only through the ON_ENTER_CHANNEL and
 * ON_CHANNEL_CHAT_NOTIFY events.
 */
package com.tencent.g4p.chat.presenter;

import com.tencent.common.util.executor.TaskExecutor;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.floatingbar.ChatManager;
import com.tencent.g4p.chat.model.EnterChannelModel;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.game.utils.GsonUtil;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;

public class ChannelSession implements PGLongConnectionHelper.PGAccessInterface {
    private static ChannelSession instance;

    private EnterChannelModel enterModel = null;

    private final Object joinLock = new Object();
    /**
     * Incremented by each requestJoin. A join reply removes the 2002 listener only if no newer
     * join was requested in between, so a stale reply cannot remove the listener a later join
     * still needs.
     */
    private volatile int joinGeneration = 0;

    public static synchronized ChannelSession getInstance() {
        if (instance == null) {
            instance = new ChannelSession();
        }
        return instance;
    }

    private boolean active = false;

    public boolean isActive() {
        return active;
    }

    /**
     * Passing true leaves the channel recorded in GangUpManager, if any (-1 means none), and
     * resets the floating-bar chat state. Passing false only sets the flag, as a successful join
     * reply does.
     */
    public void setActive(boolean isActive) {
        this.active = isActive;
        if (isActive) {
            long channelId = GangUpManager.getInstance().getCurrentChannelId();
            if (channelId != -1) {
                requestLeave(channelId);
                GangUpManager.getInstance().setCurrentChannelId(-1);
                ChatManager.getInstance().clear();
                ChatManager.setNewMsgFlag(false);
            }
        }
    }

    private ChannelSession() {
        registerListener();
    }

    public void registerListener() {
        // Registered once at construction and not removed anywhere in this class, so pushed chat
        // messages arrive for the life of the singleton.
        PGLongConnectionHelper.getInstance().registerPGAccessListener(2005, this);
    }


    public void requestJoin(long channelId) {
        synchronized (joinLock) {
            joinGeneration++;
            // Unregistering first keeps this object registered only once for 2002 even when joins
            // repeat.
            PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(2002, this);
            PGLongConnectionHelper.getInstance().registerPGAccessListener(2002, this);
        }
        // The flag sent with the join is false when nothing is cached for the channel yet and true
        // otherwise.
        if (HallChatPresent2.getChannelMessages(channelId).size() == 0) {
            ChatUtils.sendJoinChannel(channelId, false);
        } else
            ChatUtils.sendJoinChannel(channelId, true);
    }

    public void requestLeave(long channelId) {
        // Same re-registration pattern as requestJoin; the 2003 listener is removed when the leave
        // reply arrives.
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(2003, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(2003, this);
        ChatUtils.sendLeaveChannel(channelId);
    }

    public EnterChannelModel getEnterModel() {
        return enterModel;
    }

    @Override
    public void onReceivePGAccessMessage(int cmdId, int seqId, byte[] data) {

        switch (cmdId) {
            case 2002:

                // Read when the reply arrives; the deferred task compares it with the counter
                // under joinLock.
                final int joinGenerationAtReply = joinGeneration;
                // Unregistration is deferred to TaskExecutor, so it happens outside this callback.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (joinLock) {
                            if (joinGenerationAtReply == joinGeneration) {
                                PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(2002, ChannelSession.this);
                            }
                        }
                    }
                });

                EnterChannelModel model = null;
                try {
                    // A parse failure leaves model null, and the null is still dispatched below so
                    // listeners can report the failure.
                    model = GsonUtil.fromJson(new String(data), EnterChannelModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (model != null && model.retCode == 0) {
                    enterModel = model;
                    ChannelSession.getInstance().setActive(false);
                }

                EventDispatcher.getInstance().sendEvent(EventId.ON_ENTER_CHANNEL, model);
                break;
            case 2003:
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(2003, ChannelSession.this);
                    }
                });
                // Any leave reply clears enterModel regardless of its content, so later pushes are
                // decoded without selfInfo.
                enterModel = null;
                break;
            case 2005:

                MsgInfoV2.ChannelUser selfInfo = (enterModel != null && enterModel.selfInfo != null) ? enterModel.selfInfo : null;
                MsgInfoV2.MsginfoWrapper wrapper = ChatUtils.decodePacketMsg(data, 0, selfInfo);
                // Types 1 and 2 are always kept. Any other message is kept only when selfInfo is
                // known and the sender is someone else, so without selfInfo such messages are
                // dropped.
                if (wrapper != null && (wrapper.type == 2 || wrapper.type == 1 || (selfInfo != null && wrapper.msgInfo.sender.userId != selfInfo.userId))) {
                    HallChatPresent2.cacheMessage(wrapper);

                    if (ChatManager.shouldCountUnread()) {
                        ChatManager.setUnreadCount(ChatManager.getUnreadCount() + 1);
                    }

                    EventDispatcher.getInstance().sendEvent(EventId.ON_CHANNEL_CHAT_NOTIFY, wrapper);

                }
                break;
            default:
                break;

        }
    }

    public void clearEnterModel() {
        enterModel = null;
    }
}
