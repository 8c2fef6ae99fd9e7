/*
 * Toggles whether results go to the current or a new tab through one static flag shared by every
 * instance: performAction flips it, the public isSameTab reads it, and afterPerformingAction
 * updates the Action's icon to match.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class SameTabAction extends EditorActionDefinition {

	// true when results are to be shown in a new tab
	protected static boolean state = false;

	public static boolean isSameTab() {
		return state != true;
	}

	@Override
	public String getActionKey() {
		return "same_tab";
	}

	public String getActionName() {
		return "Results in Current/New Tab";
	}

	@Override
	public String getIconName() {
		// State true shows newTab.png; false, the starting value, shows currentTab.png.
		return state == true ? "newTab.png" : "currentTab.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	public void performAction() throws Exception {
		state = !state;
	}

	@Override
	public void afterPerformingAction(Action action) throws Exception {
		action.putValue(Action.SMALL_ICON, getImageIcon());
	}
}
