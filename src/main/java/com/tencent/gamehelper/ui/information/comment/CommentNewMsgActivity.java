/*
 * Shows the list of new comment messages. The base list activity supplies the screen and the
 * paging, and this class plugs in a CommentNewMsgAdapter bound to itself and no refresh listener.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.os.Bundle;

import com.tencent.gamehelper.ui.common.BaseNewMsgListActivity;
import com.tencent.gamehelper.ui.common.BaseNewMsgListAdapter;
import com.tencent.gamehelper.ui.common.BaseOnRefreshListener;

public class CommentNewMsgActivity extends BaseNewMsgListActivity{

    @Override
    protected BaseNewMsgListAdapter getListAdapter(){
        // Gets this activity, which the rows' profile jumps need.
        return new CommentNewMsgAdapter(this);
    }

    @Override
    protected void onPgCreate(Bundle bundle){
        super.onPgCreate(bundle);
    }

    @Override protected BaseOnRefreshListener getBaseOnRefreshListener(){
        return null;
    }

}
