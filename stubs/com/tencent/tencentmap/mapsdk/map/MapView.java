// Stand-in for the unserved Tencent Map SDK, raster edition (com.tencent.tencentmap.mapsdk.map): only the members this app calls. It draws no map tiles.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private TencentMap map;
    private Projection projection;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TencentMap getMap() {
        if (map == null) {
            map = new TencentMap(this);
        }
        return map;
    }

    public Projection getProjection() {
        if (projection == null) {
            projection = new Projection(this);
        }
        return projection;
    }
}
