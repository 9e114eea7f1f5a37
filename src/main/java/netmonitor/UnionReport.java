/*
 * Sends one check result to the server as a single-item ReportPacket, unless the same result was
 * already sent successfully within the configured interval. report builds a comma-separated key
 * from the parameters and asks isReportNeeded whether to go on. It then fills a ReportItem map and
 * sends it with an OrderCheckCallback that holds the key, so a successful response stores the key
 * and the time. The method is static synchronized, so two reports never build and check keys at
 * once.
 */
package netmonitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class UnionReport {
	public static synchronized void report(boolean isKingCard, int errorCode,
	        String phoneNumber, String requestImsi, int numberFrom,
	        boolean isCarryTime) {

		boolean isNeedReport = true;

		try {
			StringBuilder verifyParams = new StringBuilder();

			try {

				// Each "1" in the mask selects a parameter for the duplicate check
				String strsCtrlInfo = ConfigStore.getInstance().getReportParamMask();
				// Commas are written whatever the mask says, so fields keep their positions. With
				// mask "1,1,0,0,0,0", true and 0, the key is "true,0,,,,".
				if (!TextUtils.isEmpty(strsCtrlInfo)) {
					String[] strings = strsCtrlInfo.split(",");
					if ("1".equals(strings[0])) {
						verifyParams.append(isKingCard);
					}

					verifyParams.append(",");
					if ("1".equals(strings[1])) {
						verifyParams.append(errorCode);
					}

					verifyParams.append(",");
					if ("1".equals(strings[2])) {
						verifyParams.append(phoneNumber);
					}

					verifyParams.append(",");
					if ("1".equals(strings[3])) {
						verifyParams.append(numberFrom);
					}

					verifyParams.append(",");
					if ("1".equals(strings[4])) {
						verifyParams.append(requestImsi);
					}

					verifyParams.append(",");
					if ("1".equals(strings[5])) {
						verifyParams.append(isCarryTime);
					}
					KcLog.debug("UnionReport", "OrderCheckReport - param: "
					        + verifyParams.toString());
				} else {
					// Without a mask the key has five fields, and a null phone number or IMSI is
					// written as "null", for example "true,0,null,1,null".
					verifyParams.append(isKingCard)
					        .append(",")
					        .append(errorCode)
					        .append(",")
					        .append(phoneNumber)
					        .append(",")
					        .append(numberFrom)
					        .append(",")
					        .append(requestImsi);
					KcLog.debug("UnionReport", "OrderCheckReport - param: DEFAULT: "
					        + verifyParams.toString());
				}

			} catch (Exception e) {
				// A mask with fewer than six fields makes the indexing throw, and the five default
				// fields are then appended to the builder.
				verifyParams.append(isKingCard).append(",").append(errorCode)
				        .append(",").append(phoneNumber).append(",")
				        .append(numberFrom).append(",").append(requestImsi);
			}
			isNeedReport = isReportNeeded(verifyParams.toString());
			if (!isNeedReport) {
				KcLog.debug("UnionReport",
				        "OrderCheckReport - isNeedReport==false, return");
				return;
			}
			
			// The key was built before this step, so it holds the unadjusted numberFrom; a
			// replayed record with numberFrom 2 sends 12.
			if (isCarryTime) {
				numberFrom = 10 + numberFrom;
			}

			ReportPacket sharkTopReq = new ReportPacket(191,
			        new ArrayList());

			ReportItem bp = new ReportItem(
			        new HashMap());
			
			// The phone number and IMSI are put only when non-empty, while the other three keys
			// are always present.
			if (!TextUtils.isEmpty(phoneNumber)) {
				bp.values.put(7, phoneNumber);
			}

				
			bp.values.put(8, String.valueOf(errorCode));

			bp.values.put(9, isKingCard ? "1" : "0");

			bp.values.put(10, String.valueOf(numberFrom));

			if (!TextUtils.isEmpty(requestImsi)) {
				bp.values.put(12, requestImsi);
			}


			sharkTopReq.items.add(bp);

			// If SharkClient is not ready, nothing is sent and no time is stored, so this attempt
			// does not count toward the duplicate check.
			if (SharkClient.isReady() && sharkTopReq.items.size() > 0) {
				OrderCheckCallback orderCheckCallback = new OrderCheckCallback(
				        verifyParams);

				SharkClient.sendShark(4060, sharkTopReq, null, 0,
				        orderCheckCallback);

			}

		} catch (Exception e) {
		}
	}

	// Skips a report whose parameters equal the last successful one within the interval
	private static boolean isReportNeeded(String strsCheck) {
		boolean isReportNeeded = false;
		if (strsCheck != null) {
			// A null key, or any exception while reading the stored values, yields false, and no
			// report is sent.
			try {
				long lastCheckTime = CloudConfig.getInstance().getLastReportTime();
				String lastConditions = CloudConfig.getInstance().getLastReportParams();
				// Example: with a 24-hour interval, a key equal to the last stored one is skipped
				// if the last success was under 86,400,000 ms ago. A different key or an older
				// success goes through.
				if (System.currentTimeMillis() - lastCheckTime < ConfigStore
				        .getInstance()
				        .getReportIntervalHours() * 3600000L
				        && strsCheck.equals(lastConditions)) {
					return isReportNeeded;
				}
				isReportNeeded = true;
			} catch (Exception e) {
			}
		}
		return isReportNeeded;
	}
}
