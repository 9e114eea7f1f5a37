/*
 * Keeps NetMonitor.enabled in step with order-check results and asks it to re-evaluate the hook.
 */
package netmonitor;

import dualsim.common.OrderCheckManager;
import dualsim.common.OrderCheckResult;

class OrderCheckListener
    implements OrderCheckManager.OnResultListener
{
	final NetMonitor owner;

    OrderCheckListener(NetMonitor netMonitor)
    {
        super();
        owner = netMonitor;
    }

    @Override
    public void onResult(OrderCheckResult orderCheckResult)
    {
        owner.enabled = true;
        // Any status other than 1 disables.
        if(orderCheckResult.status != 1)
            owner.enabled = false;
        owner.scheduleUpdate();
    }
}
