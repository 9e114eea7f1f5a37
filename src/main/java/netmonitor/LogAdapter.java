/*
 * Implements ILog by forwarding each level to the matching KcLog method; asset goes to
 * Logger2.printException.
 */
package netmonitor;

import pelmelix.common.gourd.utils.ILog;

public class LogAdapter implements ILog {

	@Override
	public void d(String tag, String msg) {
		KcLog.debug(tag, msg);
		
	}

	@Override
	public void i(String tag, String msg) {
		KcLog.info(tag, msg);
		
	}

	@Override
	public void v(String tag, String msg) {
		KcLog.verbose(tag, msg);
		
	}

	@Override
	public void e(String tag, String msg) {
		KcLog.error(tag, msg);
		
	}

	@Override
	public void e(String tag, String msg, Throwable tr) {
		KcLog.error(tag, msg, tr);
		
	}

	/**
	 * The throwable-only overloads pass an empty message, so the message-plus-throwable KcLog form
	 * is reused.
	 */
	@Override
	public void e(String tag, Throwable tr) {
		KcLog.error(tag, "", tr);
		
	}

	@Override
	public void w(String tag, String msg) {
		KcLog.warn(tag, msg);
		
	}

	@Override
	public void w(String tag, String msg, Throwable tr) {
		KcLog.warn(tag, msg, tr);
		
	}

	@Override
	public void w(String tag, Throwable tr) {
		KcLog.warn(tag, "", tr);
	}

	@Override
	public void asset(Throwable th) {
		Logger2.printException(th);
	}

}
