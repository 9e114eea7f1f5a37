/*
 * Shows a role's card in a list: on creation the activity binds an adapter to the current game,
 * then requests that role's card over the network and appends the returned JSON as one text row.
 * Tapping a row parses that text back and passes it, with the row's career label, to RoleCardUtil.
 * If there is no current game, the activity finishes before any request is made. cardList is
 * shared by the adapter, the click listener and the network callback, and the callback changes it
 * only on the UI thread.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.ui.adapter.CommentRoleAdapter;
import com.tencent.gamehelper.utils.RoleCardUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentRoleCardActivity extends BaseActivity {

    private ProgressBar progressBar;
    /**
     * Each entry is one card's JSON text, stored as a string and parsed again when its row is
     * tapped.
     */
    private List<String> cardList = new ArrayList<>();
    private CommentRoleAdapter adapter;
    private int gameId;
    private long roleId;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                String roleCard = cardList.get(position);
                View careerView = view.findViewById(AppResources.IdRes.tgt_myrole_tv_career);
                // Falls back to an empty career when the row has no such view or it is not a
                // TextView.
                String career = careerView instanceof TextView ? ((TextView) careerView).getText().toString() : "";
                JSONObject jsonObject = new JSONObject(roleCard);
                RoleCardUtil.onRoleCardSelected(jsonObject, career);
            } catch (Exception e) {
                // Malformed JSON or an out-of-range position is logged and the tap is ignored.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_comment_role_card);
        initList();
        // initList finishes the activity when there is no current game
        if (adapter == null) {
            return;
        }
        loadRoleCard();
    }

    private void initList()
    {
        ListView listView = (ListView) findViewById(AppResources.IdRes.listview);
        progressBar = (ProgressBar) findViewById(AppResources.IdRes.progress);

        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        if(currentGameInfo == null)
        {
            finish();
        }
        else
        {
            gameId = currentGameInfo.f_gameId;
            adapter = new CommentRoleAdapter(getApplicationContext(),gameId,cardList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    private void loadRoleCard()
    {
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("roleName"));

        // A missing extra gives -1, and that value is still sent in the request.
        roleId = intent.getLongExtra("roleId",-1);

        // A role the account does not hold switches the adapter into its other-role mode.
        if(!RoleManager.getInstance().containsRole(roleId))
        {
            adapter.setOtherRole(true);
        }

        RoleCardNetScene roleCardScene = new RoleCardNetScene(gameId, roleId, 3, false);
        roleCardScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject jsonObj, Object customArgs) {
                // The callback may run off the main thread, so list and view changes are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The spinner is hidden on every outcome, including failures that add
                        // nothing.
                        progressBar.setVisibility(View.GONE);
                        if (flag == 0 && errCode == 0) {
                                // A success with no JSON shows errMsg as a toast; a failed flag or
                                // error code shows nothing.
                                if(jsonObj != null) {
                                    cardList.add(jsonObj.toString());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast(""+errMsg);
                                }
                            }
                        }
                    });
            }
        });
        // The request runs asynchronously and its result reaches the callback above.
        NetSceneQueue.getInstance().add(roleCardScene);
    }



}
