/*
 * Shows a read-only two-column table of properties in a modal dialog placed near the main frame.
 * If the root has a current node, the rows come from reflection: each public method of that node's
 * database object that carries MetaData adds its caption and the value it returns when called with
 * no arguments. If there is no current node, the rows come from the current connection's metadata
 * map instead. Pressing Escape closes the dialog.
 */
package com.drametia.gui.actions.tree;

import com.drametia.MainFrame;
import com.drametia.core.db.Utils;
import com.drametia.core.db.objects.api.IDBObject;
import com.drametia.core.db.objects.impl.MetaData;
import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.TSQLDTreeNode;
import com.drametia.gui.custom.TSQLDTreeNodeConnection;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

public class PropertiesAction extends DefaultActionDefinition {
		
	protected TSQLDTreeNodeRoot rootNode;
	
	public PropertiesAction(TSQLDTreeNodeRoot rootNode) {
		this.rootNode = rootNode;
	}
	
	@Override
	public boolean isEnabledByDefault() {
		return false;
	}	
	
	public String getActionName() {
		return "Properties...";
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_P;
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK);
	}
	
	@Override
	public void performAction() throws Exception {
		
		// Overriding isCellEditable makes every cell read-only.
		DefaultTableModel model = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int col) {			
				return false;
			}
		};
		
		// The same index pairs a name with its value.
		Vector propertyNames = new Vector();
		Vector propertyValues = new Vector();			
		
		TSQLDTreeNode currentNode = rootNode.getCurrentNode();
		
		// Passing true makes the dialog modal, so the setVisible call at the end blocks until the
		// dialog closes.
		JDialog dialog = new JDialog(MainFrame.getInstance(), true);
		
		// A current node takes priority; the connection branch runs only when getCurrentNode
		// returns null.
		if (currentNode != null) {
			dialog.setTitle("Properties of " + currentNode.getName());		
			IDBObject dbObject = currentNode.getDbObject();
			
			Class dbObjectClass = dbObject.getClass();

			// getMethods lists public methods, inherited ones included, in no fixed order, so the
			// row order may vary between runs.
			Method[] methods = dbObjectClass.getMethods();
	        for (int x = 0; x < methods.length; ++x) {
	        	Method method = methods[x];
	        	MetaData metaData = method.getAnnotation(MetaData.class);
			 
			 if (metaData!=null) { 				 
				propertyNames.add(metaData.caption());
				// Each method is invoked with no arguments. An annotated method that needs
				// arguments, or a getter that throws, makes invoke throw, and that exception
				// leaves performAction.
				propertyValues.add(method.invoke(dbObject));
			 }
			}

			
		} else { // Properties have been obtained from the connection
			TSQLDTreeNodeConnection currentConnectionNode = rootNode.getCurrentConnectionNode();
		
			dialog.setTitle("Properties of " + currentConnectionNode.getName());
			// The map is built from the connection wrapper held by the current connection node.
			Map<String, String> connectionMetaDataMap = Utils.getConnectionMetaData(currentConnectionNode.getConnectionWrapper());
			
			// Rows follow the map's key iteration order, which depends on the map that Utils
			// returns.
			for(String metaDataKey: connectionMetaDataMap.keySet()) {
				propertyNames.add(metaDataKey);
				propertyValues.add(connectionMetaDataMap.get(metaDataKey));
			}
		}
				     
        // The row count equals the number of collected properties. Each addColumn then writes its
        // vector down the rows by index, so names and values stay paired because both vectors grew
        // together.
        model.setRowCount(propertyNames.size());                
        model.addColumn("Property", propertyNames);                
        model.addColumn("Value", propertyValues);                
        
        JTable table = new JTable(model);
        
        JScrollPane contentPane = new JScrollPane(table);
        // The dialog gets a fixed 300 by 400 size instead of pack.
        dialog.setSize(300, 400);
        dialog.add(contentPane);       
        
        // Escape pressed anywhere inside the scroll pane, the focused table included, disposes the
        // dialog.
        contentPane.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	dialog.dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        
        Point point = MainFrame.getInstance().getLocation();
        // The dialog is placed 50 pixels right of and below the main frame's top-left corner; for
        // example, a frame at (100, 80) puts it at (150, 130).
        dialog.setLocation((int)point.getX() + 50, (int)point.getY() + 50);
        
        dialog.setVisible(true);
		
	}
}
