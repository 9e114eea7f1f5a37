package com.tencent.gvoice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Turns voice engine callbacks into messages for GvoiceHelper's handler:
 * 1000 joined room (arg1 code, arg2 member), 1001 quit room (arg1 code), 1003 upload
 * (arg1 code, fileId, filePath), 1004 download (arg1 code, fileId, filePath), 1005 playback done
 * (filePath), 1006 status update (arg1 status, arg2 member), 1008 speech to text (arg1 code, rstt,
 * fileId), 1009 member voice (arg1 member, arg2 status), 1010 message key applied (arg1 code).
 */
public class EngineNotifyFactory extends GVoiceNotifyAdapter {

    private final Handler handler;

    private EngineNotifyFactory(Handler handler) {
        this.handler = handler;
    }

    public static EngineNotifyFactory create(Handler handler) {
        return new EngineNotifyFactory(handler);
    }

    private void send(int what, int arg1, int arg2, Bundle data) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, arg1, arg2);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    private static Bundle file(String fileId, String filePath) {
        Bundle b = new Bundle();
        b.putString("fileId", fileId);
        b.putString("filePath", filePath);
        return b;
    }

    @Override
    public void OnJoinRoom(int completeCode, String roomName, int memberID) {
        Bundle b = new Bundle();
        b.putString("roomName", roomName);
        send(1000, completeCode, memberID, b);
    }

    @Override
    public void OnQuitRoom(int completeCode, String roomName) {
        Bundle b = new Bundle();
        b.putString("roomName", roomName);
        send(1001, completeCode, 0, b);
    }

    @Override
    public void OnUploadFile(int completeCode, String filePath, String fileID) {
        send(1003, completeCode, 0, file(fileID, filePath));
    }

    @Override
    public void OnDownloadFile(int completeCode, String filePath, String fileID) {
        send(1004, completeCode, 0, file(fileID, filePath));
    }

    @Override
    public void OnPlayRecordedFile(int completeCode, String filePath) {
        send(1005, completeCode, 0, file(null, filePath));
    }

    @Override
    public void OnStatusUpdate(int status, String roomName, int memberID) {
        send(1006, status, memberID, null);
    }

    @Override
    public void OnSpeechToText(int completeCode, String fileID, String result) {
        Bundle b = file(fileID, null);
        b.putString("rstt", result);
        send(1008, completeCode, 0, b);
    }

    @Override
    public void OnMemberVoice(int[] members, int count) {
        // members holds pairs (member id, status).
        if (members == null) {
            return;
        }
        for (int i = 0; i + 1 < members.length && i / 2 < count; i += 2) {
            send(1009, members[i], members[i + 1], null);
        }
    }

    @Override
    public void OnApplyMessageKey(int completeCode) {
        send(1010, completeCode, 0, null);
    }
}
