package com.tencent.common.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.core.R;

import java.io.Serializable;

/**
 * Shows the fragment from getFragment inside fragment_container, titled by getFragmentTitle.
 */
public abstract class PGActivity extends BaseActivity
{
    private PGBaseFragment mFragment;

    public static class FragmentParamInfo implements Serializable{
    }

    public static void startActivity(Context context, FragmentParamInfo fragmentParamInfo) {
        Intent intent = new Intent(context, PGShellActivity.class);
        intent.putExtra("fragmentParamInfo", fragmentParamInfo);
        context.startActivity(intent);
    }

    public abstract PGBaseFragment getFragment();

    public PGBaseFragment getContentFragment() {
        return mFragment;
    }

    public abstract String getFragmentTitle();

    /**
     * Forwards fragmentParamInfo from the intent under the same key; without it the bundle is
     * empty.
     */
    public Bundle getFragmentBundle() {
        Bundle bundle = new Bundle();
        if (getIntent().hasExtra("fragmentParamInfo")){
            bundle.putSerializable("fragmentParamInfo", getIntent().getSerializableExtra("fragmentParamInfo"));
        }
        return bundle;
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_pg);
        setTitle(getFragmentTitle());

        mFragment = getFragment();
        Bundle bundle = getFragmentBundle();
        mFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through after state is saved, at the cost of
        // losing it on restore. Replace drops a fragment restored after recreation, so getFragment
        // (which subclasses use to set their own fields) still runs and no duplicate stays.
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).replace(R.id.fragment_container, mFragment).commitAllowingStateLoss();
    }
}
