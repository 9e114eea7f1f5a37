/*
 * Lists the members of a circle page by page, filtered by the search text, and sends the chosen
 * contacts to the server to be made admins. Paging, loading and selection state live in the base
 * selector, which this class drives through its overrides. searchData resets to page one and bumps
 * mSearchSeq. assemblyData fetches the current page and merges it into mContactList on the UI
 * thread. actionConfirm joins the selected user ids into one admin request and finishes with
 * RESULT_OK when it succeeds.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.CircleSetAdminScene;
import com.tencent.gamehelper.netscene.CircleUsersScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子设置管理员界面
 */
public class CircleAdminSettingActivity extends BaseContactSelectorActivity {
    private long mCircleId;
    /**
     * Search generation counter. Each page request captures its value, and a response whose copy
     * no longer matches belongs to an older query and is dropped.
     */
    private volatile int mSearchSeq;

    public static void launch(Context context, long circleId) {
        launchForResult(context,  circleId, 0);
    }

    /**
     * A requestCode of 0 or less, which is what launch passes, starts the screen without waiting
     * for a result. So does a context that is not an Activity.
     */
    public static void launchForResult(Context context, long circleId, int requestCode) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CircleAdminSettingActivity.class);
        intent.putExtra("circleId", circleId);
        // Starting an activity from a context that is not an Activity needs a new task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing. It is set, together with the first-page paging
        // state, before super.initData() continues the base setup.
        mCircleId = getIntent().getLongExtra("circleId", 0);
        hasMore = true;
        mPage = 1;

        super.initData();
    }

    @Override
    protected void initView() {

        super.initView();
    }

    @Override
    protected void searchData() {
        mPage = 1;
        hasMore = true;
        isLoading = false;
        // Bumping the counter makes any response still in flight for the old query fail its seq
        // check, so old rows cannot mix into the new list.
        mSearchSeq++;

        resetData();
        assemblyData();
    }

    @Override
    protected void actionConfirm() {
        if (mSelectedList.size() == 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        Iterator iterator = mSelectedList.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof Contact) {
                Contact contact = (Contact) object;
                builder.append(contact.f_userId);
                builder.append(",");
            }
        }

        // Drops the comma appended after each id; for example, contacts 11 and 22 build "11,22,"
        // and send "11,22".
        String roleIds = builder.substring(0, builder.length() - 1);
        BaseNetScene scene = new CircleSetAdminScene(mCircleId, roleIds, 1);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject jsonObject, Object pageBuf) {
                if (errCode == 0 && errType == 0) {
                    TGTToast.showToast(getString(R.string.setting_success));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    TGTToast.showToast("" + errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    protected void assemblyData() {
        // Allows only one page request at a time, and none once the server has reported that there
        // are no more pages.
        if (!hasMore || isLoading) {
            return;
        }

        isLoading = true;

        final int seq = mSearchSeq;
        BaseNetScene scene = new CircleUsersScene(mCircleId, mPage, 3, getSearchText());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject jsonObject, Object pageBuf) {
                if (seq != mSearchSeq) {
                    return;
                }
                isLoading = false;
                final List<Contact> contactList = new ArrayList<>();

                if (errCode == 0 && errType == 0) {
                    if (jsonObject != null) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null) {
                            // The server's hasMore flag gates every later load; any value other
                            // than 1 stops paging.
                            hasMore = (jsonData.optInt("hasMore") == 1);
                            JSONArray ja = jsonData.optJSONArray("list");
                            if (null != ja && ja.length() > 0) {
                                for (int i = 0; i < ja.length(); i++) {
                                    Contact contact = Contact.parseCircleContact(ja.optJSONObject(i));
                                    contactList.add(contact);
                                }
                            }
                        }
                    }
                } else {
                    TGTToast.showToast("" + errMsg);
                }

                // If the activity is already destroyed, the parsed rows are discarded rather than
                // posted to its views.
                if (ViewUtil.isDestroy(CircleAdminSettingActivity.this)) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because a new search may start between the network
                        // callback and this runnable.
                        if (seq != mSearchSeq) {
                            return;
                        }
                        mFooterView.setVisibility(View.GONE);

                        boolean isNewDataValid = true;
                        // Page 1 replaces the list even when no rows came back, so the empty state
                        // can appear. A later page with no rows leaves the list and the adapter
                        // untouched.
                        if (mPage == 1) {
                            mContactList.clear();
                        } else {
                            if (contactList.size() <= 0) {
                                isNewDataValid = false;
                            }
                        }
                        if (isNewDataValid) {
                            mContactList.addAll(contactList);
                            updateContactsList();
                        }
                    }
                });

            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    protected List<Long> configSelectedUser() {
        return null;
    }

    @Override
    protected String getCustomTitle() {
        return getString(R.string.circle_set_admin);
    }

    @Override
    protected boolean enableLoadingMore() {
        return true;
    }

    @Override
    protected String getEmptyTips() {
        return getString(R.string.circle_empty_member);
    }

    @Override
    protected long getGroupId() {
        return 0;
    }
}
