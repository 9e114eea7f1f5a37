package com.tencent.gamehelper.entity;

/**
 * A button action taken from push payloads and list items. url is the target page and is the
 * same value as uri; when set by hand, getJson() (read first by the button handler) copies it to
 * uri.
 */
public class ActionData extends HomePageFunction {
    public String url;

    public ActionData() {
    }

    /** obj is a JSONObject or its text. */
    public ActionData(Object obj) {
        super(obj);
        url = uri;
    }

    @Override
    public org.json.JSONObject getJson() {
        if (url != null && !url.equals(uri)) {
            uri = url;
        }
        return super.getJson();
    }
}
