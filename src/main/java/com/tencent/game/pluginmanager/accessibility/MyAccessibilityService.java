/*
 * An accessibility service that registers itself with AccessibilityHelper when connected and
 * clears that on unbind, publishing a ServiceStateEvent each time. Every incoming event goes to
 * both the v2 and v3 auto-setting managers. Window-content changes are also passed to
 * AccessibilityHelper while gameStage is 3. Anything thrown while handling an event is logged and
 * swallowed, so one bad event does not stop the service.
 */
package com.tencent.game.pluginmanager.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.common.log.TLog;
import com.tencent.common.util.handler.UiHandler;
import com.tencent.game.pluginmanager.accessibility.v2.AutoSettingManager;
import com.tencent.game.pluginmanager.accessibility.v3.AutoSettingManagerV3;
import com.tencent.gamehelper.global.GlobalConstants;

@TargetApi(14)
public class MyAccessibilityService extends AccessibilityService
{

    /**
     * Only read in the debug log line of handleEvent within this class.
     */
    public static int invokeType = 1;

    private static int gameStage;
    private static boolean gameRunning = false;

    // applies the new state after a delay, dropping any change still pending
    public static void setGameState(final boolean state)
    {
        // Passing null clears every pending callback and message on the shared UiHandler, not only
        // earlier setGameState posts; a call with true and then false within 2 s leaves only
        // false, applied 2 s after the second call.
        UiHandler.getHandler().removeCallbacksAndMessages(null);

        UiHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TLog.i("MyAccessibilityService", "delay setGameState " + state);
                gameRunning = state;
            }
        }, 2000);

    }


    @Override
    protected void onServiceConnected() {
        TLog.i("MyAccessibilityService", "onServiceConnected");
        // The service is registered before the event is published, so subscribers that react to it
        // can already reach the service.
        AccessibilityHelper.setService(this);

        super.onServiceConnected();

        NotificationCenter.defaultCenter().publish(new ServiceStateEvent(true, this));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TLog.i("MyAccessibilityService", "onUnbind");
        // Cleared before the false event is published, so subscribers no longer find a registered
        // service.
        AccessibilityHelper.setService((AccessibilityService)null);

        NotificationCenter.defaultCenter().publish(new ServiceStateEvent(false, this));

        return super.onUnbind(intent);
    }


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        try {
            handleEvent(event);
        } catch (Throwable throwable) {
            TLog.e("MyAccessibilityService", "", throwable);
        }
    }

    @Override
    public void onInterrupt() {

    }

    private void handleEvent(AccessibilityEvent event)
    {
        if(event == null)
        {
            TLog.i("MyAccessibilityService", "event is null");
            return ;
        }

        // Taken before dispatch only so it can be recycled at the end, after both managers have
        // seen the event.
        AccessibilityNodeInfo source = event.getSource();

        // The v2 manager always sees the event before the v3 manager.
        AutoSettingManager.getInstance().onAccessibilityEvent(event);
        AutoSettingManagerV3.getInstance().onAccessibilityEvent(event);

        if(GlobalConstants.DEBUG)
        {
            TLog.i("MyAccessibilityService", "source:" + event.toString() + ", INVOKE_TYPE:" + invokeType);
        }

        {
            switch (event.getEventType()) {
                case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED: {
                    if (gameStage == 3) {
                        AccessibilityHelper.onWindowContentChanged(event);
                    }
                }
                break;
                default:
                    break;
            }
        }

        if(source != null)
        {
            // Recycling returns the node to the system pool; it must not be touched after this
            // point.
            source.recycle();
        }
    }
}
