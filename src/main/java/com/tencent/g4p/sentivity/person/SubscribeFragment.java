/*
 * Reuses the square list's paging, refresh and response handling, but loads the subscription list
 * of the user set through setUserId, which must be called before the view is created because the
 * first request is sent then.
 */
package com.tencent.g4p.sentivity.person;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.tencent.g4p.sentivity.SentivitySquareFragment;
import com.tencent.gamehelper.netscene.AppNetScene;
import com.tencent.gamehelper.netscene.SubscribeListScene;

/**
 * 订阅列表
 */
public class SubscribeFragment extends SentivitySquareFragment {

    private long userId;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public AppNetScene createRequest() {
        return new SubscribeListScene(userId, page, index, 10, false);
    }
}
