/*
 * Fetches the information channel configuration from the server and turns it into Channel lists
 * delivered through LiveData. loadCategoryData sends a GameNewsConfigScene, and its callback hands
 * a successful response to handleChannelButtonData. For each usable button, formatChannelData
 * parses the first channelParam entry, records first-seen update times in ConfigManager, starts a
 * tag request for the official channel and attaches sub-channels. Both handlers rewrite the
 * comment source and domain keys in ConfigManager before posting, so those keys reflect only the
 * latest response.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameNewsConfigScene;
import com.tencent.gamehelper.netscene.OfficialGetTagScene;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.UrlUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoViewModel extends AndroidViewModel {
    private static final String TAG = "InfoViewModel";

    public InfoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns null for null input. A lastUpdate is stored under "CHANNEL_LAST_UPDAT_" plus the
     * channel id only while the stored value is not positive, so the first positive value seen is
     * kept and later responses do not overwrite it.
     */
    private Channel formatChannelData(JSONObject obj) {
        if (obj == null)
            return null;

        Channel channel = Channel.parse(obj);
        if (channel.lastUpdate > 0 && ConfigManager.getInstance().getLongConfig("CHANNEL_LAST_UPDAT_" + channel.channelId) <= 0) {
            ConfigManager.getInstance().putLongConfig("CHANNEL_LAST_UPDAT_" + channel.channelId, channel.lastUpdate);
        }

        // The official channel is recognised by display name against the title string resource,
        // and only that channel triggers the tag request.
        if (TextUtils.equals(channel.channelName, ContextHolder.getApplicationContext().getString(R.string.info_official_page_title))) {
            SceneCenter.getInstance().doScene(new OfficialGetTagScene(channel));
        }

        // Each sub-channel goes through the same lastUpdate rule and copies the parent's type into
        // parenType; with no sub-channels the list is empty rather than null.
        JSONArray subChannels = obj.optJSONArray("subChannels");
        ArrayList<Channel> subChannelArray = new ArrayList<>();
        if (subChannels != null && subChannels.length() > 0) {
            int ledth = subChannels.length();
            for (int k = 0; k < ledth; ++k) {
                Channel subChannel = Channel.parse(subChannels.optJSONObject(k));
                if (subChannel.lastUpdate > 0 && ConfigManager.getInstance().getLongConfig("CHANNEL_LAST_UPDAT_" + subChannel.channelId) <= 0) {
                    ConfigManager.getInstance().putLongConfig("CHANNEL_LAST_UPDAT_" + subChannel.channelId, subChannel.lastUpdate);
                }
                subChannel.parenType = channel.type;
                subChannelArray.add(subChannel);
            }
        }
        channel.subChannels = subChannelArray;
        return channel;
    }

    /**
     * When "data" or "buttons" is missing, an empty result is posted to the LiveData from
     * loadCategoryData. Only buttons with status 1 and a parsable first
     * channelParam entry become categories, in array order.
     */
    private void handleChannelButtonData(JSONObject object, MutableLiveData<DataResource<List<Channel>>> liveData) {
        // Results go out through postValue, so this can run on the network callback thread.
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            liveData.postValue(DataResource.nothing(null));
            return;
        }

        JSONArray buttons = data.optJSONArray("buttons");
        if (buttons == null) {
            liveData.postValue(DataResource.nothing(null));
            return;
        }



        List<Channel> categories = new ArrayList<>();
        for (int i = 0; i < buttons.length(); i++) {
            JSONObject button = buttons.optJSONObject(i);
            if (button == null) {
                continue;
            }
            // A missing status reads as 0 and is skipped like any value other than 1.
            int status = button.optInt("status");
            if (status != 1) {
                continue;
            }
            JSONArray channelParam = button.optJSONArray("channelParam");
            Channel category = null;
            if (channelParam != null && channelParam.length() > 0) {
                category = formatChannelData(channelParam.optJSONObject(0));
            }
            if (category == null) {
                continue;
            }
            int buttonId = button.optInt("buttonId");
            String name = button.optString("name");
            JSONObject normalIconJson = button.optJSONObject("normalIcon");
            String normalIconUrl = "";
            if (normalIconJson != null) {
                normalIconUrl = normalIconJson.optString("url");
            }
            JSONObject selectedIconJson = button.optJSONObject("selectedIcon");
            String selectedIconUrl = "";
            if (selectedIconJson != null) {
                selectedIconUrl = selectedIconJson.optString("url");
            }

            category.buttonId = buttonId;
            category.buttonName = name;

            // Icons are used only as a pair: if either URL is empty, both are cleared so the
            // normal and selected states stay consistent.
            if (!TextUtils.isEmpty(selectedIconUrl) && !TextUtils.isEmpty(normalIconUrl)) {
                category.iconNormal = normalIconUrl;
                category.iconHighlight = selectedIconUrl;
            } else {
                category.iconNormal = "";
                category.iconHighlight = "";
            }

            category.channelBkgImg = button.optString("backgroundIcon");
            category.channelDarkBkgImg = button.optString("darkBackgroundIcon");

            // param is itself a JSON string; if it is empty or unparsable, the exception is
            // printed and the category is still added with its default red-point fields.
            String param = button.optString("param");
            try {
                JSONObject paramJson = new JSONObject(param);
                int redId = paramJson.optInt("redId");
                int redVersion = paramJson.optInt("redVersion");
                String redImg = paramJson.optString("redStyle", "");
                String darkRedImg = paramJson.optString("redStyle2", "");
                String reportParam = paramJson.optString("report");
                category.redPointId = redId;
                category.redPointVersion = redVersion;
                category.redPointImg = redImg;
                // The dark red-point image falls back to the light one when redStyle2 is absent or
                // empty.
                if (darkRedImg.isEmpty()) {
                    category.redPointImg2 = redImg;
                } else {
                    category.redPointImg2 = darkRedImg;
                }
                // The raw report text is wrapped as a JSON value, e.g. a report of {"k":1} yields
                // {"report":{"k":1}}.
                category.reportParam = "{\"report\":" + reportParam + "}";
            } catch (Exception e) {
                e.printStackTrace();
            }

            categories.add(category);
        }

        // Both keys are removed first, so a response without "comment" leaves them unset instead
        // of keeping the previous values; a comment block without a source stores -1.
        ConfigManager.getInstance().removeConfig("comment_source_value");
        ConfigManager.getInstance().removeConfig("comment_read_domain");
        JSONObject commentJson = data.optJSONObject("comment");
        if (commentJson != null) {
            int source = commentJson.optInt("source", -1);
            String domain = commentJson.optString("domain");
            domain = UrlUtil.getNormalHttpUrl(domain);
            ConfigManager.getInstance().putIntConfig("comment_source_value", source);
            ConfigManager.getInstance().putStringConfig("comment_read_domain", domain);
        }
        liveData.postValue(DataResource.success(categories));
    }

    /**
     * Handles a payload with a plain "channels" array: every entry goes through formatChannelData
     * with no status filter or button fields, an absent or empty array posts nothing, and the
     * comment keys are handled as in handleChannelButtonData.
     */
    private void handleChannelSuccess(JSONObject object, MutableLiveData<DataResource<List<Channel>>> channelsLiveData) {
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            channelsLiveData.postValue(DataResource.nothing(null));
            return;
        }

        JSONArray channels = data.optJSONArray("channels");
        if (channels == null || channels.length() <= 0) {
            channelsLiveData.postValue(DataResource.nothing(null));
            return;
        }

        List<Channel> categories = new ArrayList<>();
        int length = channels.length();
        for (int i = 0; i < length; i++) {
            Channel channel = formatChannelData(channels.optJSONObject(i));
            categories.add(channel);
        }

        ConfigManager.getInstance().removeConfig("comment_source_value");
        ConfigManager.getInstance().removeConfig("comment_read_domain");
        JSONObject commentJson = data.optJSONObject("comment");
        if (commentJson != null) {
            int source = commentJson.optInt("source", -1);
            String domain = commentJson.optString("domain");
            domain = UrlUtil.getNormalHttpUrl(domain);
            ConfigManager.getInstance().putIntConfig("comment_source_value", source);
            ConfigManager.getInstance().putStringConfig("comment_read_domain", domain);
        }
        channelsLiveData.postValue(DataResource.success(categories));
    }

    /**
     * Each call creates a fresh LiveData and request, so observers must subscribe to the returned
     * instance, and the value arrives asynchronously.
     */
    public MutableLiveData<DataResource<List<Channel>>> loadCategoryData(int modId, int equipPoint, int equipStatus) {
        b.a(TAG, "loadCategoryData");
        MutableLiveData<DataResource<List<Channel>>> data = new MutableLiveData<>();
        BaseNetScene scene = new GameNewsConfigScene(modId, equipPoint, equipStatus);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String msg, JSONObject jsonObject, Object tag) {
                b.a(TAG, "result = " + result + " returnCode = " + returnCode);
                // Only result 0 together with returnCode 0 counts as success; otherwise an error
                // resource carries msg, which becomes "null" when msg is null.
                if (result == 0 && returnCode == 0) {
                    handleChannelButtonData(jsonObject, data);
                } else {
                    data.postValue(DataResource.error(msg + "", null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return data;
    }
}
