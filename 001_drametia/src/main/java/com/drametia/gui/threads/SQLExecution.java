/*
 * Runs one SQL statement off the Swing thread and keeps the UI informed while it runs. The outer
 * thread starts an inner Exec thread, then polls every 5 ms, pushing the elapsed time to a label
 * and checking a status shared under stopLock. Exec sets that status to STOP_ERROR or STOP_FINISH
 * and queues the matching UI update, while cancel() sets STOP_CANCEL from outside. Any of these
 * ends the polling loop.
 */
package com.drametia.gui.threads;

import com.drametia.core.db.DBManager;
import com.drametia.core.db.QueryResults;
import com.drametia.gui.custom.JTSQLDTextPane;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SQLExecution extends Thread {

	public static final int STOP_RUN = 0;

	public static final int STOP_CANCEL = 1;

	public static final int STOP_FINISH = 2;

	public static final int STOP_ERROR = 3;

	boolean sametab;

	JTabbedPane jtbPane;

	Logger logger;

	JTSQLDTextPane pane;

	Exec exec;

	String sql = "";

	/**
	 * Guards stop, and both threads and cancel() read and write the status only while holding it.
	 */
	Object stopLock = new Object();

	int stop;

	JLabel executionTime, rowsAffectedLabel;

	Connection connection;

	/**
	 * Exec writes this once the statement is prepared, and the outer thread reads it on cancel, so
	 * it is null until then.
	 */
	PreparedStatement pstmt = null;

	public SQLExecution(Connection connection, String sql, JTSQLDTextPane pane,
			boolean sametab, JTabbedPane jtbPane, Logger logger,
			JLabel executionTimeLabel, JLabel rowsAffectedLabel) {
		this.connection = connection;
		this.sql = sql;
		this.logger = logger;
		this.pane = pane;
		this.jtbPane = jtbPane;
		this.sametab = sametab;
		this.executionTime = executionTimeLabel;
		this.rowsAffectedLabel = rowsAffectedLabel;
		exec = new Exec(sql);
	}

	public int getStatus() {
		synchronized (stopLock) {
			return stop;
		}
	}

	public void cancel() {
		synchronized (stopLock) {
			stop = STOP_CANCEL;
		}
	}

	public void run() {
		exec.start();
		long startTime = System.currentTimeMillis();
		while (true) {
			try {
				sleep(5);
				// invokeAndWait blocks until the label is updated, so polling never queues time
				// updates faster than the Swing thread applies them.
				SwingUtilities.invokeAndWait(new GUIUpdate_time(this.executionTime,System.currentTimeMillis()-startTime));
				synchronized (stopLock) {
					// Any stop other than STOP_RUN ends the loop; only a cancel also cancels the
					// statement and interrupts Exec. A statement not yet prepared, or already
					// closed, cannot be cancelled, and the loop still ends.
					if (STOP_RUN != stop) {
						if (STOP_CANCEL == stop) {
							try {
								pstmt.cancel();
							} catch (Exception e) {
								logger.warn(e);
							}
							exec.interrupt();
						}
						exec = null;
						break;
					}
				}
			} catch (Exception e) {
				// A failure in sleep, the label update or the cancel step is logged, and the loop
				// keeps polling.
				logger.warn(e);
			}
		}
	}

	public class Exec extends Thread {
		String sql;

		public Exec(String sql) {
			this.sql = sql;
		}

		public void run() {
			String rowsAffectedMessage = "";
			QueryResults list = null;
			long timeStamp = System.currentTimeMillis();
			try {
				pstmt = connection.prepareStatement(sql);
                QueryResults queryResults = DBManager.execute(pstmt);
				timeStamp =	System.currentTimeMillis() - timeStamp;
				int updateCount = queryResults.getUpdateCount();
				// A non-negative update count is reported as rows affected, and a row result
				// (kept as -2) as the number of rows returned; only a row result is shown.
				if (0 <= updateCount) {
					rowsAffectedMessage = updateCount + " rows affected";
				} else if (-2 == updateCount) {
					rowsAffectedMessage = queryResults.getData().size() + " rows"
							+ " returned";
					list = queryResults;
				}
			} catch (SQLException e) {
				// Every failure sets STOP_ERROR so the outer loop stops, and all of them except
				// ThreadDeath also queue a warning dialog; no success update is sent.
				synchronized (stopLock) {
					stop = STOP_ERROR;
					SwingUtilities.invokeLater(new GUIUpdate_errors(e, logger));
					return;
				}
			} catch (Exception e) {
				synchronized (stopLock) {
					stop = STOP_ERROR;
					SwingUtilities.invokeLater(new GUIUpdate_errors(e, logger));
					return;
				}
			} catch (ThreadDeath e) {
				synchronized (stopLock) {
					stop = STOP_ERROR;
					return;
				}
			} catch (Throwable e) {
				synchronized (stopLock) {
					stop = STOP_ERROR;
					SwingUtilities.invokeLater(new GUIUpdate_errors(e, logger));
					return;
				}
			} finally {
				// Closes the statement on success and on every failure path; on success this
				// happens before STOP_FINISH is set.
				DBManager.closeStatement(pstmt);
			}
			synchronized (stopLock) {
				stop = STOP_FINISH;
				// A query that ran joins this editor's Recent Queries popup.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						pane.recentQueriesPopup.addRecentQuery(sql);
					}
				});
				// This is queued after the recent-query update, so invokeLater runs the two in
				// that order on the Swing thread.
				SwingUtilities.invokeLater(new GUIUpdate_success(
						sql, jtbPane, sametab, rowsAffectedMessage, timeStamp, 
						list, executionTime, rowsAffectedLabel));

			}
		}
	}

}
