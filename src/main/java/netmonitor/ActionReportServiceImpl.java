/*
 * Forwards action and state reports to two singletons: product state events go to the
 * KcSdkManager2 reporter, while action counts, the save switch and emids go to StatsReporter. Each
 * list overload joins its strings into one detail and falls through to the single-string
 * rtStrData. Each shorter overload fills directSend and allowRetry with false. Every boolean
 * method returns true whatever the reporter does.
 */
package netmonitor;

import java.util.List;
import java.util.Map;

import pelmelix.common.gourd.vine.IActionReportService;

public class ActionReportServiceImpl implements IActionReportService {

	/**
	 * Calls the reporter's onFailure. The other state methods map as follows: clearStateDate to
	 * onTimeout, rtStateData to onSuccess and rtStateDate to onCancel.
	 */
	@Override
	public boolean clearStateData(int productId, String detail) {
		KcSdkManager2.getInstance().getReporter().onFailure(productId, detail);
		return true;
	}

	@Override
	public boolean clearStateDate(int productId) {
		KcSdkManager2.getInstance().getReporter().onTimeout(productId);
		return true;
	}

	/* 
	 * 是否打开记录功能。
	 */
	@Override
	public int getSaveSwitch() {
		return StatsReporter.getInstance().getState();
	}

	@Override
	public boolean rtActData(int productId, int intVal) {
		return rtActData(productId, intVal, false, false);
	}

	@Override
	public boolean rtActData(int productId, int intVal, boolean directSend,
			boolean allowRetry) {
		// directSend and allowRetry are not passed on, so both rtActData overloads behave the
		// same.
		StatsReporter.getInstance().reportActionWithCount(productId, intVal);
		return true;
	}

	@Override
	public boolean rtStateData(int productId, String detail) {
		KcSdkManager2.getInstance().getReporter().onSuccess(productId, detail);
		return true;
	}

	@Override
	public boolean rtStateDate(int productId) {
		KcSdkManager2.getInstance().getReporter().onCancel(productId);
		return true;
	}

	@Override
	public boolean rtStrData(int productId, String detail) {
		return rtStrData(productId, detail, false, false);
	}


	@Override
	public boolean rtStrData(int productId, String detail, boolean directSend,
			boolean allowRetry) {
		// Any Throwable from the reporter is swallowed, so the caller still gets true.
		try {
			KcSdkManager2.getInstance().getReporter().onWarning(productId, detail);
		} catch(Throwable ex) {
		}
		return true;
	}
	
	@Override
	public boolean rtStrData(int productId, List detailList) {
		return rtStrData(productId, detailList, ";", false, false);
	}

	@Override
	public boolean rtStrData(int productId, List detailList, String joinStr) {
		return rtStrData(productId, detailList, joinStr, false, false);
	}
	
	@Override
	public boolean rtStrData(int productId, List detailList, String joinStr, boolean directSend, boolean allowRetry) {
		String detail = null;
		// Joins in list order with joinStr between items, so ["a","b","c"] with ";" gives "a;b;c".
		// A null or empty list leaves detail null, and that null is what gets reported.
		if(null != detailList && detailList.size() > 0){
			String temp = null;
			for(int i = 0, size = detailList.size(); i < size; ++i){
				// Each element is cast to String. A null first element is dropped, so [null,"b"]
				// gives "b". A later null is joined as text, so ["a",null] gives "a;null".
				temp = (String)detailList.get(i);
				if(detail != null){
					temp = detail + joinStr + temp;
				}
				detail = temp;
			}
		}
		return rtStrData(productId, detail, directSend, allowRetry);
	}

	@Override
	public void setEmids(Map emids) {
		StatsReporter.getInstance().saveMap(emids);
	}
	
	/* 
	 * 设置是否打开记录功能。
	 */
	@Override
	public void setSaveSwitch(int onoff) {
		StatsReporter.getInstance().setState(onoff);
	}

}
