/*
 * Swing task that writes an elapsed millisecond count to a label in seconds, so 2500 shows as "2.5
 * sec.".
 */
package com.drametia.gui.threads;

import javax.swing.JLabel;

public class GUIUpdate_time extends Thread {

	JLabel label;

	long time;

	public GUIUpdate_time(JLabel label, long time) {
		this.label = label;
		this.time = time;
	}

	public void run() {
		label.setText(time / (double) 1000 + " sec.");
	}

}
