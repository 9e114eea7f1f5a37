/*
 * Works out the next integer acceleration state from a game's settings, the current network type
 * and the previous state code. It also offers predicates that group those codes.
 * checkAccelerateState is where the decision is made, the is* helpers classify codes, and
 * normalizeCode folds codes into a smaller set.
 */
package com.tencent.mna.tmgasdk.core.manager;

import com.tencent.mna.tmgasdk.core.entity.AccGameInfo;
import com.tencent.mna.tmgasdk.core.utils.network.DeviceInfoManager;
import com.tencent.mna.tmgasdk.core.utils.network.NetUtils2;

public class NetworkStateCodes {
	
	public static int checkAccelerateState(AccGameInfo gameInfo, int netType, int currState) {
		int nextState;
		// A null game info yields 2 before the network type is looked at.
		if(gameInfo == null) {
			nextState = 2;
		} else {
			if(NetUtils2.isUnavailable(netType)) {
				nextState = 14;
			} else if(NetUtils2.isWifi(netType)) {
				// allowSpeedWifi: 是否允许wifi加速
				nextState = gameInfo.isAllowSpeedWifi()? 9 : 0;
			} else if(NetUtils2.isMobile(netType)) {
				if(isCode5(currState)) {
					nextState = 5;
				} else if(isCode11(currState)) {
					nextState = 11;
				} else if(isCode1Or2(currState)) {
					// Codes 1 and 2 stay unchanged while DeviceInfoManager reports a connection.
					// Without one they become 7 when wifi acceleration is allowed and 8 otherwise;
					// for example currState 1, not connected, wifi allowed gives 7.
					nextState = !DeviceInfoManager.getInstance().isConnected()? (gameInfo.isAllowSpeedWifi()? 7 : 8) : currState;
				} else {
					// On mobile, any code other than 1, 2, 5 or 11 resets to 2, so retry codes 7
					// and 8 do not persist here.
					nextState = 2;
				}
			} else {
				nextState = 2;
			}
		}
		return nextState;
	}
	
	
	public static boolean isError(int state) {
		return 1 == state || 2 == state || 11 == state || 5 == state || 14 == state;
	}
	
	public static boolean isAllowed(int state) {
		return 1 == state || 2 == state || 0 == state || 9 == state;
	}
	
	public static boolean containsMobile(int state) {
		return isCode1Or2(state);
	}

	public static boolean isCode1Or2(int state) {
		return 1 == state || 2 == state;
	}
	
	public static boolean isCode5(int state) {
		return 5 == state;
	}
	
	public static boolean isCode11(int state) {
		return 11 == state;
	}
	
	public static boolean isRetry(int state) {
		return 7 == state || 8 == state;
	}
	
	public static boolean isCode0Or9(int state) {
		return 0 == state || 9 == state;
	}
	
	/**
	 * Maps 9 to 0 and passes 14, 5, 11, 1 and 2 through; every other code, including 7 and 8,
	 * becomes 2.
	 */
	public static int normalizeCode(int state) {
		int normalState = 2;
		if(14 == state) {
			normalState = 14;
		} else if(5 == state) {
			normalState = 5;
		} else if(0 == state || 9 == state) {
			normalState = 0;
		} else if(11 == state) {
			normalState = 11;
		} else if(1 == state) {
			normalState = 1;
		} else if(2 == state) {
			normalState = 2;
		}
		return normalState;
	}
}
