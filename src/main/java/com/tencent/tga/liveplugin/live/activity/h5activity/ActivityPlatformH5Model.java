/*
 * Model type for the H5 view model; adds nothing to ActivityModel.
 */
package com.tencent.tga.liveplugin.live.activity.h5activity;

import com.tencent.tga.liveplugin.live.activity.ActivityModel;

public class ActivityPlatformH5Model extends ActivityModel {
}
