/*
 * Registers the available Swing look and feels and their selectable themes in a static map,
 * applies the one saved in settings when the class loads, and switches and saves it on request.
 * The static block fills the map in insertion order: metal first with a Default entry holding
 * DefaultMetalTheme plus four named themes, then Substance, Windows and Motif, each with only a
 * Default entry whose theme is null. initLookAndfeel runs last, because it searches that map.
 * applyTheme saves the class name and display name that initLookAndfeel reads back on the next
 * start, and registerUIChangeListener refreshes a component tree whenever the UIManager reports a
 * new look and feel.
 */
package com.drametia.gui.themes;

import com.drametia.gui.Utils;
import com.drametia.gui.configs.SettingsConfig;
import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import contrib.com.jgoodies.looks.common.FontPolicies;
import contrib.com.jgoodies.looks.common.FontSets;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.basic.BasicLookAndFeel;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.plaf.metal.OceanTheme;

import org.apache.log4j.Logger;
import org.jvnet.substance.SubstanceLookAndFeel;

public class ThemeManager {

    /**
     * Display name of the first entry in every list; for metal that entry holds DefaultMetalTheme,
     * so a saved "Default" restores it.
     */
    protected static final String DEFAULT_DISPLAY_NAME = "Default";
    /** the map of all themes information */
    protected static Map<BasicLookAndFeel, List<ThemeInfo>> themes = new LinkedHashMap<BasicLookAndFeel, List<ThemeInfo>>();
    /** the logger */
    protected static Logger logger = Logger.getLogger(ThemeManager.class);

    static {
        // metal themes
        List<ThemeInfo> metalThemes = createAndAddThemesInfoList(new MetalLookAndFeel(), themes, new DefaultMetalTheme());
        // The returned list is the one already stored in the map, so entries appended here still
        // show up through getThemes.
        OceanTheme oceanTheme = new OceanTheme();
        metalThemes.add(new ThemeInfo(MetalLookAndFeel.class, oceanTheme, oceanTheme.getName()));

        // aqua theme
        AquaMetalTheme aquaMetalTheme = new AquaMetalTheme();
        metalThemes.add(new ThemeInfo(MetalLookAndFeel.class, aquaMetalTheme, aquaMetalTheme.getName()));
        // contrast theme
        ContrastMetalTheme contrastMetalTheme = new ContrastMetalTheme();
        metalThemes.add(new ThemeInfo(MetalLookAndFeel.class, contrastMetalTheme, contrastMetalTheme.getName()));
        // green metal theme
        GreenMetalTheme greenMetalTheme = new GreenMetalTheme();
        metalThemes.add(new ThemeInfo(MetalLookAndFeel.class, greenMetalTheme, greenMetalTheme.getName()));

        // substance theme
        createAndAddThemesInfoList(new SubstanceLookAndFeel(), themes);
        // windows theme
        createAndAddThemesInfoList(new WindowsLookAndFeel(), themes);
        createAndAddThemesInfoList(new MotifLookAndFeel(), themes);

        // init an actual look and feel
        initLookAndfeel();
    }

    protected static List<ThemeInfo> createAndAddThemesInfoList(BasicLookAndFeel lookAndFeel, Map<BasicLookAndFeel, List<ThemeInfo>> themes) {
        return createAndAddThemesInfoList(lookAndFeel, themes, null);
    }

    /**
     * Puts a new one-entry list under the given look and feel instance and returns that same list,
     * so callers can append more themes to it afterwards.
     */
    protected static List<ThemeInfo> createAndAddThemesInfoList(BasicLookAndFeel lookAndFeel, Map<BasicLookAndFeel, List<ThemeInfo>> themes, Object defaultTheme) {
        List<ThemeInfo> result = new ArrayList<ThemeInfo>();
        result.add(new ThemeInfo(lookAndFeel.getClass(), defaultTheme, DEFAULT_DISPLAY_NAME));
        themes.put(lookAndFeel, result);

        return result;
    }

    /**
     * Returns the live static map rather than a copy, so changes made by callers also change what
     * initLookAndfeel searches.
     */
    public static Map<BasicLookAndFeel, List<ThemeInfo>> getThemes() {
        return themes;
    }

    /**
     * adds a property change listener to the UIManager to handle a change theme process
     * @param componentToSwitch is a component thats will switch therme when the "lookAndFeel" will be changed
     */
    public static void registerUIChangeListener(final JComponent componentToSwitch) {
        // Adds a new listener on every call, so registering the same component twice refreshes it
        // twice per change.
        UIManager.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent e) {
                String name = e.getPropertyName();
                if ("lookAndFeel".equals(name)) {
                    // Swaps the UI delegates of the whole tree first; the invalidate, validate and
                    // repaint calls then redo the layout and redraw with the new sizes.
                    SwingUtilities.updateComponentTreeUI(componentToSwitch);
                    componentToSwitch.invalidate();
                    componentToSwitch.validate();
                    componentToSwitch.repaint();
                }
            }
        });
    }

    /**
     * initialize an actual theme and look and feel
     */
    protected static void initLookAndfeel() {
        try {
            SettingsConfig settingsConfig = SettingsConfig.getInstance();
            String lookAndFeel = settingsConfig.getLookAndFeel();
            // With no saved look and feel nothing is set, and Swing keeps its default.
            if (!Utils.isEmpty(lookAndFeel)) {
                String theme = settingsConfig.getTheme();
                if (!Utils.isEmpty(theme)) {
                    if ("javax.swing.plaf.metal.MetalLookAndFeel".equals(lookAndFeel)) {
                        for (BasicLookAndFeel basicLookAndFeel : themes.keySet()) {
                            // Of the four keys registered, only the metal one passes this test,
                            // and the outer break stops the loop at the first match.
                            if (basicLookAndFeel.getClass().isAssignableFrom(MetalLookAndFeel.class)) {
                                List<ThemeInfo> themeInfos = themes.get(basicLookAndFeel);
                                // The saved theme is matched against display names; if none
                                // matches, the current metal theme stays unchanged.
                                for (ThemeInfo themeInfo : themeInfos) {
                                    // get the actual theme value
                                    if (theme.equals(themeInfo.getDisplayName())) {
                                        MetalLookAndFeel.setCurrentTheme((MetalTheme) themeInfo.getTheme());
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    } else if ("org.jvnet.substance.SubstanceLookAndFeel".equals(lookAndFeel)) {
                        // Any non-empty saved theme leads here, and Substance is always given
                        // "Aqua" with a fixed plain 12-point font.
                        SubstanceLookAndFeel.setCurrentTheme("Aqua");
                        SubstanceLookAndFeel.setFontPolicy(FontPolicies.createFixedPolicy(FontSets.createDefaultFontSet(new Font(null, Font.PLAIN, 12))));
                    }
                }
                // Runs whether or not a theme was saved, with the look and feel given by its class
                // name.
                UIManager.setLookAndFeel(lookAndFeel);
            }
        } catch (IOException e) {
            // Each failure is only logged as a warning, so startup goes on with whatever look and
            // feel is current.
            logger.warn(e);
        } catch (IllegalAccessException e) {
            logger.warn(e);
        } catch (UnsupportedLookAndFeelException e) {
            logger.warn(e);
        } catch (InstantiationException e) {
            logger.warn(e);
        } catch (ClassNotFoundException e) {
            logger.warn(e);
        }
    }

    /**
     * Writes both values before saving; a failed save is only logged, and the new look and feel
     * stays active for this run.
     */
    protected static void saveLookAndFeel(String lookAndFeel, String theme) {
        try {
            // save the actual configuration
            SettingsConfig settingsConfig = SettingsConfig.getInstance();
            settingsConfig.setLookAndFeel(lookAndFeel);
            settingsConfig.setTheme(theme);
            settingsConfig.save();
        } catch (IOException e) {
            logger.warn(e);
        }
    }

    public static void applyTheme(ThemeInfo themeInfo) {
        try {
            Class<? extends BasicLookAndFeel> lookAndFeel = themeInfo.getLookAndFeel();
            // True for the metal entries, whose theme object is cast to MetalTheme; Windows and
            // Motif entries skip both branches.
            if (lookAndFeel.isAssignableFrom(MetalLookAndFeel.class)) {
                MetalLookAndFeel.setCurrentTheme((MetalTheme) themeInfo.getTheme());
            } else if (lookAndFeel.isAssignableFrom(SubstanceLookAndFeel.class)) {
                SubstanceLookAndFeel.setFontPolicy(FontPolicies.createFixedPolicy(FontSets.createDefaultFontSet(new Font(null, Font.PLAIN, 12))));
            }
            // A fresh instance is built from the class rather than reusing the map key.
            UIManager.setLookAndFeel(lookAndFeel.newInstance());

            // The entry's display name is saved, as initLookAndfeel looks the theme up by it.
            saveLookAndFeel(lookAndFeel.getName(), themeInfo.getDisplayName());
        } catch (UnsupportedLookAndFeelException e) {
            // Because saving comes after setLookAndFeel, a look and feel that fails to install is
            // never written to settings.
            logger.warn(e);
        } catch (IllegalAccessException e) {
            logger.warn(e);
        } catch (InstantiationException e) {
            logger.warn(e);
        }
    }
}
