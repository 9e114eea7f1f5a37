/*
 * Fetches recommended users with a network scene and, on success, opens this activity to show
 * them. launch parses the response's "data" array into MomentSuggestFriendsLayout.UserInfo
 * objects, then on the main looper starts the activity with the array as an extra. onCreate reads
 * that array back and hands it to the layout. An empty list or a JSON error opens nothing, and a
 * request error shows the server message as a toast.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TranslucentActivity;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentSquareRecousersScene;
import com.tencent.gamehelper.ui.moment.common.MomentSuggestFriendsLayout;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentSuggestFriendsActivity extends TranslucentActivity {

    private static final String TAG = "MomentSuggestFriendsActivity | jdoe . ";

    private List<MomentSuggestFriendsLayout.UserInfo> mData = new ArrayList<>();
    private static final String DATA_LIST = "dataList";

    /**
     * The caller's context is used both to build each UserInfo and to start the activity, so only
     * an Activity context can lead to a screen being shown.
     */
    public static void launch(final Context context) {
        BaseNetScene scene = new MomentSquareRecousersScene();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject jsonObject, Object obj) {
                if (errCode == 0 && errType == 0) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty recommendation list ends the flow silently, with no activity
                        // and no toast.
                        if (jsonArray == null || jsonArray.length() == 0) {
                            return;
                        }

                        final MomentSuggestFriendsLayout.UserInfo[] dataList = new MomentSuggestFriendsLayout.UserInfo[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            MomentSuggestFriendsLayout.UserInfo userInfo = new MomentSuggestFriendsLayout.UserInfo(context, item);
                            dataList[i] = userInfo;
                        }

                        // The Activity checks run when the posted task executes, so an Activity
                        // that finished or was destroyed after the request started opens nothing.
                        MainLooper.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (context == null) {
                                    return;
                                }
                                Activity activity = null;
                                // A non-Activity context, such as the application context, leaves
                                // activity null, and the launch is skipped.
                                if (context instanceof Activity) {
                                    activity = (Activity)context;
                                }
                                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                                    return;
                                }
                                Intent intent = new Intent(activity, MomentSuggestFriendsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The UserInfo array is read back in onCreate with
                                // getParcelableArrayExtra under the same DATA_LIST key.
                                intent.putExtra(DATA_LIST, dataList);
                                context.startActivity(intent);
                            }
                        });
                    } catch (JSONException e) {
                        // A parse failure partway through the array is only printed, so no partial
                        // list is shown.
                        e.printStackTrace();
                    }
                } else {
                    // Any nonzero error code or error type shows the message returned by the scene
                    // as a toast.
                    TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        setContentView(R.layout.moment_suggest_friends_activity);

        Intent intent = getIntent();
        // Returning here leaves the inflated layout on screen without data.
        if (intent == null) {
            return;
        }
        // This is null when the extra is absent, and it is passed to the layout unchanged.
        Parcelable[] dataList = intent.getParcelableArrayExtra(DATA_LIST);

        MomentSuggestFriendsLayout momentSuggestSroapModeLayout =
                (MomentSuggestFriendsLayout) findViewById(R.id.moment_suggest_layout);
        momentSuggestSroapModeLayout.show(this, dataList);
    }
}
