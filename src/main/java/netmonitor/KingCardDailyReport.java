/*
 * Keeps one saved check result in ConfigStore and later replays it through UnionReport. saveRecord
 * overwrites the record with an '&'-joined line that ends in the save time. reportDaily parses
 * that line back, drops it when it is older than the configured valid hours, and otherwise sends
 * it with isCarryTime set. Both methods are static synchronized on the class, so a save and a
 * replay never interleave. Both do nothing while daily reporting is disabled.
 */
package netmonitor;

import android.text.TextUtils;

public class KingCardDailyReport {
	public static synchronized void reportDaily() {
		try {
			KcLog.debug("KingCardDailyReport", "=== report triggered");

			boolean isNeedReport = ConfigStore.getInstance().isDailyReportEnabled();
			if (isNeedReport) {
				String data = ConfigStore.getInstance().getDailyRecord();
				if (!TextUtils.isEmpty(data)) {
					// Saved record: isKingCard&errCode&phoneNumber&requestImsi&numberFrom&time
					String[] strings = data.split("&");
					if (strings != null && strings.length > 0) {
						boolean isKc = Boolean.parseBoolean(strings[0]);
						// A record with missing fields or unparsable numbers throws here and is
						// silently dropped by the outer catch.
						int errcode = Integer.parseInt(strings[1]);
						String phoneCode = strings[2];
						// saveRecord writes 0 for a null phone number or IMSI, so "0" turns back
						// into null here; a real value of "0" does too.
						if ("0".equals(phoneCode)) {
							phoneCode = null;
						}
						String requestImsi = strings[3];
						if ("0".equals(requestImsi)) {
							requestImsi = null;
						}
						int numberFrom = Integer.parseInt(strings[4]);
						long recordTime = Long.parseLong(strings[5]);

						// A record whose first field is false is still replayed, unless
						// ConfigStore limits reports to the true case.
						if (isKc || !ConfigStore.getInstance().isOnlyReportKingCard()) {
							long interval = System.currentTimeMillis()
							        - recordTime;
							// With 24 valid hours the limit is 86,400,000 ms, and a record saved
							// longer ago than that is skipped.
							if (interval > ConfigStore.getInstance().getRecordValidHours() * 3600000L) {
								KcLog.debug("KingCardDailyReport", "expired, pass."
								        + interval);
								return;
							}
							// The record is not cleared here, so later calls replay it again and
							// UnionReport's duplicate check decides whether it goes out.
							UnionReport.report(isKc, errcode, phoneCode,
							        requestImsi, numberFrom, true);
							KcLog.debug("KingCardDailyReport", "report:isKingCard:" + isKc
							        + ", errCode:" + errcode + ", phoneNumber:"
							        + phoneCode + ",requestImsi:"
							        + requestImsi + ",numberFrom"
							        + numberFrom);
						}
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	public static synchronized void saveRecord(boolean isKingCard,
	        int resultCode, String phoneNumber, String requestImsi,
	        int numberFrom) {
		try {
			if (ConfigStore.getInstance().isDailyReportEnabled()) {
				// Joined with '&' in the order reportDaily reads it back; a phone number or IMSI
				// containing '&' would shift the later fields.
				String ret = isKingCard
				        + "&"
				        + resultCode
				        + "&"
				        + (phoneNumber == null ? 0 : phoneNumber)
				        + "&"
				        + (requestImsi == null ? 0 : requestImsi)
				        + "&"
				        + numberFrom
				        + "&"
				        + System.currentTimeMillis();

				KcLog.debug("KingCardDailyReport", "save:" + ret);
				ConfigStore.getInstance().setDailyRecord(ret);
			}
		} catch (Throwable e) {
		}
	}
}
