/*
 * Holds the current theme's colours, images and default font, and lets windows and registered
 * components pick up a theme change. Colours are read lazily from properties files into a shared
 * Properties object, parsed on first use and kept in a cache. readColors clears that cache and
 * refreshes the public menu and button colours. Switching themes has three stages: choose the id
 * and read the colours, reinstall the look and feel on every window, then call applyTheme on each
 * registered component. All Swing work goes through the event thread.
 */
package com.fenmetor.pro.shared;

import com.jtattoo.plaf.dfni.DfniLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * The look of the application: the colours, images and fonts of the selected theme (Black, White,
 * Gray or Crystal).
 * <ul>
 * <li>Colours come from the class-path file themes/&lt;ID&gt;.properties, lines
 * <code>key=#RRGGBB</code>, <code>key=#AARRGGBB</code> or <code>key=r,g,b[,a]</code>. A key the file
 * lacks takes the value of the key <code>defaultColor</code>. A broker's file
 * themes/&lt;ID&gt;_&lt;broker&gt;.properties, when present, overrides keys after a trade login.</li>
 * <li>Images are read from the class path: images/Theme&lt;ID&gt;/&lt;path&gt; (a broker's
 * images/Theme&lt;ID&gt;/&lt;broker&gt;/&lt;path&gt; first), then images/General/&lt;path&gt;;
 * a missing image is images/General/blank.png.</li>
 * <li>The theme file may name the default font family with <code>defaultFontName</code>.</li>
 * </ul>
 * Components registered with registerComponent get applyTheme() after each theme change.
 */
public class Theme {

    public static final String THEME_BLACK = "Black";
    public static final String THEME_WHITE = "White";
    public static final String THEME_GRAY = "Gray";
    public static final String THEME_CRYSTAL = "Crystal";

    private static final String THEME_FOLDER = "themes/";
    private static final String IMAGE_ROOT = "images/";
    private static final String GENERAL_IMAGES = IMAGE_ROOT + "General/";
    private static final String BLANK_IMAGE = GENERAL_IMAGES + "blank.png";
    private static final int DEFAULT_ROW_HEIGHT = 20;

    /**
     * Gray only until the first readColors, which sets each of these from the theme file.
     */
    public static Color MENU_SELECTION_COLOR = Color.GRAY;
    public static Color MENU_GRADIENT1_COLOR = Color.GRAY;
    public static Color MENU_GRADIENT2_COLOR = Color.GRAY;
    public static Color BUTTON_GRADIENT1_COLOR = Color.GRAY;
    public static Color BUTTON_GRADIENT2_COLOR = Color.GRAY;

    /**
     * The static fields are shared by every caller. Only the component registry belongs to the
     * instance.
     */
    private static Theme self;
    private static String themeID = THEME_BLACK;
    private static String brokerCode = null;
    private static Properties colors;
    /**
     * Parsed colours by key. It is cleared on each readColors so that it never holds colours from
     * an earlier file.
     */
    private static final java.util.Map<String, ColorUIResource> colorCache = new java.util.concurrent.ConcurrentHashMap<String, ColorUIResource>();
    private static String defaultFontName = Settings.DEFAULT_FONT;

    /**
     * A weak set, so a component no longer referenced elsewhere drops out without an
     * unRegisterComponent call. Iteration must hold its lock.
     */
    private final Set<Themeable> components = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Themeable, Boolean>()));

    private Theme() {
    }

    public static synchronized Theme getSharedInstance() {
        if (self == null) {
            self = new Theme();
        }
        return self;
    }

    public static String getID() {
        return themeID;
    }

    // ---------------------------------------------------------------- colours

    public static ColorUIResource getColor(String key) {
        // The colours are read on first use if no theme has been loaded yet.
        if (colors == null) {
            readColors(themeID);
        }
        if (key == null) {
            key = "defaultColor";
        }
        // A missing key falls back to defaultColor, or to mid gray when the file has neither. The
        // fallback is cached under the key that was asked for.
        ColorUIResource color = colorCache.get(key);
        if (color == null) {
            String value = colors.getProperty(key);
            if (value == null) {
                value = colors.getProperty("defaultColor", "#808080");
            }
            color = new ColorUIResource(parseColor(value));
            colorCache.put(key, color);
        }
        return color;
    }

    /**
     * Turns a theme value into a Color. "#RRGGBB" is 7 characters and gives an opaque colour. A
     * longer value such as "#80FF0000" keeps the top byte as alpha (0x80). Long.parseLong is used
     * because 8 hex digits can exceed int, and the cast keeps the low 32 bits. The comma form
     * "255,0,0" gets alpha 255 unless a fourth part is given. Any parse error is logged and gives
     * gray.
     */
    private static Color parseColor(String value) {
        try {
            value = value.trim();
            if (value.startsWith("#")) {
                long v = Long.parseLong(value.substring(1), 16);
                return value.length() > 7 ? new Color((int) v, true) : new Color((int) v);
            }
            String[] parts = value.split(",");
            int a = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 255;
            return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()), a);
        } catch (Exception e) {
            DFNLogger.error(Theme.class, "Bad colour value " + value, e);
            return Color.GRAY;
        }
    }

    /**
     * Synchronized so that two readers cannot swap the Properties and clear the cache out of
     * order. The Black file is used only when the requested file yielded no keys. A broker file is
     * then loaded on top, and its keys replace same-named keys.
     */
    private static synchronized void readColors(String id) {
        Properties props = new Properties();
        load(props, THEME_FOLDER + id + ".properties");
        if (props.isEmpty() && !THEME_BLACK.equals(id)) {
            DFNLogger.log(Theme.class, "No theme file for " + id + ", using " + THEME_BLACK);
            load(props, THEME_FOLDER + THEME_BLACK + ".properties");
        }
        if (brokerCode != null) {
            load(props, THEME_FOLDER + id + "_" + brokerCode + ".properties");
        }
        // colors must be set before the getColor calls below. getColor calls readColors when
        // colors is null, so setting it later would recurse.
        colors = props;
        colorCache.clear();
        defaultFontName = props.getProperty("defaultFontName", defaultFontName);
        MENU_SELECTION_COLOR = getColor("menuSelectionBackgroundColor");
        MENU_GRADIENT1_COLOR = getColor("menuColorLight");
        MENU_GRADIENT2_COLOR = getColor("menuColorDark");
        BUTTON_GRADIENT1_COLOR = getColor("buttonColorLight");
        BUTTON_GRADIENT2_COLOR = getColor("buttonColorDark");
    }

    /**
     * A missing resource leaves props unchanged. A read error is logged, and whatever keys were
     * read before the error stay in props.
     */
    private static void load(Properties props, String resource) {
        InputStream in = Theme.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            return;
        }
        try {
            props.load(in);
        } catch (Exception e) {
            DFNLogger.error(Theme.class, "Cannot read " + resource, e);
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    // ---------------------------------------------------------------- images

    /** Root of the theme-independent images (General/, co-branding folders). */
    public static String getImagePath() {
        return IMAGE_ROOT;
    }

    /** Root of the splash image shown before any theme is loaded. */
    public String getTempSplashImagePath() {
        return IMAGE_ROOT;
    }

    /** The URL of a theme image; a missing image gives the blank image. */
    public static URL getImage(String path) {
        // Search order: the broker folder of the theme, then the theme folder, then General. The
        // first URL found wins.
        ClassLoader loader = Theme.class.getClassLoader();
        URL url = null;
        if (brokerCode != null) {
            url = loader.getResource(IMAGE_ROOT + "Theme" + themeID + "/" + brokerCode + "/" + path);
        }
        if (url == null) {
            url = loader.getResource(IMAGE_ROOT + "Theme" + themeID + "/" + path);
        }
        if (url == null) {
            url = loader.getResource(GENERAL_IMAGES + path);
        }
        if (url == null) {
            DFNLogger.debug(Theme.class, "Image not found: " + path);
            // This can still be null if blank.png itself is absent, and getImageIcon then returns
            // an empty icon.
            url = loader.getResource(BLANK_IMAGE);
        }
        return url;
    }

    public static ImageIcon getImageIcon(String path) {
        URL url = getImage(path);
        return url == null ? new ImageIcon() : new ImageIcon(url);
    }

    // ---------------------------------------------------------------- fonts

    public static int getDefaultRowHeight() {
        return DEFAULT_ROW_HEIGHT;
    }

    public String getDefaultFontName() {
        return defaultFontName;
    }

    public Font getDefaultFont() {
        // A 12-point plain font in the current default family, which the theme file or the macOS
        // Arabic rule may have changed.
        return new DFNFont(defaultFontName, Font.PLAIN, 12);
    }

    public Font getDefaultFont(int size, int style) {
        return new DFNFont(defaultFontName, style, size);
    }

    /** The default font as "name,style,size", the form FontChooser.stringToFont reads. */
    public String getDefaultFontString(int size, int style) {
        return defaultFontName + "," + style + "," + size;
    }

    public static Font getCustomFont(String name, int style, int size) {
        return new DFNFont(name, style, size);
    }

    /** Arabic text on macOS is drawn with Arial, as DFNFont does. */
    public void setDefaultFontForMACArabic() {
        // Applies only to macOS with the Arabic language id. It replaces whatever family the theme
        // file gave.
        if (SharedMethods.isMacOSX() && "AR".equalsIgnoreCase(Settings.getLanguageId())) {
            defaultFontName = "Arial";
        }
    }

    /** Loads the font families once, so the first window does not wait for it. */
    public void initializeFonts() {
        // The result is discarded. The call forces the font family list to load now.
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        getDefaultFont(12, Font.BOLD);
    }

    /** Gives the Swing defaults the default font, so the login window draws the UI language. */
    public void setLookNFeelLanguagesForLogin() {
        FontUIResource font = new FontUIResource(getDefaultFont());
        // The keys are copied into a list first, so the loop does not enumerate the defaults while
        // it puts into them.
        ArrayList<Object> keys = Collections.list(UIManager.getDefaults().keys());
        for (Object key : keys) {
            if (key.toString().endsWith(".font")) {
                UIManager.put(key, font);
            }
        }
    }

    // ---------------------------------------------------------------- loading

    /** Reads the theme and installs its look and feel before the login window. */
    public void loadThemeForLogin(String id) {
        // Unlike loadThemeForStart, this does not call applyTheme on registered components.
        selectTheme(id);
        installLookAndFeel();
    }

    /** Reads the theme and installs its look and feel for the main windows after the login. */
    public void loadThemeForStart(String id) {
        selectTheme(id);
        installLookAndFeel();
        applyTheme();
    }

    /** Switches to another theme while the application runs. */
    public void loadTheme(String id) {
        selectTheme(id);
        installLookAndFeel();
        applyTheme();
    }

    /**
     * Only changes the image lookup. The colours stay as they are until the next readColors.
     */
    public void loadBrokerSpecificImages(String broker) {
        brokerCode = SharedMethods.isNullOrEmptyString(broker) ? null : broker;
    }

    /**
     * Re-reads the colours with the broker overrides but does not repaint.
     * applyThemeAfterBrokerChange must follow for the screens to show them.
     */
    public void loadBrokerSpecificThemes(String broker) {
        brokerCode = SharedMethods.isNullOrEmptyString(broker) ? null : broker;
        readColors(themeID);
    }

    public void applyThemeAfterBrokerChange() {
        installLookAndFeel();
        applyTheme();
    }

    public void resetBrokerThemeForDefault() {
        // Does nothing when no broker is set, so repeated calls cause no reload or repaint.
        if (brokerCode != null) {
            brokerCode = null;
            readColors(themeID);
            applyThemeAfterBrokerChange();
        }
    }

    /**
     * An empty id becomes Black. The chosen id is saved through Settings before the colours are
     * read.
     */
    private void selectTheme(String id) {
        if (SharedMethods.isNullOrEmptyString(id)) {
            id = THEME_BLACK;
        }
        themeID = id;
        Settings.setTHEME(id);
        readColors(id);
    }

    /**
     * Reinstalls the look and feel and refreshes the component tree of every open window, so that
     * already-built windows take the new colours. A failure is logged, and the previous look
     * stays.
     */
    private void installLookAndFeel() {
        Runnable install = new Runnable() {
            public void run() {
                try {
                    DfniLookAndFeel.install();
                    JideInit.init();
                    UIManager.put("isLeftToRight", Language.isLTR());
                    for (Window window : Window.getWindows()) {
                        SwingUtilities.updateComponentTreeUI(window);
                    }
                } catch (Exception e) {
                    DFNLogger.error(Theme.class, "Cannot install the look and feel", e);
                }
            }
        };
        runOnEventThread(install);
    }

    private void applyTheme() {
        runOnEventThread(new Runnable() {
            public void run() {
                Themeable[] list;
                // The registry is copied under its lock and then walked without it. A component
                // that registers or unregisters during applyTheme cannot disturb the loop.
                synchronized (components) {
                    list = components.toArray(new Themeable[0]);
                }
                for (Themeable component : list) {
                    try {
                        component.applyTheme();
                    } catch (Exception e) {
                        // Each component's failure is logged separately, so the remaining
                        // components still get the theme.
                        DFNLogger.error(Theme.class, "applyTheme failed for " + component.getClass().getName(), e);
                    }
                }
            }
        });
    }

    /**
     * Runs the task directly on the event thread. invokeAndWait cannot be called from that thread,
     * and Error is not caught here. Other callers block until the task has finished.
     */
    private static void runOnEventThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(task);
            } catch (Exception e) {
                DFNLogger.error(Theme.class, "", e);
            }
        }
    }

    public void registerComponent(Themeable component) {
        // A null component is ignored.
        if (component != null) {
            components.add(component);
        }
    }

    public void unRegisterComponent(Themeable component) {
        components.remove(component);
    }
}
