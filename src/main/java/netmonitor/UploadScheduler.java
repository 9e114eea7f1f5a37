/*
 * Decides when stored statistics are due for upload, then builds and sends the batch. Each device
 * gets a random offset into the day, saved in the cloud config so later checks reuse it.
 * isTimeToUpload compares the last upload time with the configured interval and that offset.
 * uploadPendingData packs stored actions, then strings, into one size-limited batch. When the
 * channel is ready it sends the batch with a ResponseHandler that flushes the stores on success.
 */
package netmonitor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;

public class UploadScheduler implements StateListener {
	
	private static volatile UploadScheduler instance;
	static final String TAG = UploadScheduler.class.getSimpleName();

	public UploadScheduler() {
		
	}

	// random number of seconds between paramInt1 and paramInt2 hours, -1 if the range is invalid
	static int randomSeconds(int paramInt1, int paramInt2) {
		int i = paramInt2 - paramInt1;
		int j = 0;
		if (i < 0) {
			return -1;
		}
		long l = 0L;
		try {
			// A device id that is not a plain number leaves this part of the seed at 0.
			l = Long.parseLong(DeviceIdUtil.getDeviceId(ConfigManager.getAppContext()));
		} catch (Throwable localThrowable1) {
		}
		try {
			Random localRandom = new Random();
			long l2 = System.currentTimeMillis();
			int i2 = System.identityHashCode(localRandom);
			int i3 = System.identityHashCode(CloudConfig.getInstance());
			// Mixing the device id, the clock and two identity hashes makes the seed differ across
			// devices and calls.
			long l3 = l + l2 + i2 + i3;
			localRandom.setSeed(l3);
			// For (1, 20), i is 19, so the hour is 1 to 19, and minutes and seconds are each 0 to
			// 59. Hour 5, minute 30, second 10 gives 5*3600 + 30*60 + 10 = 19810. Equal bounds
			// always give the lower hour, and any exception returns 0.
			int i4 = (int) (localRandom.nextDouble() * i) + paramInt1;
			int i5 = (int) (60.0D * localRandom.nextDouble()) * 60
					+ i4 * 3600 + (int) (60.0D * localRandom.nextDouble());
			j = i5;
		} catch (Throwable localThrowable2) {
		}
		return 	j;
	}

	public static UploadScheduler getInstance() {
		if (instance == null) {
			synchronized (UploadScheduler.class) {
				if (instance == null) {
					instance = new UploadScheduler();
				}
			}
		}
		return instance;
	}

	public static void saveValue(int paramInt) {
		CloudConfig.getInstance().setUploadOffset(paramInt);
	}

	static boolean isTimeToUpload() {
		boolean bool = true;
		try {
			long l1 = System.currentTimeMillis();
			long l2 = CloudConfig.getInstance().getLastUploadTime();
			long l3 = ConfigStore.getInstance().getUploadInterval();
			long l4 = -1L;
			// An interval of -1 turns uploads off.
			if (l3 == l4)
				return false;
			if (l1 > l2) {
				long l5 = l1 - l2;
				long l6 = l3 * 1000L;
				// Inside the interval, an upload is still due if the last one happened before the
				// most recent scheduled moment.
				if (l5 < l6) {
					// today's upload moment: midnight plus the stored offset
					Calendar localCalendar = Calendar.getInstance();
					// Fields 11, 12 and 13 are hour of day, minute and second; milliseconds keep
					// their current value.
					localCalendar.set(11, 0);
					localCalendar.set(12, 0);
					localCalendar.set(13, 0);
					long l7 = localCalendar.getTimeInMillis()
							+ 1000L * getRandomInterval();
					long l8 = l3 * 1000L;

					// If today's moment is still ahead, the previous moment is one interval
					// earlier. With a one-day interval and a 02:00 offset, at 10:00 after a last
					// upload at 23:00 yesterday the moment is 02:00 today, so an upload is due;
					// after a last upload at 03:00 today it is not.
					if (l7 > l1) {
						l7 -= l8;
					}
					if (l2 > l7) {
						bool = false;
					}
				}
			} else {
				// When the clock reads at or before the last upload, only an absolute gap of at
				// least one interval makes an upload due.
				long l9 = l1 - l2;
				if (l9 < 0L) {
					l9 = l2 - l1;
				}
				long l10 = l3 * 1000L;
				if (l9 < l10) {
					bool = false;
				}
			}
		} catch (Throwable localThrowable) {
			bool = false;
		}
		return 	bool;
	}

	static int getRandomInterval() {
		int i = 0;
		try {
			i = CloudConfig.getInstance().getUploadOffset();
			// An offset of zero or less means none was chosen yet, so a new one is generated and
			// saved for later calls.
			if (i <= 0) {
				i = randomSeconds(1, 20);
				saveValue(i);
			}
		} catch (Throwable localThrowable) {
			i = 0;
		}
		return i;
	}

	static void uploadPendingData() {
		try {
			int j = 0;
			int k = 0;
			StatsReporter localStatsReporter = StatsReporter.getInstance();
			PacketBatch localPacketBatch = new PacketBatch();
			localPacketBatch.packets = new ArrayList();

			SharkPacket localObject2;
			ArrayList arrayList = localStatsReporter.getActions();
			if (arrayList != null) {
				Iterator iterator = arrayList.iterator();
				while (iterator.hasNext()) {
					SharkPacket localSharkPacket = (SharkPacket) iterator
							.next();
					byte[] arrayOfByte1 = localSharkPacket
							.toByteArray();
					int i1 = arrayOfByte1.length;
					// A packet larger than the whole limit is deleted from the store by id, since
					// it can never fit.
					if (i1 > 1024000)
						StatsReporter.getInstance().clearAction(
								localSharkPacket.id);
					// Packets are added while the running total stays under 1024000 bytes. One
					// that does not fit is dropped from this list, but later ones are still tried:
					// at 1000000 bytes a 30000-byte packet is skipped while a 20000-byte one is
					// added.
					if (k + i1 < 1024000) {
						localPacketBatch.packets.add(localSharkPacket);
						int i3 = j + 1;
						int i4 = k + i1;
						j = i3;
						k = i4;
					} else {
						iterator.remove();
					}
				}
			}

			// Strings share the same running total, so they only fill the space the actions left.
			ArrayList localArrayList1 = localStatsReporter.getStrings();
			if (localArrayList1 != null) {
				Iterator localIterator1 = localArrayList1.iterator();
				while (localIterator1.hasNext()) {
					localObject2 = (SharkPacket) localIterator1.next();
					byte[] arrayOfByte2 = localObject2
							.toByteArray();
					int i5 = arrayOfByte2.length;
					if (i5 > 1024000)
						StatsReporter.getInstance().clearString(
								localObject2.id);
					if (k + i5 < 1024000) {
						localPacketBatch.packets.add(localObject2);
						j++;
						k += i5;
					} else {
						localIterator1.remove();
					}
				}
			}

			// When the channel is not ready nothing is sent, and no handler flushes the stores.
			if (SharkClient.isReady()) {
				SharkClient.sendShark(
						3651,
						localPacketBatch,
						null,
						2,
						new ResponseHandler(localStatsReporter));
			}
		} catch (Throwable T) {
		}
	}

	/**
	 * Runs when a state change completes. If an upload is due, it runs the pass on the task
	 * executor rather than on the calling thread.
	 */
	@Override
	public synchronized void onComplete() {
		if (isTimeToUpload()) {
			try {
				TaskExecutor.getInstance().execute(new UploadRunnable(this), "xxx");
			} catch (Throwable T) {
			}
		}
	}

	/**
	 * Same due check, but the upload runs at once on the caller's thread.
	 */
	public void checkAndUpload() {
		if (isTimeToUpload()) {
			uploadPendingData();
		}
	}
}
