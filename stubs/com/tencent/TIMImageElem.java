// Stand-in for the unserved Tencent IM SDK, v4 API (com.tencent.TIM*): only the members this app calls.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMImageElem extends TIMElem {
    private final List<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public List<TIMImage> getImageList() {
        return imageList;
    }
}
