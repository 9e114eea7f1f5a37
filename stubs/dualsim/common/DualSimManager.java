// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls; no card is ever detected.
package dualsim.common;

import android.content.Context;

public interface DualSimManager {
    int getDefaultSimSlot(Context context);

    String getSimIdentifier(int slotId, Context context);

    boolean initialize();

    boolean setMainSim(boolean mainSim);

    boolean fetchSolutionAndSave();

    boolean refreshSlotCache();

    interface InitListener {
        void onInitFinish();
    }
}
