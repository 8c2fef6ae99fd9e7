/*
 * Registers action definitions by their class and binds them into Swing input and action maps.
 * initAction must run for a definition before getAction or getActionDefinition can find it. It
 * binds the definition's keystroke to its action key in the InputMap and the Action to that key in
 * each given ActionMap, so the keystroke fires the action. Definitions go into the main map unless
 * flagged custom, and lookups read the main map only. getKeyStroke reads a binding from
 * KeyMapConfig.
 */
package com.drametia.gui.actions;

import com.drametia.gui.configs.KeyMapConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public class ActionManager {
    private final static Logger logger = Logger.getLogger(ActionManager.class);  
	/**
	 * Action key to display name, filled by callers through getActionNames.
	 */
	private final Map<String, String> actionNames = new HashMap<String, String>();
	private final Map<Class<? extends IActionDefinition>, IActionDefinition> mainActionMap = new HashMap<Class<? extends IActionDefinition>, IActionDefinition>();
	private final Map<Class<? extends IActionDefinition>, IActionDefinition> customActionMap = new HashMap<Class<? extends IActionDefinition>, IActionDefinition>();	

	public Action getAction(Class<? extends IActionDefinition>  actionClass) {
		try {
			// An InitActionException from the definition is logged and null is returned.
			return getActionDefinition(actionClass).getAction();
		} catch (InitActionException e) {
			logger.warn(e);
		}
		return null;
	}
	
	public IActionDefinition getActionDefinition(Class<? extends IActionDefinition>  actionClass) {
		return getMainActionMap().get(actionClass);
	}	
	
	protected Map<Class<? extends IActionDefinition>, IActionDefinition> getMainActionMap() {
		return mainActionMap;
	}

	public Map<Class<? extends IActionDefinition>, IActionDefinition> getCustomActionMap() {
		return customActionMap;
	}	

	public Map<String, String> getActionNames() {
		return actionNames;
	}
	
	public String getActionName(String actionKey) {
		return actionNames.get(actionKey);
	}

	public Action initAction(IActionDefinition actionDefinition, InputMap inputMap, ActionMap... actionMap) throws InitActionException {
		return initAction(actionDefinition, false, inputMap, actionMap);
	}
	
	/**
	 * Definitions are stored by concrete class, so a second definition of the same class replaces
	 * the first. Without a keystroke, only the ActionMap entries are made.
	 */
	public Action initAction(IActionDefinition actionDefinition, boolean isCustom, InputMap inputMap, ActionMap... actionMap) throws InitActionException {
		String actionKey = actionDefinition.getActionKey();
		Action action  = actionDefinition.getAction();
		KeyStroke keyStroke = actionDefinition.getKeyStroke();
		if(null!=keyStroke) {
			inputMap.put(keyStroke, actionKey);
		}
		for(int i=0;i<actionMap.length;i++) {
			actionMap[i].put(actionKey, action);
		}
		if(isCustom) {
			customActionMap.put(actionDefinition.getClass(), actionDefinition);
		} else {
			mainActionMap.put(actionDefinition.getClass(), actionDefinition);			
		}
		return action;
	}

	public final static KeyStroke getKeyStroke(String actionKey) {
		try {
			String keyChars = KeyMapConfig.getInstance().getProperty(actionKey);
			if(null==keyChars) {
				return null;
			}
			// The value is "keyCode" or "keyCode_modifiers" in decimal, e.g. "83_2" gives key code
			// 83 with modifier mask 2, and "116" gives modifier 0. Only IOException is caught; a
			// non-numeric value throws NumberFormatException.
			String [] keyCharsArray = keyChars.split("_");
			int keyCode = Integer.parseInt(keyCharsArray[0]);
			int modifier =1==keyCharsArray.length?0:Integer.parseInt(keyCharsArray[1]);
			return KeyStroke.getKeyStroke(keyCode, modifier);
		} catch (IOException e) {
			logger.warn(e);
		}
		return null;
	}
	
}
