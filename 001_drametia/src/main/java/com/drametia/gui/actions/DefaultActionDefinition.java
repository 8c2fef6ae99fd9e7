/*
 * Base for action definitions: a subclass supplies performAction and a default keystroke.
 * getAction lazily builds one Swing Action and caches it. That Action answers mnemonic,
 * accelerator, tooltip and icon lookups by calling the definition's methods each time, not from
 * stored values. Running it goes through performActionWrapper, which shows a wait cursor while
 * lockInteraction is true and runs performAction then afterPerformingAction. Any exception is
 * logged and shown in a warning dialog rather than thrown.
 */
package com.drametia.gui.actions;

import com.drametia.MainFrame;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public abstract class DefaultActionDefinition implements IActionDefinition {
    protected final static String MESSAGE_PREFIX = "Action [";
    protected final static String MESSAGE_SUFFIX = "]:";    
    protected final static Logger logger = Logger.getLogger(DefaultActionDefinition.class);
    protected static DefaultActionDefinition instance;
    protected Action action;

    /**
     * Non-static so getValue can reach the enclosing definition's overridable methods; a changed
     * keymap setting is picked up without rebuilding the Action.
     */
    class AbstractActionImpl extends AbstractAction {
        public AbstractActionImpl(String name) {
            super(name);
            // Calling this in the constructor lets isEnabledByDefault set the initial state.
            setEnabled(isEnabledByDefault());
        }
        
        public void actionPerformed(ActionEvent actionEvent) {
            performActionWrapper(this);
        }

        @Override
        public Object getValue(String key) {
            if(key.equals(Action.MNEMONIC_KEY)) {
                return getMnemonicKey();
            } else {
                if(key.equals(Action.ACCELERATOR_KEY)) {
                    return getKeyStroke();
                } else {
                    if(key.equals(Action.SHORT_DESCRIPTION)) {//tool tip for toolbar button
                        return getActionName();
                    } else {
                        if(key.equals(Action.SMALL_ICON)) {
                            return getImageIcon();    
                        } else {
                            // Only the four keys above are redirected; NAME and the rest come from
                            // the values stored in AbstractAction.
                            return super.getValue(key);
                        }
                    }
                }
            }
        }
    }
    
    public boolean isEnabledByDefault() {
        return true;
    }
    
    public boolean lockInteraction() {
        return true;
    }
    
    public Action getAction() {
        if(null==action) {
            // Falls back to the action key as the name when getActionName returns null.
            action = new AbstractActionImpl(null!=getActionName()?getActionName():getActionKey());
        }
        return action;
    }
    
    public ImageIcon getImageIcon() {
        String iconName = getIconName();
        ImageIcon imageIcon = null;
        if(null!=iconName) {
            // Icons are loaded from the classpath under /com/drametia/resources/.
            imageIcon=new ImageIcon(getClass().getResource("/com/drametia/resources/"+iconName));
        }
        return imageIcon;
    }
    
    public KeyStroke getKeyStroke() {
        // A keystroke from the keymap config takes precedence over the subclass default.
        KeyStroke keyStroke = ActionManager.getKeyStroke(getActionKey());
        if(null!=keyStroke) {
            return keyStroke;
        } else {
            return getDefaultKeyStroke();
        }
    }
    
    public abstract KeyStroke getDefaultKeyStroke();
    public String getIconName() {
        return null;
    }
    
    public String getActionKey() {
        // The simple class name is also the key ActionManager.getKeyStroke looks up.
        return this.getClass().getSimpleName();
    }
    
    public Integer getMnemonicKey() {
        return null;
    }
    
    /**
     * The cursor is restored in finally even when the action fails, so the frame is not left
     * showing the wait cursor.
     */
    public void performActionWrapper(Action action) {
        MainFrame mainFrame = MainFrame.getInstance();
        try {
            if(lockInteraction()) {
                mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            performAction();
            afterPerformingAction(action);
        } catch (Exception e) {
            logger.warn(MESSAGE_PREFIX + getActionKey() + MESSAGE_SUFFIX, e);
            // A null parent centres the dialog on screen; it shows the exception's string form.
            JOptionPane.showMessageDialog(null, e, "Warning", JOptionPane.WARNING_MESSAGE); 
        } finally {
            if(lockInteraction()) {
                mainFrame.setCursor(Cursor.getDefaultCursor());            
            }
        }
    }

    public abstract void performAction() throws Exception;
    /**
     * Hook called only after performAction returns without throwing; the default does nothing.
     */
    public void afterPerformingAction(Action action) throws Exception {
    }

}
