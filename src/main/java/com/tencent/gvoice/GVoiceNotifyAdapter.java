package com.tencent.gvoice;

import com.gcloudsdk.gcloud.voice.IGCloudVoiceNotify;

/**
 * Base class of voice engine listeners: every callback does nothing until overridden.
 */
public class GVoiceNotifyAdapter implements IGCloudVoiceNotify {
}
