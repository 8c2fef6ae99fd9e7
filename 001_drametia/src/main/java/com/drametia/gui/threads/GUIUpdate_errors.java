/*
 * Swing task that logs a throwable as a warning, then shows it in a modal warning dialog that has
 * no parent window.
 */
package com.drametia.gui.threads;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class GUIUpdate_errors extends Thread{
	
	Throwable e;
	Logger logger;
	
	public GUIUpdate_errors(Throwable e, Logger logger){
		this.e = e;
		this.logger = logger;
	}
	
	public void run(){
        logger.warn(e);
        JOptionPane.showMessageDialog(null, e, "Warning", JOptionPane.WARNING_MESSAGE);
	}

}
