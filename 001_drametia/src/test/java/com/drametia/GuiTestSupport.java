/*
 * Gives GUI tests one shared MainFrame and helpers that drive it the way a user would. Work that
 * touches Swing goes through onEdt or edt, while waitFor polls from the test thread until a
 * condition holds. createDatabase, addConnection and connectAndLoadSchema build an in-memory
 * HSQLDB database, add it as a connection, connect and load its PUBLIC schema. openDialog,
 * waitForDialog and answer deal with modal dialogs by starting the action on a second thread and
 * finding the dialog among the open windows. find walks the component tree and is used to locate
 * editors and option panes.
 */
package com.drametia;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.drametia.gui.EditorFrame;
import com.drametia.gui.MainPanel;
import com.drametia.gui.actions.IActionDefinition;
import com.drametia.gui.actions.tree.ConnectAction;
import com.drametia.gui.actions.tree.RefreshAction;
import com.drametia.gui.custom.TSQLDTreeNodeConnection;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;
import com.drametia.gui.forms.ConnectionDialogAccess;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Starts the window program behind the licence check, as the program itself builds it, once per
 * test run, and drives it: connections to in-memory HSQLDB databases, tree selection, dialogs.
 */
public class GuiTestSupport {

    /**
     * Created on the first call to frame() and then shared by every test in the JVM.
     */
    private static MainFrame frame;

    /**
     * synchronized so that concurrent callers still get a single frame. setAccessible lets the
     * no-argument constructor be called even when it is not public, and the frame is built and
     * shown on the event thread.
     */
    public static synchronized MainFrame frame() throws Exception {
        if (frame == null) {
            final Constructor<MainFrame> constructor = MainFrame.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            frame = onEdt(new Callable<MainFrame>() {
                public MainFrame call() throws Exception {
                    MainFrame mainFrame = constructor.newInstance();
                    mainFrame.setVisible(true);
                    return mainFrame;
                }
            });
        }
        return frame;
    }

    /**
     * Calls the callable directly when already on the event thread, because invokeAndWait throws
     * when called from that thread. Otherwise the list carries the value, or the exception, back
     * from the Runnable, which cannot throw checked exceptions. A null value also arrives as the
     * list's single element and is returned as null.
     */
    public static <T> T onEdt(final Callable<T> callable) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return callable.call();
        }
        final List<Object> result = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.add(callable.call());
                } catch (Exception e) {
                    result.add(e);
                }
            }
        });
        if (result.get(0) instanceof Exception) {
            throw (Exception) result.get(0);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get(0);
        return value;
    }

    /**
     * Like Runnable, but allowed to throw, so test steps can call methods that declare exceptions.
     */
    public interface GuiStep {
        void run() throws Exception;
    }

    /**
     * Runs the step on the event thread, as the program runs its actions, and waits for it.
     */
    public static void edt(final GuiStep step) throws Exception {
        // Returning null just fits the step into onEdt's Callable.
        onEdt(new Callable<Object>() {
            public Object call() throws Exception {
                step.run();
                return null;
            }
        });
    }

    public static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls at most 200 times at 50 ms intervals, which is about ten seconds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // The empty invokeAndWait lets every event queued before it finish, so the final check
        // sees their effects. This must not be called on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // Fails the test with this message when the condition is still false.
        assertTrue(condition.getAsBoolean(), "condition not met in time");
    }

    public static JTree tree() throws Exception {
        return frame().getMainPanel().getTree();
    }

    public static TSQLDTreeNodeRoot root() throws Exception {
        return (TSQLDTreeNodeRoot) tree().getModel().getRoot();
    }

    public static void select(final TreeNode node) throws Exception {
        // Builds the path from the root down to the node, which must be a DefaultMutableTreeNode.
        edt(() -> tree().setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath())));
    }

    public static void perform(final Class<? extends IActionDefinition> actionClass) throws Exception {
        // The action receives a null event, so it must not depend on one.
        edt(() -> MainPanel.getActionManager().getAction(actionClass).actionPerformed(null));
    }

    /**
     * The child of parent whose tree label is name.
     */
    public static DefaultMutableTreeNode child(TreeNode parent, String name) {
        // Compares against String.valueOf of the user object, which is the label the tree shows,
        // and returns the first match.
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (name.equals(String.valueOf(child.getUserObject()))) {
                return child;
            }
        }
        // fail throws, so the return below is never reached.
        fail("no " + name + " under " + parent);
        return null;
    }

    /**
     * Creates an in-memory database holding ORDERS (three rows, a primary key, a unique key and an
     * index) and a view of it.
     */
    public static String createDatabase(String name) throws Exception {
        // HSQLDB keeps a mem: database after its last connection closes, so each call needs a name
        // not used before in the run; otherwise CREATE TABLE ORDERS would fail.
        String url = "jdbc:hsqldb:mem:" + name;
        Connection connection = DriverManager.getConnection(url, "SA", "");
        Statement statement = connection.createStatement();
        statement.execute("CREATE TABLE ORDERS (ID INT PRIMARY KEY, CODE VARCHAR(10) UNIQUE, NOTE VARCHAR(20) NOT NULL)");
        statement.execute("CREATE INDEX ORDERS_NOTE ON ORDERS (NOTE)");
        statement.execute("CREATE VIEW ORDER_NOTES AS SELECT ID, NOTE FROM ORDERS");
        statement.execute("INSERT INTO ORDERS VALUES (1, 'A', 'first'), (2, 'B', 'second'), (3, 'C', 'third')");
        connection.close();
        return url;
    }

    /**
     * Adds an HSQLDB connection through the Add Connection dialog and returns its tree node.
     */
    public static TSQLDTreeNodeConnection addConnection(final String url) throws Exception {
        // The new node is then found by its connection URL, and the first match is returned.
        edt(() -> ConnectionDialogAccess.add(frame(), root(), url));
        TSQLDTreeNodeRoot root = root();
        for (int i = 0; i < root.getChildCount(); i++) {
            TSQLDTreeNodeConnection node = (TSQLDTreeNodeConnection) root.getChildAt(i);
            if (url.equals(node.getConfig().getConnectionURL())) {
                return node;
            }
        }
        fail("connection " + url + " not in the tree");
        return null;
    }

    /**
     * A new database, its connection connected, and its PUBLIC schema loaded.
     */
    public static DefaultMutableTreeNode connectAndLoadSchema(String name) throws Exception {
        // Order matters: the connection must be connected before its PUBLIC child can be found,
        // and the schema must be selected before Refresh loads it.
        TSQLDTreeNodeConnection connectionNode = addConnection(createDatabase(name));
        select(connectionNode);
        perform(ConnectAction.class);
        DefaultMutableTreeNode schema = child(connectionNode, "PUBLIC");
        select(schema);
        perform(RefreshAction.class);
        return schema;
    }

    /**
     * Runs action, which opens a query editor, and returns that editor.
     */
    public static EditorFrame newEditor(GuiStep action) throws Exception {
        // Takes a list of the editors that exist before the action runs, then returns the first
        // editor that was not in it.
        List<EditorFrame> editors = find(frame().getContentPane(), EditorFrame.class);
        edt(action);
        for (EditorFrame editor : find(frame().getContentPane(), EditorFrame.class)) {
            if (!editors.contains(editor)) {
                return editor;
            }
        }
        fail("no editor opened");
        return null;
    }

    /**
     * Starts action on the event thread without waiting for it, and returns the dialog it shows.
     */
    public static JDialog openDialog(final GuiStep action) throws Exception {
        // A modal dialog shown on the event thread keeps invokeAndWait waiting until it closes, so
        // that wait happens on a separate thread while this one polls for the dialog. An exception
        // ends only that thread.
        new Thread(() -> {
            try {
                edt(action);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        return waitForDialog();
    }

    public static JDialog waitForDialog() throws Exception {
        // A one-element array, because a lambda can only assign into an effectively final holder;
        // it keeps the dialog from the check that succeeded.
        final JDialog[] dialog = new JDialog[1];
        waitFor(() -> (dialog[0] = showingDialog()) != null);
        return dialog[0];
    }

    private static JDialog showingDialog() {
        // Returns the first showing JDialog in Window.getWindows order.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /**
     * Answers the message or confirm dialog with value (a JOptionPane option) and returns its
     * message.
     */
    public static Object answer(final JDialog dialog, final int value) throws Exception {
        // The message is read before answering. Setting the value makes the option pane's own
        // dialog hide itself, which the wait below confirms.
        final JOptionPane optionPane = find(dialog, JOptionPane.class).get(0);
        Object message = optionPane.getMessage();
        edt(() -> optionPane.setValue(value));
        waitFor(() -> !dialog.isShowing());
        return message;
    }

    public static Object answerOptionPane(GuiStep action, int value) throws Exception {
        return answer(openDialog(action), value);
    }

    /**
     * Every component of the given type inside container, depth first.
     */
    public static <T> List<T> find(Container container, Class<T> type) {
        // Depth first, with each component listed before its children. Every Swing component is a
        // Container, so nested panels are searched too.
        List<T> result = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                result.add(type.cast(component));
            }
            if (component instanceof Container) {
                result.addAll(find((Container) component, type));
            }
        }
        return result;
    }
}
