// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The video view the factories hand out: an empty FrameLayout that keeps the scale mode and
// rotation it is given.
package com.tencent.superplayer.view;

import android.content.Context;
import android.widget.FrameLayout;

public class SPlayerVideoView extends FrameLayout implements a, a_2 {
    private int xyAxis;

    public SPlayerVideoView(Context context) {
        super(context);
    }

    @Override
    public void setXYaxis(int type) {
        xyAxis = type;
    }

    @Override
    public void setDegree(int degree) {
        setRotation(degree);
    }

    @Override
    public void a(int type) {
        setXYaxis(type);
    }

    @Override
    public void b(int degree) {
        setDegree(degree);
    }
}
