package com.tencent.gamehelper.ui.chat.pkg;

import android.text.TextUtils;

import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;

import org.json.JSONObject;

/**
 * Names the 红包 pages show for a game: the game's name, the name of its 红包 currency and the
 * 红包 config itself. The config is the "pkgConfig" object of the game's f_param (the
 * per-game settings the server sends with the game list); a game without one has no 红包.
 */
public class GameNameUtils {
    private static final String KEY_PKG_CONFIG = "pkgConfig";
    private static final String DEFAULT_PKG_TITLE = "红包记录";
    private static final String DEFAULT_CURRENCY = "点券";

    /**
     * Null when the game is unknown or has no 红包 config.
     */
    public static PkgConfig getPkgConfig(int gameId) {
        GameItem item = GameManager.getInstance().getGameItemById(gameId);
        // The game list (AllGameScene) keeps the current game in GameItemManager, not GameStorage.
        if (item == null && GameItemManager.getGameItem() != null && GameItemManager.getGameItem().f_gameId == gameId) {
            item = GameItemManager.getGameItem();
        }
        if (item == null || TextUtils.isEmpty(item.f_param)) {
            return null;
        }
        try {
            JSONObject gameConfig = new JSONObject(item.f_param);
            Object value = gameConfig.opt(KEY_PKG_CONFIG);
            JSONObject pkg = null;
            if (value instanceof JSONObject) {
                pkg = (JSONObject) value;
            } else if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                pkg = new JSONObject((String) value);
            }
            PkgConfig config = PkgConfig.parse(pkg);
            if (config != null && config.gameId == 0) {
                config.gameId = gameId;
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public static PkgConfig getConfig(int gameId) {
        return getPkgConfig(gameId);
    }

    /**
     * The game's name, or "" when unknown.
     */
    public static String getGameName(int gameId) {
        String name = GameManager.getInstance().getGameNameById(gameId);
        if (TextUtils.isEmpty(name)) {
            name = ServerConfig.getGameName(gameId);
        }
        return name == null ? "" : name;
    }

    /**
     * Name of the game's 红包 currency; "点券" when the game has no config.
     */
    public static String getCurrencyName(int gameId) {
        PkgConfig config = getPkgConfig(gameId);
        if (config == null || TextUtils.isEmpty(config.currencyName)) {
            return DEFAULT_CURRENCY;
        }
        return config.currencyName;
    }

    public static String getName(int gameId) {
        return getCurrencyName(gameId);
    }

    /**
     * Name shown where a page speaks of the game and its currency together, e.g. in the licence
     * line: the game's name, or the currency name when the game's name is unknown.
     */
    public static String getDisplayName(int gameId) {
        String name = getGameName(gameId);
        return TextUtils.isEmpty(name) ? getCurrencyName(gameId) : name;
    }

    /**
     * Unit written after an amount, e.g. "150点券".
     */
    public static String getAmountUnit(int gameId) {
        PkgConfig config = getPkgConfig(gameId);
        if (config != null && !TextUtils.isEmpty(config.amountUnit)) {
            return config.amountUnit;
        }
        return getCurrencyName(gameId);
    }

    public static String getPkgTitle() {
        return DEFAULT_PKG_TITLE;
    }
}
