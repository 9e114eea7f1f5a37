/*
 * Lazily created singleton that answers each dual-SIM query from the core manager or, when that is
 * null, from AdapterManager results keyed by fixed ids. Every query catches any Throwable and
 * returns its preset default instead.
 */
package netmonitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import dualsim.common.DualSimManager;
import dualsim.common.LogListener;

/**
 * Delegates to the core dual-SIM manager when one is available,
 * otherwise falls back to the adapter results.
 */
public class DualSimManagerImpl implements DualSimManager {

	private static volatile DualSimManagerImpl instance = null;
	private DualSimManager coreManager = null;
	private Vector adapterListeners = new Vector();
	/**
	 * The core manager is looked up once. If the lookup throws, the field stays null and every
	 * call uses the adapter path for the life of the singleton.
	 */
	private DualSimManagerImpl() {
        try
        {
            coreManager = KcSdkManager2.getInstance().getFetchCallback();
        } catch(Throwable e) {
            
        }
	}

	public static DualSimManagerImpl getInstance() {
		// Double-checked locking; the volatile field makes the fully built instance visible to
		// other threads.
		if (instance == null) {
			synchronized (DualSimManagerImpl.class) {
				if (instance == null) {
					instance = new DualSimManagerImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public int getDefaultSimSlot(Context context) {
		// Stays -1 whenever the call throws.
		int ret = -1;
        try
        {
	        if (coreManager != null)
	        {
	            ret = coreManager.getDefaultSimSlot(context);
	        } else {
	            // The cast unboxes to int, so a null adapter result throws a NullPointerException
	            // that is caught, leaving -1.
	            ret = (Integer) AdapterManager.getInstance().getAdapterResult(1010);
	        }
        } catch(Throwable e) {
            
        }
		
		return ret;
	}
	
	@Override
	public String getSimIdentifier(int slotId, Context context) {
		String ret = null;
        try
        {
	        if (coreManager != null)
	        {
	            ret = coreManager.getSimIdentifier(slotId, context);
	        } else {
	            // Passes slotId along with the id. A non-String result throws ClassCastException,
	            // which is caught, leaving null.
	            ret = (String) AdapterManager.getInstance().getAdapterResult(1007, slotId);
	        }
        } catch(Throwable e) {
            
        }
		
		return ret;
	}
	
	@Override
	public boolean initialize() {
		boolean ret = false;
		try
        {
	        if (coreManager != null)
	        {
	            ret = coreManager.initialize();
	        } else {
	            // A null adapter result fails to unbox and is caught, so the method returns false;
	            // setMainSim, fetchSolutionAndSave and refreshSlotCache do the same.
	            ret = (Boolean) AdapterManager.getInstance().getAdapterResult(1001);
	        }
        } catch(Throwable e) {
            
        }
		return ret;
	}
    
	@Override
	public boolean setMainSim(boolean mainSim) {
		boolean ret = false;
        try
        {
	        if (coreManager != null)
	        {
	        	ret = coreManager.setMainSim(mainSim);
	        } else {
	            ret = (Boolean) AdapterManager.getInstance().getAdapterResult(1015, mainSim);
	        }
        } catch(Throwable e) {
            
        }
		
		return ret;
	}
	
	@Override
	public boolean fetchSolutionAndSave() {
		Logger2.log("DWT", "DualSimManagerCore fetchSoluAndSave");
		boolean ret = false;
		try
        {
			if (coreManager != null) {
				ret = coreManager.fetchSolutionAndSave();
			} else {
				Logger2.log("DWT", "USE_DUAL_ADAPTION fetchSoluAndSave" );
				ret = (Boolean) AdapterManager.getInstance().getAdapterResult(1013);
			}
        } catch(Throwable e) {
            
        }
		
		return ret;
	}
	
	@Override
	public boolean refreshSlotCache() {
		boolean ret = false;
		try
        {
	        if (coreManager != null)
	        {
	            ret = coreManager.refreshSlotCache();
	        } else {
	            ret = (Boolean) AdapterManager.getInstance().getAdapterResult(1014);
	        }
        } catch(Throwable e) {
            
        }
		
		return ret;

	}
	
	/**
	 * Copies the pending init listeners under the lock and logs their count through the guid
	 * listener if there is one. It then calls onInitFinish on each copied entry and clears the
	 * vector, so a later call does not notify them again.
	 */
	public void e() {
	    synchronized(adapterListeners){
	        List l = new ArrayList(adapterListeners);
	        LogListener l2  = KcSdkManager2.getInstance().getGuidListener();
	        if (l2 != null)
	            l2.onLog("adapt mode notifyInitFinish: " + l.size());
	        DualSimManager.InitListener listener;
	        // The loop's update clause runs after the body assigns listener, so each element is
	        // fetched first and then notified.
	        for (Iterator iterator1 = l.iterator(); iterator1.hasNext(); listener.onInitFinish())
	            listener = (DualSimManager.InitListener)iterator1.next();

	        adapterListeners.clear();
	    }
	}
}
