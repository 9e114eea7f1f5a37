/*
 * Describes an item as its base config plus lists of affixes and slots. Each slot pairs its own
 * slot config with the config of the part item fitted into it. Part and base configs both carry a
 * name, full and small icons and an integer quality, and the base config adds a description and a
 * category.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class EscapeItemInfo {
    public static class EscapeAffixInfo {
        public long id;
        public String name;
    }

    public static class EscapePartItemConfig {
        public long id;
        public String name;
        public String icon;
        public String smallIcon;
        public int quality;
    }

    public static class EscapeSlotConfig {
        public long id;
        public int slotType;
    }

    public static class EscapeSlotInfo {
        public EscapePartItemConfig partCfg;
        public EscapeSlotConfig cfg;
    }

    public static class EscapeItemBaseConfig {
        public long id;
        public String name;
        public String desc;
        public int quality;
        public String icon;
        public String smallIcon;
        public long category1;
    }

    public EscapeItemBaseConfig cfg;
    public List<EscapeAffixInfo> affixInfos;
    public List<EscapeSlotInfo> slotInfos;
}
