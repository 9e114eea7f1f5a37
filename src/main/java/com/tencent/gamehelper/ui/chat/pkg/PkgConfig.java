package com.tencent.gamehelper.ui.chat.pkg;

import org.json.JSONObject;

/**
 * 红包配置 of one game: which in-game currency a 红包 pays in, its exchange rate against the
 * money the sender pays, and the limits on count and amount. Amounts are in currency units.
 * <p>
 * The pages were written against several spellings of the same settings, so some values are
 * held under two or three names: ratio, rate and exchangeRate are the one exchange rate;
 * minAmount/amountMin and maxAmount/amountMax the limits on the number of 红包 in a group;
 * totalMin/minMoney the lowest total; configId/currencyId the id sent with an order.
 */
public class PkgConfig {
    public int configId;
    public int currencyId;
    public int gameId;
    public String pkgName = "";
    public String currencyName = "";
    public String amountUnit = "";

    public double ratio = 1;
    public double rate = 1;
    public double exchangeRate = 1;

    public int minAmount = 1;
    public int amountMin = 1;
    public int maxAmount = 100;
    public int amountMax = 100;

    public int singleMin = 1;
    public int singleMax;
    public int totalMin = 1;
    public int minMoney = 1;
    public int totalMax;

    /**
     * Reads a config object. Missing keys keep the defaults above; aliases are filled from the
     * one value read.
     */
    public static PkgConfig parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PkgConfig config = new PkgConfig();
        config.configId = json.optInt("configId", json.optInt("currencyId"));
        config.currencyId = json.optInt("currencyId", config.configId);
        config.gameId = json.optInt("gameId");
        config.currencyName = json.optString("currencyName", "");
        config.pkgName = json.optString("pkgName", config.currencyName);
        config.amountUnit = json.optString("amountUnit", config.currencyName);

        double r = json.optDouble("ratio", json.optDouble("rate", json.optDouble("exchangeRate", 1)));
        if (Double.isNaN(r) || r <= 0) {
            r = 1;
        }
        config.ratio = r;
        config.rate = r;
        config.exchangeRate = r;

        config.minAmount = json.optInt("minAmount", json.optInt("amountMin", 1));
        config.amountMin = config.minAmount;
        config.maxAmount = json.optInt("maxAmount", json.optInt("amountMax", 100));
        config.amountMax = config.maxAmount;

        config.singleMin = json.optInt("singleMin", 1);
        config.singleMax = json.optInt("singleMax");
        config.totalMin = json.optInt("totalMin", json.optInt("minMoney", 1));
        config.minMoney = config.totalMin;
        config.totalMax = json.optInt("totalMax", config.singleMax * Math.max(config.maxAmount, 1));
        return config;
    }
}
