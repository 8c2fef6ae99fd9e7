/*
 * Contract for a keyed Swing action with a name, optional keystroke and icon; getAction may fail
 * with InitActionException.
 */
package com.drametia.gui.actions;

import javax.swing.Action;
import javax.swing.KeyStroke;

public interface IActionDefinition {

    public String getActionKey();

    public Action getAction() throws InitActionException;

    public KeyStroke getKeyStroke();

    public String getIconName();

    public String getActionName();

}
