/*
 * Builds integer log tags by packing an index into bit 21 and above, a base at bit 16, and the tag
 * in the low bits. Example: getSdkTagID(3, 1) gives 2097152 + 65536 + 3 = 2162691. An index of
 * 1024 or more overflows int.
 */
package pelmelix.common.userlog;

import java.util.LinkedList;
import java.util.List;

public class SDKUserLogTag {
    protected static final int MODEL_OFFSET = 16;
    protected static final int SUB_ID_OFFSET = 21;
    /**
     * These equal getSdkTagID(1..4, 0), so 65536 plus 1 through 4.
     */
    public static final int TEST = 65537;
    public static final int PERFORMANCE = 65538;
    public static final int SHARK = 65539;
    public static final int QQPIM = 65540;

    public static int getPluginID(int tag, int index) {
        return (index << 21) + 0 + tag;
    }

    public static int getSdkTagID(int tag, int index) {
        return (index << 21) + 65536 + tag;
    }

    public static int getMeriTagID(int tag, int index) {
        return (index << 21) + 131072 + tag;
    }

    public static List getAllTag() {
        List arrayList = new LinkedList();
        arrayList.add(TEST);
        arrayList.add(PERFORMANCE);
        arrayList.add(Integer.valueOf(65539));
        arrayList.add(Integer.valueOf(65540));
        return arrayList;
    }
}
