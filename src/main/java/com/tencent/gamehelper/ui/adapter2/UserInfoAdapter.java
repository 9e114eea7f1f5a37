/*
 * Renders one user search result from an AppContact and lets the row follow or unfollow that user.
 * Binding loads the avatar, highlights the first keyword match in the nickname, picks a sex icon
 * and joins the role name and description. It also sets the follow button from f_relation, where 5
 * counts as not followed and any other value as followed. A click on the button sends a follow or
 * cancel-follow scene through SceneCenter and, on success, updates both the button and
 * contact.f_relation on the UI thread. The button carries its bound contact as a tag, so a late
 * network result only repaints it while it still shows that contact. Tapping the row opens the
 * user's home page and sends a statistics report.
 */
package com.tencent.gamehelper.ui.adapter2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.g4p.stat.G4pStatManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.CancelFollowScene;
import com.tencent.gamehelper.netscene.FollowScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

import org.json.JSONObject;

public class UserInfoAdapter extends com.chad.library.adapter.base.c.a_2 {

    @Override
    public int a() {
        return 20000;
    }

    @Override
    public int b() {
        return R.layout.item_user_info;
    }

    @Override
    public void a(BaseViewHolder holder, Object data, int position) {

        if (data instanceof AppContact) {
            AppContact contact = (AppContact) data;
            ImageView headView = holder.a(R.id.avatar);

            // The default avatar serves as the placeholder while loading and as the image when the
            // load fails.
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.sns_default).placeholder(R.drawable.sns_default);

            Glide.with(a).load(contact.f_avatar).apply(options).into(headView);

            int color = a.getResources().getColor(R.color.search_btn_text_color);
            highlightName(holder, color, contact.searchKeyword, contact.f_nickname);

            // f_sex values 1 and 2 select the male and female icons; any other value passes 0
            // instead of a drawable.
            if (contact.f_sex == 1) {
                holder.b(R.id.anchor_sex_view, R.drawable.contact_male);
            } else if (contact.f_sex == 2) {
                holder.b(R.id.anchor_sex_view, R.drawable.contact_female);
            } else {
                holder.b(R.id.anchor_sex_view, 0);
            }

            // Role name and description are joined with " | " only when both exist, as in "Name |
            // Desc". One alone is shown without a separator, and neither leaves the text empty.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(contact.f_mainRoleName)) {
                builder.append(contact.f_mainRoleName);
            }
            if (!TextUtils.isEmpty(contact.f_mainRoleDesc)) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(contact.f_mainRoleDesc);
            }
            holder.a(R.id.desc, builder);

            TextView followButton = holder.a(R.id.follow_button);
            // The tag records which contact this button is bound to now. Rebinding a recycled row
            // overwrites it, and the network callbacks below compare against it.
            followButton.setTag(R.id.follow_button, contact);
            // f_relation 5 means not followed, so the button is unselected with the subscribe
            // text; every other value shows it selected as already followed.
            if (contact.f_relation == 5) {
                followButton.setSelected(false);
                holder.a(R.id.follow_button, R.string.subscribe);
            } else {
                followButton.setSelected(true);
                holder.a(R.id.follow_button, R.string.subscribe_success);
            }

            if (contact.f_photoWallMark) {
                holder.a(R.id.photo_wall_mark, true);
            } else {
                holder.a(R.id.photo_wall_mark, false);
            }

            ImageView icAuthMark = holder.a(R.id.ic_auth_mark);
            // TODO: 是否展示已认证标识
            holder.a(R.id.ic_auth_mark, true);
            ComNickNameGroup.showVipView(a, icAuthMark, "", contact.f_avatar, false);

            // A new listener is attached on every bind, replacing the one left by any previous
            // contact this recycled row showed.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The relation is read at click time, not bind time, so a second tap after a
                    // successful follow sends a cancel.
                    if (contact.f_relation == 5) {
                        // The user id goes to FollowScene as a string but to CancelFollowScene as
                        // a long.
                        FollowScene followScene = new FollowScene("" + contact.f_userId, 0L, 0L, -1L);
                        followScene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(final int errType, final int errCode, final String errMsg, JSONObject reqObj, Object object) {
                                // Success needs both errType and errCode to be 0. The result is
                                // posted to the UI thread before any view or toast is touched.
                                if (errType == 0 && errCode == 0) {
                                    ThreadPool.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This identity check against the tag leaves the
                                            // button alone if the row was rebound to another
                                            // contact in the meantime.
                                            if (followButton.getTag(R.id.follow_button) == contact) {
                                                followButton.setText(R.string.subscribe_success);
                                                followButton.setSelected(true);
                                            }
                                            // The contact is updated even when the button was
                                            // skipped, so the next bind of this contact shows the
                                            // new state; 2 is the value written for followed.
                                            contact.f_relation = 2;
                                            TGTToast.showToast(a.getString(R.string.follow_team_success));
                                        }
                                    });
                                } else {
                                    // Any failure leaves the button and f_relation unchanged and
                                    // shows a toast with the server message appended.
                                    ThreadPool.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TGTToast.showToast(a.getString(R.string.live_addfriend_fail_neterror) + errMsg);
                                        }
                                    });
                                }
                            }
                        });
                        // The request is handed to SceneCenter and the click returns at once; the
                        // button does not change until the callback runs.
                        SceneCenter.getInstance().doScene(followScene);

                    } else {
                        CancelFollowScene cancelScene = new CancelFollowScene(contact.f_userId);
                        cancelScene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(final int errType, final int errCode, final String errMsg, JSONObject reqObj, Object object) {
                                if (errType == 0 && errCode == 0) {
                                    ThreadPool.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (followButton.getTag(R.id.follow_button) == contact) {
                                                followButton.setText(R.string.subscribe);
                                                followButton.setSelected(false);
                                            }
                                            // Writing 5 returns the contact to the not-followed
                                            // state that the bind and click logic test for.
                                            contact.f_relation = 5;
                                            TGTToast.showToast(a.getString(R.string.follow_cancel));
                                        }
                                    });
                                } else {
                                    ThreadPool.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TGTToast.showToast(a.getString(R.string.live_delfriend_fail_neterror) + errMsg);
                                        }
                                    });

                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(cancelScene);
                    }
                }
            });
        }
    }

    /**
     * Unlike highlightTitle in InformationAdapter, only the first case-sensitive match is
     * coloured; for example, name "abab" with keyword "ab" colours only 0–2. An empty name gives
     * empty text, and an empty keyword or no match gives the plain name.
     */
    public void highlightName(BaseViewHolder holder, int color, String searchKeyword, String name) {
        if (TextUtils.isEmpty(name)) {
            holder.a(R.id.user_name, "");
            return;
        }

        if (TextUtils.isEmpty(searchKeyword)) {
            holder.a(R.id.user_name, name);
            return;
        }

        int index = name.indexOf(searchKeyword);
        if (index == -1) {
            holder.a(R.id.user_name, name);
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        builder.setSpan(colorSpan, index, index + searchKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.a(R.id.user_name, builder);
    }

    @Override
    public void b(BaseViewHolder holder, Object data, int position) {
        if (data instanceof AppContact) {
            AppContact contact = (AppContact) data;
            // Opens the home page for the contact's user id; the statistics call after it runs on
            // every tap of a contact row.
            HomePageActivity.startHomePageActivity(a, contact.f_userId, 0L, "");

            G4pStatManager.getInstance().report(13, 2, 11302002, null);
        }
    }
}
