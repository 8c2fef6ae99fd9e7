/*
 * Hides and restores the left side of a split pane by moving its divider. performAction stores the
 * open position and moves the divider to 0, and the next call returns it to the stored position.
 * isContracted decides which way to go and also picks the icon, which afterPerformingAction then
 * puts into the bound Action.
 */
package com.drametia.gui.actions.global;

import com.drametia.gui.actions.DefaultActionDefinition;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

public class ToggleHideShowTreeAction extends DefaultActionDefinition{
	protected JSplitPane jSplitPane;
	
	public ToggleHideShowTreeAction(JSplitPane jSplitPane) {
		this.jSplitPane = jSplitPane;
	}
	
	@Override
	public String getActionKey() {
		return "connection_tree_hide_show";
	}
	
	public String getActionName() {		
		return "Toggle Hide/Show Connections"; 
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_I;
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_DOWN_MASK);		 
	}	
	
	@Override
	public String getIconName() {
		return isContracted() ? "application_side_expand.png" : "application_side_contract.png";
	}
	
	@Override
	public void performAction() throws Exception {
		// The position is read before anything moves, so the open position can still be saved.
		int dividerLocation = jSplitPane.getDividerLocation(); 
		
		// For example, after a hide the location is 0, so this call goes to the restore branch.
		if (isContracted()) {			
			jSplitPane.setDividerLocation(jSplitPane.getLastDividerLocation());
		} else {
			// The position is saved before the divider moves to 0, so the restore branch has the
			// open position to return to.
			jSplitPane.setLastDividerLocation(dividerLocation);
			jSplitPane.setDividerLocation(0);			
		}
		
	}
	
	protected boolean isContracted() {
		// A divider at 0 or 1 pixels counts as hidden, so a divider dragged almost shut also
		// counts as contracted.
		return jSplitPane.getDividerLocation() <= 1;
	}
	
	@Override
	public void afterPerformingAction(Action action) throws Exception {
		// The icon is set again after each toggle, so the picture follows the new state that
		// getIconName reads.
		action.putValue(Action.SMALL_ICON, getImageIcon());
	}
}
