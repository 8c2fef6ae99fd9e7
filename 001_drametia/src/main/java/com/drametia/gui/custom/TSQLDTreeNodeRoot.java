/*
 * Top of the connection tree. It holds the driver configs loaded from ConnectionsConfig, and
 * refresh rebuilds the children with one TSQLDTreeNodeConnection per config; a config whose driver
 * fails to load is skipped after a warning dialog. makeChild names each node after its driver plus
 * a per-driver counter in parentheses. It also keeps the current connection node and current node,
 * which other code reads and sets.
 */
package com.drametia.gui.custom;

import com.drametia.core.configs.ConnectionsConfig;
import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.drivers.DBDriver;
import com.drametia.gui.MainPanel;
import com.drametia.gui.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class TSQLDTreeNodeRoot extends DefaultMutableTreeNode implements TSQLDTreeNodeI {
    private static final Logger logger = Logger.getLogger(TSQLDTreeNodeRoot.class);

    /**
     * Counter per driver name, raised once for every node makeChild builds; refresh does not reset
     * it, so numbering carries on across refreshes. Example: two configs for driver Foo are first
     * named Foo(1) and Foo(2), and after a refresh they become Foo(3) and Foo(4).
     */
    protected Map<String, Integer> maxConnectionNumberMap = new HashMap<String, Integer>();

    protected Map<String, DriverConfig> driverConfigs;

    protected TSQLDTreeNodeConnection currentConnectionNode;
    protected TSQLDTreeNode currentNode;

    public TSQLDTreeNodeRoot(String name) throws IOException {
        super(name);

        this.driverConfigs = ConnectionsConfig.getInstance().getDriverConfigs();
    }

    public TSQLDTreeNodeConnection getCurrentConnectionNode() {
        return currentConnectionNode;
    }

    public TSQLDTreeNode getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(TSQLDTreeNode currentNode) {
        this.currentNode = currentNode;
    }

    public void setCurrentConnectionNode(TSQLDTreeNodeConnection currentConnectionNode) {
        this.currentConnectionNode = currentConnectionNode;
    }

    public String getName() {
        return "root";
    }

    public String getSource() {
        return null;
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String getType() {
        return "%";
    }

    /**
     * Handlers insert the node. The config is stored under its name afterwards, the key the
     * connections config uses, so a refresh lists it once.
     */
    public void addChild(DriverConfig driverConfig) throws DBException, IOException {
        DefaultMutableTreeNode defaultMutableTreeNode = makeChild(driverConfig);
        for (Object action : MainPanel.getCustomActions(MainPanel.IAddSubElement.class)) {
            ((MainPanel.IAddSubElement) action).addSubElement(this, defaultMutableTreeNode);
        }
        TSQLDTreeNodeConnection.expand();
        driverConfigs.put(driverConfig.getName(), driverConfig);
    }
    
    public TSQLDTreeNodeConnection makeChild(DriverConfig driverConfig) throws DBException, IOException {
        DBDriver driver = DBManager.loadDBDriver(driverConfig);
        String driverName = driver.getName();
    	// The node starts without a wrapper; connect obtains one from DBManager when the user
    	// connects.
    	return new TSQLDTreeNodeConnection(null, driverName + formatMaxConnectionNumber(increaseMaxConnectionNumber(driverName)), driverConfig, driver);
    }

    public void refresh() {
        Utils.removeNodeChildren(this);

        // Nodes are appended with add directly, not passed through the IAddSubElement handlers as
        // in addChild.
        for (DriverConfig driverConfig : driverConfigs.values()) {
            try {
                add(makeChild(driverConfig));
            } catch (DBException e) {
                logger.warn(e);
                JOptionPane.showMessageDialog(null, e, "Warning", JOptionPane.WARNING_MESSAGE);
            } catch (IOException e) {
                logger.warn(e);
                JOptionPane.showMessageDialog(null, e, "Warning", JOptionPane.WARNING_MESSAGE);
            }
        }

    }

    /**
     * A missing key counts as 0, so the first call for a driver stores and returns 1.
     */
    public int increaseMaxConnectionNumber(String driverName) {
        Integer maxConnectionNumber = maxConnectionNumberMap.get(driverName);

        if (null == maxConnectionNumber) {
            maxConnectionNumber = 0;
        }

        maxConnectionNumberMap.put(driverName, ++maxConnectionNumber);

        return maxConnectionNumber;
    }

    /**
     * A missing key counts as 1, so the first call for a driver stores and returns 0.
     */
    public int decreaseMaxConnectionNumber(String driverName) {
        Integer maxConnectionNumber = maxConnectionNumberMap.get(driverName);

        if (null == maxConnectionNumber) {
            maxConnectionNumber = 1;
        }

        maxConnectionNumberMap.put(driverName, --maxConnectionNumber);

        return maxConnectionNumber;
    }

    protected String formatMaxConnectionNumber(int maxConnectionNumber) {
        // '(' plus a String concatenates, so 3 yields "(3)".
        return '(' + Integer.toString(maxConnectionNumber) + ')';
    }
}
