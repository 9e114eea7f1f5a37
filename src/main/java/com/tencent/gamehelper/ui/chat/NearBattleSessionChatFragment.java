/*
 * Reuses the OfficialChatFragment chat screen, making the inherited right button visible so it
 * opens RegionMapActivity with the argument 4, setting a fixed title, and returning false from
 * isOptionEnabled.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.tencent.gamehelper.ui.region.RegionMapActivity;

public class NearBattleSessionChatFragment extends OfficialChatFragment implements View.OnClickListener {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rightButton and titleView are used only after super.onViewCreated, since that call runs
        // the parent's view setup.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegionMapActivity.launch(getActivity(), 4);
            }
        });
        titleView.setText("附近开黑消息");
    }

    @Override
    protected boolean isOptionEnabled() {
        return false;
    }
}
