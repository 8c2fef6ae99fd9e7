/*
 * Checked exception wrapping the cause when a definition cannot produce its Action.
 */
package com.drametia.gui.actions;

public class InitActionException extends Exception {

    public InitActionException(Throwable cause) {
        super(cause);
    }
}
