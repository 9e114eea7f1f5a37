/*
 * Deletes a comment on an information item, sending the comment's user and comment ids parsed to
 * long. On success, if a voice clip is playing, it checks whether that clip belongs to the deleted
 * comment; the clip is found through EmojiGenerator from the comment's extLink. Beyond that, no
 * local state is updated, and failures are not reported.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gvoice.VoiceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserDelInfoCommentScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap<>();
    private Comment mComment;
    public UserDelInfoCommentScene(long iInfoId, Comment comment) {
        this.mComment = comment;
        param.put("gameId", 20004);
        // The constructor reads fields of comment, so a null comment fails here.
        param.put("userId", DataUtil.parseStringToLong(comment.f_userId));
        param.put("commentId", DataUtil.parseStringToLong(comment.f_commentId));
        param.put("iInfoId", iInfoId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String message, JSONObject result) {
        if (errCode == 0 && errSubCode == 0) {
            if (mComment != null) {
                EmojiGenerator mEmojiGenerator = EmojiGenerator.getInstance(GameTools.getInstance().getContext());
                String voiceFileName = mEmojiGenerator.getVoiceFieldId(mComment.extLink);
                // Only a playing clip that matches this comment is stopped; other playback
                // continues.
                if (VoiceHelper.getInstance().isPlaying(voiceFileName)) {
                    VoiceHelper.getInstance().stopPlay();
                }
            }
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/delinfocomment";
    }
}
