/*
 * Builds four lookup tables from RecordWrapType ordinals to small case numbers. Each table is
 * sized to the enum's constant count and filled once in the static block. The first table maps
 * only RANK_TYPE to 1 and ESCAPE_TYPE to 2. The other three also map TOMB_TYPE to 3. Any constant
 * not mapped stays 0, which no mapped constant uses, so a switch on these values can send it to
 * its default branch.
 */
package com.tencent.g4p.dazi.view.create;

import com.tencent.g4p.dazi.view.record.BasePartnerRecord;

/**
 * Ordinal lookup tables for switches over {@link BasePartnerRecord.RecordWrapType}.
 */
public final class RecordWrapTypeSwitchMap {
    /**
     * Only this table is sized at declaration; the three final fields below have no initializer
     * and must be assigned exactly once in the static block.
     */
    public static final int[] $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType = new int[BasePartnerRecord.RecordWrapType.values().length];
    public static final int[] $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$;
    public static final int[] $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$$;
    public static final int[] $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$$$;

    static {
        // Indexing by ordinal() ties the tables to the enum's declaration order. Reordering
        // constants still works, because the ordinals are read when the class initializes.
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType[BasePartnerRecord.RecordWrapType.RANK_TYPE.ordinal()] = 1;
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType[BasePartnerRecord.RecordWrapType.ESCAPE_TYPE.ordinal()] = 2;
        // Unlike the first table, this one and the next two also give TOMB_TYPE a case number (3).
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$ = new int[BasePartnerRecord.RecordWrapType.values().length];
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$[BasePartnerRecord.RecordWrapType.RANK_TYPE.ordinal()] = 1;
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$[BasePartnerRecord.RecordWrapType.ESCAPE_TYPE.ordinal()] = 2;
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$[BasePartnerRecord.RecordWrapType.TOMB_TYPE.ordinal()] = 3;
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$$ = new int[BasePartnerRecord.RecordWrapType.values().length];
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$$[BasePartnerRecord.RecordWrapType.RANK_TYPE.ordinal()] = 1;
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$$[BasePartnerRecord.RecordWrapType.ESCAPE_TYPE.ordinal()] = 2;
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$$[BasePartnerRecord.RecordWrapType.TOMB_TYPE.ordinal()] = 3;
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$$$ = new int[BasePartnerRecord.RecordWrapType.values().length];
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$$$[BasePartnerRecord.RecordWrapType.RANK_TYPE.ordinal()] = 1;
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$$$[BasePartnerRecord.RecordWrapType.ESCAPE_TYPE.ordinal()] = 2;
        $SwitchMap$com$tencent$g4p$dazi$view$record$BasePartnerRecord$RecordWrapType$$$[BasePartnerRecord.RecordWrapType.TOMB_TYPE.ordinal()] = 3;
    }
}
