/*
 * A concurrent map whose entries drop out after a set idle time. Each put, and each successful
 * get, replaces the key's java.util.Timer with a fresh one whose task removes the key when it
 * fires. Removing a ResultSet also reads it to the end and closes it together with its statement
 * and connection.
 */
package com.evravan.appplatform.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class TimedHashMap<K, V> extends ConcurrentHashMap<K, V> {
	private static final long serialVersionUID = 7896309672573457394L;
	/**
	 * Idle time in milliseconds; 30 minutes by default.
	 */
	private final long interval;
	/**
	 * One Timer per key, stored under the key's string form plus "_TIMER". Concurrent, as the
	 * timer threads change it while callers do.
	 */
	private final ConcurrentHashMap<String, Timer> timerMap = new ConcurrentHashMap<String, Timer>();
	private final String _timer = "_TIMER";

	public TimedHashMap() {
		super();
		interval = TimeUnit.MINUTES.toMillis(30);
	}

	public TimedHashMap(int time, TimeUnit timeunit) {
		super();
		interval = timeunit.toMillis(time);
	}

	@Override
	public V put(final K key, V value) {
		super.put(key, value);
		// Cancels the previous timer first, so an earlier schedule cannot remove the value just
		// stored.
		Timer oldTimer = timerMap.get(key + _timer);
		if (oldTimer != null) {
			oldTimer.cancel();
		}
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimedHashMap.this.remove(key);
				super.cancel();
				timer.cancel();
				timer.purge();
				// The two-argument remove drops the slot only while it still holds this timer,
				// leaving a newer one in place.
				timerMap.remove(key + _timer, timer);
			}
		}, interval);
		timerMap.put(key + _timer, timer);
		// Returns the value passed in, not the one it replaced.
		return value;
	}

	@Override
	public V get(Object key) {
		V value = super.get(key);
		// Only a hit that has a live timer restarts the countdown; a miss leaves timers untouched.
		if (value != null) {
			Timer timer = timerMap.get(key + _timer);
			if (timer != null) {
				timer.cancel();
				timer.purge();
				final Timer resetTimer = new Timer();
				resetTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						TimedHashMap.this.remove(key);
						super.cancel();
						resetTimer.cancel();
						resetTimer.purge();
						timerMap.remove(key + _timer, resetTimer);
					}
				}, interval);
				timerMap.put(key + _timer, resetTimer);
			}
		}
		return value;
	}

	@Override
	public V remove(Object key) {
		V value = super.remove(key);
		if (value instanceof ResultSet) {
			ResultSet rs = (ResultSet) value;
			Statement stmt = null;
			Connection con = null;
			try {

				if (!rs.isClosed()) {
					// drain the remaining rows before closing
					while (rs.next()) {

					}
					// The statement is taken before the result set is closed, and the connection
					// before the statement, since each is reached through the object about to be
					// closed.
					stmt = rs.getStatement();
					rs.close();
					System.out.println("ResultSet Closed");
					if (stmt != null) {
						if (!stmt.isClosed()) {
							con = stmt.getConnection();
							stmt.close();
							System.out.println("Statement Closed");
						}
					}
					if (con != null) {
						if (!con.isClosed()) {
							con.close();
						}
					}
					System.out.println("Connection Closed");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		// The timer entry is dropped and its timer cancelled, even if the key held nothing.
		Timer timer = timerMap.remove(key + _timer);
		if (timer != null) {
			timer.cancel();
		}
		return value;
	}
}
