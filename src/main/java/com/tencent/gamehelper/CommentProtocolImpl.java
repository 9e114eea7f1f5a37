/*
 * Adapts PGProtocol.ICommentProtocol to the CommentCheckManager singleton: every method forwards
 * its arguments unchanged and returns the manager's result, so all comment-check behaviour lives
 * in that manager.
 */
package com.tencent.gamehelper;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.manager.CommentCheckManager;

public class CommentProtocolImpl implements PGProtocol.ICommentProtocol {
    @Override
    public boolean beforeClickCommentCheck(final Context context, boolean allowSonLevelReply) {
        return CommentCheckManager.getInstance().beforeClickCommentCheck(context, allowSonLevelReply);
    }

    @Override
    public void setCommentHint(int commentType, TextView commentEditTV, String articleId) {
        CommentCheckManager.getInstance().setCommentHint(commentType, commentEditTV, articleId);
    }

    /**
     * Overload that also passes a tab string through to the manager; the two-argument version
     * supplies none.
     */
    @Override
    public boolean beforeClickCommentCheck(Context context, boolean allowSonLevelReply, String tab) {
        return CommentCheckManager.getInstance().beforeClickCommentCheck(context, allowSonLevelReply, tab);
    }
}
