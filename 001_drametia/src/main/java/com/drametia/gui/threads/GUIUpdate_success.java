/*
 * Swing task that shows a finished query's results in a tab titled with the shortened SQL. It can
 * reuse a tab that has the same title, and it refreshes the time and row-count labels.
 */
package com.drametia.gui.threads;

import com.drametia.core.db.QueryResults;
import com.drametia.gui.custom.JTSQLDResultPanel;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class GUIUpdate_success extends Thread {

	JTabbedPane jtbPane;

	String sql;

	String rowsAffectedMessage;

	long timeStamp;

	QueryResults list;

	boolean sametab;

	JLabel label, rowsAffectedLabel;

	public GUIUpdate_success(String sql, JTabbedPane jtbPane, boolean sametab,
			String rowsAffectedMessage, long timeStamp, QueryResults list,
			JLabel label, JLabel rowsAffectedLabel) {
		this.sql = sql;
		this.jtbPane = jtbPane;
		this.rowsAffectedMessage = rowsAffectedMessage;
		this.timeStamp = timeStamp;
		this.list = list;
		this.sametab = sametab;
		this.label = label;
		this.rowsAffectedLabel = rowsAffectedLabel;
	}

	public void run() {
		JScrollPane sp = new JScrollPane();
		// SQL under 25 characters is used as the title unchanged. Longer SQL keeps its first 23
		// characters plus "..", so a 40-character statement gets a 25-character title.
		String name = (25 > sql.length()) ? sql : sql.substring(0, 23) + "..";
		if (sametab) {
			// Only the first tab whose title matches is reused, and its component is taken to be a
			// JScrollPane.
			for (int i = 0; i < jtbPane.getTabCount(); i++) {
				if (jtbPane.getTitleAt(i).equals(name)) {
					sp = (JScrollPane) jtbPane.getComponent(i);
					break;
				}
			}
		}
		jtbPane.add(name, sp);
		sp.setViewportView(new JTSQLDResultPanel(sql
				+ '\n' + rowsAffectedMessage + " for " + timeStamp + " "
				+ "milliseconds " + "(" + timeStamp / (double) 1000
				+ " seconds)", list));
		label.setText(timeStamp / (double) 1000 + " sec.");
		rowsAffectedLabel.setText(rowsAffectedMessage);
		jtbPane.setSelectedComponent(sp);
		jtbPane.setToolTipTextAt(jtbPane.getSelectedIndex(), sql);
	}

}
