/*
 * Background countdown that writes the remaining seconds onto a button once a second, then at zero
 * labels it "OK" and enables it.
 */
package com.drametia.gui.threads;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class LicenseThread extends Thread {

	int count = 10;

	JButton comp;

	public LicenseThread(JButton comp, int countdown) {
		this(comp);
		this.count = countdown;
	}

	public LicenseThread(JButton comp) {
		this.comp = comp;
	}

	public void run() {
		// The countdown includes zero, so a count of 10 gives 11 steps (10 through 0) over about
		// 11 seconds.
		for (int i = count; 0 <= i; i--) {
			SwingUtilities.invokeLater(new ILicenseThread(i));
			try {
				sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	class ILicenseThread extends Thread {
		public ILicenseThread(int countdown) {
			comp.setText(String.valueOf(countdown));
			if (0 == countdown) {
				comp.setText("OK");
				comp.setEnabled(true);
			}
		}

		public void run() {

		}
	}
}
