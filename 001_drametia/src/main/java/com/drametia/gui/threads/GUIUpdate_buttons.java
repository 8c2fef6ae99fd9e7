/*
 * Swing task that toggles an editor for a run: when exec is true the text becomes read-only, the
 * first button is disabled and the second is enabled, and false reverses all three.
 */
package com.drametia.gui.threads;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

public class GUIUpdate_buttons extends Thread {

	JButton button1, button2;

	JTextComponent text;

	boolean exec;

	public GUIUpdate_buttons(boolean exec, JButton button1, JButton button2,
			JTextComponent text) {
		this.button1 = button1;
		this.button2 = button2;
		this.text = text;
		this.exec = exec;
	}

	public void run() {
		text.setEditable(!exec);
		button1.setEnabled(!exec);
		button2.setEnabled(exec);
	}

}
