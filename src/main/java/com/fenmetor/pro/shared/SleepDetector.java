package com.fenmetor.pro.shared;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Polls every 10 seconds; a gap between polls longer than SLEEP_THRESHOLD is treated as the
 * machine having slept.
 */
public class SleepDetector extends Thread {
	private static SleepDetector self;
	private Date lastSleepDate;
	/**
	 * 5 * 60 * 1000 = 300000 ms, five minutes.
	 */
	private final long SLEEP_THRESHOLD = 5 * 60 * 1000;
	private boolean slept = false;
	private boolean reset = false;
	private Calendar calendar = new GregorianCalendar();

	public static SleepDetector getInstance() {
		if (self == null) {
			self = new SleepDetector();
		}
		return self;
	}

	private SleepDetector() {
	calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
	// Each poll sets the calendar to its time minus ten minutes; until then it holds this
	// construction time minus ten minutes.
	calendar.add(Calendar.MINUTE, -10);
	}

	@Override
	public void start() {

		super.start();
	}

	public void reset() {
		// A reset is only recorded while slept is true; calling it before a sleep has been
		// detected does nothing.
		if (slept) {
			reset = true;
		}
	}

	public boolean hasSlept() {
		return slept;
	}

	@Override
	public void run() {
		long lastRun = System.currentTimeMillis();
		while (true) {
			long now = System.currentTimeMillis();
			// lastRun is only updated in this branch when a reset is consumed, so once the gap
			// exceeds the threshold every later poll also sees it until a reset is consumed.
			if (now - lastRun > SLEEP_THRESHOLD) {
				if (reset) {
					slept = false;
					reset = false;
					lastRun = now;
				} else {
					slept = true;
					// Keeps the earliest sleep date: the disconnect time is only replaced when it
					// is unset or later than lastSleepDate.
					if (Settings.getDisconnectDateTime() == null){
						Settings.setDisconnectDateTime(lastSleepDate);
					} else if(lastSleepDate.compareTo(Settings.getDisconnectDateTime()) < 0) {
						//lastSleepDate which is < Settings.getDisconnectDateTime()
						Settings.setDisconnectDateTime(lastSleepDate);
					}
				}
			} else {
				lastRun = now;
				calendar.setTimeInMillis(now);
				calendar.add(Calendar.MINUTE, -10);
				lastSleepDate = calendar.getTime();
			}
			try {
				Thread.sleep(10000);
			} catch (InterruptedException ex) {
				DFNLogger.error(SleepDetector.class, "InterruptedException in sleep detector thread-", ex);
				// Restores the interrupt flag; the loop still continues and does not exit on
				// interrupt.
				Thread.currentThread().interrupt();
			}
		}
	}

	public Date getLastSleepDate(){
	return lastSleepDate;		
	}

}
