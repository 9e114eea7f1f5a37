/*
 * Edits the user's sex, where 1 is male and 2 is female, by toggling two check indicators. Saving
 * an unchanged choice closes the screen. A changed choice looks up the user's contact record,
 * shows a confirm dialog with its remaining change count and, once confirmed, sends the new sex
 * together with the nickname and signature from the intent. Unlike the other editors, the screen
 * closes whenever the request ends, whatever its result.
 */
package com.tencent.gamehelper.ui.personhomepage.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.CommonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneEditUserInfo;
import com.tencent.gamehelper.ui.personhomepage.DialogConfirmSex;

import org.json.JSONObject;

public class EditSexFragment extends BaseEditFragment implements View.OnClickListener{
    private String nickname;
    private int originalSex;
    /**
     * Starts equal to originalSex and is updated by onClick; onSave compares the two to decide
     * whether anything changed.
     */
    private int selectedSex;
    private String userId;
    private String signature;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.LayoutRes.fragment_private_edit_sex, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        nickname = intent.getStringExtra("nickname");
        originalSex = intent.getIntExtra("sex", 0);
        userId = intent.getStringExtra("userId");
        selectedSex = originalSex;
        signature = intent.getStringExtra("signature");
        // The rows are looked up through the activity, while the check marks are looked up in this
        // fragment's view.
        getActivity().findViewById(AppResources.IdRes.male_item).setOnClickListener(this);
        getActivity().findViewById(AppResources.IdRes.female_item).setOnClickListener(this);
        // Any value other than 1 or 2, such as the default 0, shows no check mark.
        switch (selectedSex) {
            case 1:
                getView().findViewById(AppResources.IdRes.male_selected).setVisibility(View.VISIBLE);
                break;
            case 2:
                getView().findViewById(AppResources.IdRes.female_selected).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onSave() {
        if (selectedSex != originalSex) {
            // With no cached contact for the parsed user id, nothing happens: no dialog appears
            // and the screen stays open.
            final AppContact contact = AppContactManager.getInstance().getAppContact(CommonUtil.parseUserId(userId));
            if (contact != null) {
                DialogConfirmSex dialog = new DialogConfirmSex();
                // The dialog receives the new sex and the remaining change count from the contact
                // record.
                dialog.setData(selectedSex, contact.f_sexTimes, new DialogConfirmSex.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment dialog) {
                        // With no changes left the confirm does nothing; no request is sent and
                        // the screen stays open.
                        if (contact.f_sexTimes > 0) {
                            NetSceneEditUserInfo netScene = new NetSceneEditUserInfo(selectedSex, nickname, signature);
                            netScene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject responseData, Object extra) {
                                    final Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.finish();
                                            }
                                        });
                                    }
                                }
                            });
                            NetSceneQueue.getInstance().add(netScene);
                        }
                    }

                    @Override
                    public void onCancel(DialogFragment dialog) {

                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), "sex_confirm");
            }
        } else {
            // For example, original 2 with no taps gives selectedSex 2, so the screen finishes
            // without a request.
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap moves the check mark and records the code. For example, with original 2, tapping
        // male sets selectedSex to 1, and the next save sees 1 != 2 and opens the confirm dialog.
        int id = v.getId();
        if (id == AppResources.IdRes.male_item) {
            getView().findViewById(AppResources.IdRes.male_selected).setVisibility(View.VISIBLE);
            getView().findViewById(AppResources.IdRes.female_selected).setVisibility(View.GONE);
            selectedSex = 1;
        } else if (id == AppResources.IdRes.female_item) {
            getView().findViewById(AppResources.IdRes.male_selected).setVisibility(View.GONE);
            getView().findViewById(AppResources.IdRes.female_selected).setVisibility(View.VISIBLE);
            selectedSex = 2;
        }
    }
}
