/*
 * A view that hides itself when its container element is clicked; it passes null to its base
 * constructor.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.view.View;

import com.tencent.gamehelper.ResourceIds;

public class ShareView extends BasicView implements View.OnClickListener {

    protected ShareView() {
        super(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ResourceIds.id.container:
                setVisibility(View.GONE);
                break;
        }
    }
}
