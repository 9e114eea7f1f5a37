/*
 * Shows the wallet screen, with a CoinListFragment inside fragment_container and a header back
 * button that closes the activity.
 */
package com.tencent.g4p.minepage;

import android.os.Bundle;
import android.view.View;

import com.tencent.g4p.minepage.fragment.CoinListFragment;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wallet_header_back) {
            finish();
        }
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        // The animation direction is set before super.onPgCreate.
        changePageAnimDirection(PageAnimType.Right_In_Out);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        findViewById(R.id.wallet_header_back).setOnClickListener(this);

        // On re-creation, the fragment manager restores the existing fragment, so adding one only
        // on the first launch avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, new CoinListFragment())
                    .commitAllowingStateLoss();
        }
    }
}
