/*
 * Hosts a single profile-editing fragment picked by the intent's "type" extra and titled by its
 * "title" extra. The toolbar function button is relabelled as save, and a tap on it hands off to
 * the current fragment's onSave.
 */
package com.tencent.gamehelper.ui.personhomepage.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

public class EditActivity extends BaseActivity implements View.OnClickListener{
    private BaseEditFragment currentFragment = null;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_private_editor);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setTitle(title);
        if (getFunctionView() != null) {
            getFunctionView().setVisibility(View.VISIBLE);
            getFunctionView().setOnClickListener(this);
            getFunctionView().setText(getResources().getString(AppResources.StringRes.private_save));
        }
        // On first creation the fragment is added. After recreation the fragment manager has
        // already restored it, so it is looked up instead of being added twice.
        if (savedInstanceState == null) {
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 1:
                    currentFragment = new EditNameFragment();
                    break;
                case 2:
                    currentFragment = new EditSexFragment();
                    break;
                case 3:
                    currentFragment = new EditSignatureFragment();
                    break;
                // Any other type leaves currentFragment null, so the save button does nothing.
                default:
                    break;
            }
            if (currentFragment != null) {
                // commitAllowingStateLoss lets the add go through even if the activity state has
                // already been saved.
                getSupportFragmentManager().beginTransaction().add(AppResources.IdRes.fragment_container, currentFragment).commitAllowingStateLoss();
            }
        } else {
            currentFragment = (BaseEditFragment) getSupportFragmentManager().findFragmentById(AppResources.IdRes.fragment_container);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the function view's id triggers a save; other ids are ignored.
        if (id == AppResources.IdRes.funcation) {
            if (currentFragment != null) {
                currentFragment.onSave();
            }
        }
    }
}
