/*
 * Lazily creates one shared scheduler. It registers a CmdHandler for command -1 with ConchManager2
 * at most once per successful registration and asks for a push of that command. requestReport and
 * stop share one lock, and stop registers first if needed before it requests the push.
 */
package netmonitor;

import java.util.ArrayList;

public class ReportScheduler
{
	ConchListener callback;
	ConchManager2 conchManager;
	private static volatile ReportScheduler instance = null;
	/**
	 * Set only after addListener returns; if that call throws, it stays false and a later
	 * requestReport tries again.
	 */
	private volatile boolean running;
	private Object lock;
	private ArrayList pending;

	private ReportScheduler()
	{
		callback = new CmdHandler(this);
		running = false;
		conchManager = ConchManager2.getInstance();
		pending = new ArrayList();
		lock = new Object();
	}

	/**
	 * Double-checked locking on the volatile field builds a single instance even when threads race
	 * on the first call.
	 */
	public static ReportScheduler getInstance()
	{
		if (instance == null)
		{
			synchronized (ReportScheduler.class)
			{
				if (instance == null)
				{
					instance = new ReportScheduler();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns false, and reports the command back to ConchManager2 with its sequence and
	 * timestamp, when params are missing or hold fewer than size values.
	 */
	final boolean checkResult(ConchData care, StringListStruct params, int size)
	{
		boolean ok = true;
		if (params == null || params.values == null
			|| params.values.size() < size)
		{
			ok = false;
			conchManager.reportConch(care.sequence, care.timestamp, care.conch.cmdId, care.conch.seqNo, 3, 2);
		}
		return ok;
	}

	public void stop(boolean flag)
	{
		try
		{
			// Registration comes before the push request, so the handler is in place when command
			// -1 arrives.
			requestReport();
			synchronized (lock)
			{
				conchManager.requestPush(-1);
			}
		}
		catch (Throwable throwable)
		{
		}
	}

	// Registers the listener for command -1 once
	public void requestReport()
	{
		synchronized (lock)
		{
			try
			{
				if (!running)
				{
					pending.add(Integer.valueOf(-1));
					conchManager.addListener(pending, callback);
					running = true;
				}
			}
			catch (Throwable throwable)
			{
			}
		}
	}
}
