/*
 * Holds the options for opening a web page as public fields that callers set directly. The nested
 * Builder is a shortcut that fills in only the context, url, title and back flag, while every
 * other field keeps its default.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;

public class WebProps {
    public Context context;
    public long curRoleId;
    public String url = "";
    public String title = "";
    public boolean isBack;
    public boolean isFullScreen;
    public boolean isHideTitleBar;
    public boolean needProxy;
    public boolean loadLocalUrlDirect;

    public boolean isPop;
    public boolean isLandScape;

    public int gameId;
    public int modId;
    public boolean encrypt;
    public boolean notRemoveCookie;
    public String folder = "";

    public int buttonId;
    /**
     * Role switching mode; the ROLE_SWITCH_TYPE_* constants below give 0 for none, 1 for slide and
     * 2 for title.
     */
    public int cache;
    public String start = "";
    public String buttonName = "";
    public int eventId;
    public boolean isSpeech = false;
    public String roleId = "";
    public long userId;

    public boolean checkRole = true;
    public boolean needTGAParam;

    // 是否putHashCode
    public boolean putHashcode;
    public boolean needToAddParamForNormal;

    // 角色切换方式，取值为ROLE_SWITCH_TYPE_*
    public int roleSwitchType;
    /**
     * 只有accountId,vTicket,AcctionType
     * */
    public static final int ACCOUNT_INFO_ONLY = 4;

    public static final int ROLE_SWITCH_TYPE_NONE = 0;

    public static final int ROLE_SWITCH_TYPE_SLIDE = 1;

    public static final int ROLE_SWITCH_TYPE_TITLE = 2;

    // 需要切换角色,即携带切换角色的标记
    public boolean switchRole;


    /**
     * Entry point for the builder; the context passed here is copied onto the built props.
     */
    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        /**
         * Unlike the outer fields, these start as null, so build() writes null into url and title
         * unless their setters were called.
         */
        private String url;
        private String title;
        private boolean isBack;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call creates a new WebProps, so one builder can produce several independent copies;
         * fields the builder does not cover keep their defaults, such as checkRole true.
         */
        public final WebProps build() {
            WebProps props = new WebProps();
            props.context = context;
            props.url = url;
            props.title = title;
            props.isBack = isBack;

            return props;
        }

        public final Builder isBack(boolean val) {
            isBack = val;
            return this;
        }

        public final Builder title(String val) {
            title = val;
            return this;
        }

        public final Builder url(String val) {
            url = val;
            return this;
        }
    }
}
