/*
 * Process-wide store of official messages, added one at a time and looked up by message id.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import com.tencent.gamehelper.model.MsgInfo;

import java.util.ArrayList;

/**
 * 保存新到的官方消息，可按消息 id 取回
 */
public class OfficialNewMsgInfoCollection {

    private OfficialNewMsgInfoCollection() {
        // 不允许外部构造出来
    }
    
    private static class SingletonHolder {
        /**
         * Created once, on the first getInstance call, when SingletonHolder is initialized.
         */
        private static final OfficialNewMsgInfoCollection sIntance = new OfficialNewMsgInfoCollection();
    }
    
    public static OfficialNewMsgInfoCollection getInstance() {
        return SingletonHolder.sIntance;
    }

    private ArrayList<MsgInfo> mMsgInfos = new ArrayList<>();

    /**
     * 取得记录
     */
    public synchronized MsgInfo getNewOfficialMsg(long msgId) {
        synchronized (mMsgInfos) {
            // A linear scan that returns the first entry whose f_msgId matches, or null when none
            // does; because duplicates can be added, later copies with the same id are never
            // returned.
            for (int i = 0; i < mMsgInfos.size(); i++) {
                MsgInfo msgIf = mMsgInfos.get(i);
                if (msgIf != null && msgIf.f_msgId == msgId) {
                    return msgIf;
                }
            }
        }
        return null;
    }

    /**
     * 压入点记录
     */
    public void putNewOfficialMsg(MsgInfo msg) {
        // Null messages are ignored. No method here removes entries, so each put adds to the list
        // for the life of the process.
        if (msg == null) {
            return;
        }
        synchronized (mMsgInfos) {
            mMsgInfos.add(msg);
        }
    }

}
