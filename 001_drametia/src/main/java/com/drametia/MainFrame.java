/*
 * Builds and shows the application's main window, then checks the license before the user can go
 * on. The private constructor stores the frame in a static field, registers the root pane for
 * theme changes, adds the main panel and restores the last saved bounds. A closing listener saves
 * the bounds and the split divider position under the names initBounds reads back. main shows the
 * frame first and then validates the license, which ends the process when the key is unreadable,
 * of another lead version, or expired.
 */
package com.drametia;

import static com.drametia.gui.Const.*;

import com.drametia.core.Serialize;
import com.drametia.gui.MainPanel;
import com.drametia.gui.themes.ThemeManager;
import com.drametia.license.LicenseKey;
import com.drametia.license.LicenseManager;
import com.drametia.license.LicenseReadException;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class MainFrame extends JFrame {
    private MainPanel mainPanel;
    private static Logger logger = Logger.getLogger(MainFrame.class);
    /**
     * Set by the constructor; null until main has built the frame.
     */
    private static MainFrame mainFrameInstance;

    public static MainFrame getInstance() {
        return mainFrameInstance;
    }

    public MainPanel getMainPanel() {
        return mainPanel;
    }

    private MainFrame() {
        super(APPLICATION_NAME + " " + VERSION_NUMBER);
        // Assigned before anything else, so getInstance already returns this frame while MainPanel
        // is being constructed.
        MainFrame.mainFrameInstance = this;

        ThemeManager.registerUIChangeListener(getRootPane());

        setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource(APPLICATION_ICON)));
        getContentPane().add(mainPanel = new MainPanel());
        initBounds();
        setOnCloseOperations();
    }

    protected void setOnCloseOperations() {
        // Swing calls window listeners before it applies the default close operation, so the state
        // below is written before the process exits.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                try {
                    Serialize.writeObject(getBounds(), LAST_SIZE_MAIN_WINDOW);
                    Serialize.writeObject(mainPanel.jSplitPane1.getDividerLocation(), LAST_SIZE_MAIN_TREE);
                } catch (IOException ex) {
                    logger.warn(ex);
                    // A save failure only warns; the window still closes and the application
                    // exits.
                    JOptionPane.showMessageDialog(null, ex, "Warning", JOptionPane.WARNING_MESSAGE);
                }
            }
        });
    }


    public static void main(String[] args) {
        new MainFrame().setVisible(true);
        validateLicense();
    }

    protected void initBounds() {
        try {
            if (new File(LAST_SIZE_MAIN_WINDOW).exists()) {
                setBounds((Rectangle) Serialize.readObject(LAST_SIZE_MAIN_WINDOW));
            } else {
                // No saved bounds yet, as on first start: the frame opens maximized, and this
                // rectangle is the size used when it is restored.
                setBounds(new Rectangle(30, 30, 300, 300));
                setExtendedState(JFrame.MAXIMIZED_BOTH);
            }
        } catch (IOException e) {
            logger.warn(e);
        } catch (ClassNotFoundException e) {
            logger.warn(e);
        }
    }

    protected static void validateLicense() {
        try {
            final LicenseKey license = LicenseManager.getLicenseKey();
            final Date currentTime = Calendar.getInstance().getTime();
            // Only the lead version is compared, so a key for 4.x passes with this 4.0 build while
            // a key for 3.x exits.
            if (!license.getVersion().startsWith(LEAD_VERSION_NUMBER)) {
                JOptionPane.showMessageDialog(null, LICENSE_NOT_VALID_ERROR, "License information", JOptionPane.WARNING_MESSAGE);
                System.exit(0);
            } else if (!license.getExpirationDateAsString().equals("NEVER")) {

                if (currentTime.after(license.getExpirationDate())) {
                    JOptionPane.showMessageDialog(null, LICENSE_EXPIRED, "License information", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                } else {
                    // Not yet expired: the warning with the expiration date appears on every
                    // start, without ending the process.
                    JOptionPane.showMessageDialog(null, LICENSE_DAYS_LEFT + license.getExpirationDateAsString(), "License information", JOptionPane.WARNING_MESSAGE);
                }
            }
        } catch (LicenseReadException e) {
            logger.warn(e);
            JOptionPane.showMessageDialog(null, LICENSE_READ_ERROR, "License information", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

    }
}
