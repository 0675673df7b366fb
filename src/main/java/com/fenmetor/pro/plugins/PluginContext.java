/*
 * Loads plugin definition beans into pluginBeans, turns them into one prototype object per plugin
 * id, and opens fresh copies of those prototypes as workspace windows, floating windows or
 * dialogs. The constructor runs loadPluginDefinitions, which picks its source by mode and product:
 * fixed bundled folders, plugin.xml files under each "xml" resource directory, or signed jars in
 * the plugin folder followed by plugin.xml entries inside "xml" resource jars. loadPlugins then
 * instantiates each bean's implementation class, stores it in plugins and registers it with the
 * menu, shortcut, speed dial and side bar registries its bean flags allow. The window methods copy
 * those prototypes with createFreshCopy and record the copies in WorkspaceContext.
 * addFreshCopyToAbstractContainer first calls focusExistingPluginWindows, so a matching open
 * window is focused instead of a duplicate being opened.
 */
package com.fenmetor.pro.plugins;

import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.PluginRegistry;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.PropertyStore;
import com.fenmetor.pro.core.menus.MenuPluginHolder;
import com.fenmetor.pro.core.menus.MenuPluginRegistry;
import com.fenmetor.pro.core.menus.SymbolPluginRegistry;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Settings.AppletMode;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.SplashWindow;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.FloatingWindowObject;
import com.fenmetor.pro.ui.shared.FocusableInternalFrame;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.WindowDrag;
import com.fenmetor.pro.ui.speeddial.SpeedDialStore;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import config.AppConfig;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import javax.swing.JDialog;

/**
 * PluginContext is the central class for plugin loading and management, which
 * is accessible globally within the application.
 * 
 * 1. At the startup it loads all the plugin xml files to its beans and 
 *    creates/caches the certain plugis.  
 * 2. It maintains a context of all the loaded plugins.
 * 3. It provides methods to get a context of a single plugin in different 
 *    scenarios
 * 4. It caches the relationship between shortcut keys and the relavant plugin.   
 *    
 * 
 * @See AbstractPlugin
 * @See SplashWindow
 * @see PluginBeanLoader
 * */
public class PluginContext extends PropertyStore {
/**
 * Instance of PluginContext
 */
	private static PluginContext instance;
/**
 * Plugin Bean List
 */	
	final ConcurrentHashMap<String, PluginBean> pluginBeans = new ConcurrentHashMap<String, PluginBean>();
/**
 * Plugin List
 */
	private final ConcurrentHashMap<String, AbstractPlugin> plugins = new ConcurrentHashMap<String, AbstractPlugin>();
/**
 * ShortCutKeys
 */
	private Hashtable<String, String> shortCutKeys = new Hashtable<String, String>();

	/**
	 * Side bar plugins grouped by category. As a TreeMap it returns categories in sorted key
	 * order. loadPlugins updates it only inside a synchronized block on this map, but
	 * getSideBarPluginList hands the map out without that lock.
	 */
	private final TreeMap<String, ArrayList<AbstractPlugin>> sideBarPlugins = new TreeMap<String, ArrayList<AbstractPlugin>>();

	/**
	 * Filled once, on the first isExcludedWidget call that sees a non-empty setting. After that it
	 * is not rebuilt, so later changes to a still non-empty exclude setting are not seen.
	 */
	private List<String> excludedWidgets;

	/**
	 * The constructor calls this before loading definitions; here it does nothing.
	 */
	@Override
	public void init() {}

	/**
	 * Any exception from the splash update or from loading is logged and swallowed, so the
	 * instance is still created, possibly with fewer beans.
	 */
	private PluginContext() {
		try {
			// The splash status is only touched outside DFNPLUS mode.
			if (!Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {
				SplashWindow.getSharedInstance().setStatus(Language.getString("SPLASH_LOADING_PLUGINS"));
			}
			init();
			loadPluginDefinitions();// Load the plugin xml files into beans
		} catch (Exception e) {
			DFNLogger.error(PluginContext.class, "PluginContext() method-", e);
		}
	}

	/**
	 * Delegates to the applet overload, which ignores its argument.
	 */
	public synchronized static PluginContext getPluginContext() {
		return getPluginContext(null);
	}

	/**
	 * Returns the current instance without creating one; before the first getPluginContext call
	 * this is null. Unlike the getters, it is not synchronized.
	 */
	public static PluginContext checkPluginContextInstance() {
		return instance;
	}

	/**
	 * Create a singleton instance of PluginContext Class 
	 * @return
	 */
	public synchronized static PluginContext getPluginContext(Applet applet) {
		// Both getPluginContext overloads are static synchronized and lock on the class, so
		// concurrent first calls still build only one instance.
		if (instance == null) {
			instance = new PluginContext();
		}
		return instance;
	}

	/*
	 * Used in DFNPLUS mode
	 */
	private final void loadDefaultPluginBeans() {
		// Used in DFNPLUS mode: it loads exactly three beans from fixed bundled folders and keys
		// each by its plugin id.
		PluginBeanLoader loader = new PluginBeanLoader();
		try {

			InputStream xmlInput = null;
			InputStreamReader reader = null;
			BufferedReader bufReader = null;

			try {

				// The chart plugin.xml is opened here only so its first line can be logged; the
				// bean itself is loaded separately by loadBean below.
				xmlInput = FileSystemManager.getInputStream("xml/chart/plugin.xml");
				reader = new InputStreamReader(xmlInput);
				bufReader = new BufferedReader(reader);
				String line = bufReader.readLine();
				DFNLogger.log(PluginContext.class, line);

			} catch (IOException e) {
				DFNLogger.error(PluginContext.class, "--------- reading xml ", e);
			}
			// The true flag is used for the bundled resource folders; loadPluginBeansFromFolder
			// passes false for jar files.
			PluginBean beans = (PluginBean) loader.loadBean(BeanType.PLUGIN_XML, "xml/chart", "plugin.xml", true);
			pluginBeans.put(beans.getPluginID(), beans);

			PluginBean symbolSearch = (PluginBean) loader.loadBean(BeanType.PLUGIN_XML, "xml/symbolsearchXML", "plugin.xml", true);// load symbol search bean
			pluginBeans.put(symbolSearch.getPluginID(), symbolSearch);

			PluginBean proChartzz = (PluginBean) loader.loadBean(BeanType.PLUGIN_XML, "xml/prochart", "plugin.xml", true);// load prochart bean
			pluginBeans.put(proChartzz.getPluginID(), proChartzz);

		} catch (IOException e) {
			DFNLogger.error(PluginContext.class, "", e);
		}
	}

	/**
	 * Load plugin definition files as beans into memory 
	 */
	public void loadPluginDefinitions() {

		// DFNPLUS mode skips every other source below.
		if (Settings.getMODE().equals(AppletMode.DFNPLUS.toString())) {
			loadDefaultPluginBeans();
			return;
		}

		try {
			// for DFNI read the plugin.xml files from the xml resource folders
			if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
				Enumeration<URL> e = FileSystemManager.getResources("xml");
				while (e.hasMoreElements()) {
					File folder = new File(e.nextElement().getFile());
					DFNLogger.log(Theme.class, "plugin folder path " + folder.getPath());
					DFNLogger.log(Theme.class, "plugin sub folder list " + folder.listFiles());
					for (File pluginFolder : folder.listFiles()) {
						// listFiles returns null for plain files, which skips files that sit
						// directly in the xml folder.
						if (pluginFolder.listFiles() != null) {
							for (File file : pluginFolder.listFiles()) {
								if (file.getName().equalsIgnoreCase("plugin.xml")) {
									PluginBean bean = (PluginBean) (new PluginBeanLoader().getBean(BeanType.PLUGIN_XML, file.getCanonicalPath(), file.getName(), new FileInputStream(file)));
									try {
										// Later files with the same plugin id replace earlier
										// ones. A null bean makes getPluginID throw, which this
										// catch logs before the scan moves on.
										pluginBeans.put(bean.getPluginID(), bean);
									} catch (Exception e1) {
										DFNLogger.error(PluginContext.class, "", e1);
									}
								}
							}
						}
					}
				}
				return;
			} else {
				// For other products, beans come from the signed jars in the plugin data folder
				// first. The jar scan below then runs, and a bean with the same id replaces the
				// one loaded from the folder.
				loadPluginBeansFromFolder(FileSystemManager.get_APP_DATA_PLUGIN_PATH());
			}
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "Error ", e);
		}

		// Each "xml" resource URL is expected to point into a jar. If the cast or the connection
		// fails, jar stays null and that URL is skipped.
		Enumeration<URL> e = FileSystemManager.getResources("xml");
		while (e.hasMoreElements()) {
			JarFile jar = null;
			try {
				URL url = e.nextElement();
				JarURLConnection connection = (JarURLConnection) url.openConnection();
				jar = connection.getJarFile();
			} catch (Exception e1) {
				DFNLogger.error(this.getClass(), "Error ", e1);
			}
			if (jar == null) {
				continue;
			}
			Enumeration<JarEntry> entries = jar.entries();
			PluginBeanLoader loader = new PluginBeanLoader();
			while (entries.hasMoreElements()) {
				JarEntry element = entries.nextElement();
				String name = element.getName();
				// Matches any non-directory entry whose name contains "plugin.xml". Its folder is
				// everything before the last slash, so "xml/chart/plugin.xml" loads from
				// "xml/chart".
				if ((!name.endsWith("/")) && (name.indexOf("plugin.xml") >= 0)) {
					try {
						DFNLogger.log(this.getClass(), "plugin xml loaded - " + name);
						PluginBean bean = (PluginBean) loader.loadBean(BeanType.PLUGIN_XML, name.substring(0, name.lastIndexOf("/")), "plugin.xml", true);
						// A bean that cannot be parsed is logged and skipped, and the remaining
						// entries are still read.
						if (bean == null) {
							DFNLogger.log(PluginContext.class, "plugin.xml cannot be loaded for plugin at " + name.substring(0, name.lastIndexOf("/")));
							continue;
						}
						pluginBeans.put(bean.getPluginID(), bean);
					} catch (IOException e1) {
						DFNLogger.error(PluginContext.class, "MetaFileLoader make beans error -", e1);

					}
				}
			}
		}
	}

	/**
	 * Splits the plugin bean ids into six parts and processes them on a thread pool.
	 */
	public void analyzeDependancies() throws InterruptedException {
		if (pluginBeans != null) {
			// Snapshot of the bean ids. The six parts are subList views of this copy, not of the
			// live map.
			List<String> keys = new ArrayList<String>(((AbstractMap<String, PluginBean>) pluginBeans).keySet());
			int size = keys.size();
			// Integer division puts the remainder into the last part. With 20 ids sublistSize is
			// 3, so p1 to p5 take 3 ids each and p6 takes ids 15 to 19 (five ids). With fewer than
			// 6 ids, p1 to p5 are empty and p6 holds them all.
			int sublistSize = size / 6; // get the sublist size
			List<String> p1 = keys.subList(0, sublistSize);
			List<String> p2 = keys.subList(sublistSize, sublistSize * 2);
			List<String> p3 = keys.subList(sublistSize * 2, sublistSize * 3);
			List<String> p4 = keys.subList(sublistSize * 3, sublistSize * 4);
			List<String> p5 = keys.subList(sublistSize * 4, sublistSize * 5);
			List<String> p6 = keys.subList(sublistSize * 5, size);

			// Six threads, one per part. Each part goes to its own closure class together with
			// this context.
			ExecutorService executor = Executors.newFixedThreadPool(6);
			executor.execute(new PluginContextClosure(this, p1));
			executor.execute(new PluginContextClosure2(this, p2));
			executor.execute(new PluginContextClosure3(this, p3));
			executor.execute(new PluginContextClosure4(this, p4));
			executor.execute(new PluginContextClosure5(this, p5));
			executor.execute(new PluginContextClosure6(this, p6));

			executor.shutdown();
			// Waits up to 100 seconds. The boolean result is ignored, so the method can return
			// while tasks are still running.
			executor.awaitTermination(100, TimeUnit.SECONDS);
		}
	}

	/**
	 * Returns a single plugin bean indexed by an ID
	 * @param id
	 * @return PluginBean
	 */
	public PluginBean getPluginDefinition(String id) {
		// Returns null for an id with no loaded definition.
		return pluginBeans.get(id);
	}

	/**
	 * Only regular files ending in ".jar" that pass jarIsVerified are read. A missing folder is
	 * logged and loads nothing.
	 */
	private final ArrayList<String> loadPluginBeansFromFolder(String beanPath) throws IOException {
		ArrayList<String> jarFiilesList = new ArrayList<String>();
		File folder = new File(beanPath);
		DFNLogger.log(PluginContext.class, "path :" + folder.getAbsolutePath());
		if (!folder.exists()) {
			DFNLogger.log(PluginContext.class, "No plugins folder found at plugin loading time");
			return jarFiilesList;
		}

		File[] jarFileList = folder.listFiles();
		for (File file : jarFileList) {
			if (file.isFile() && file.getName().endsWith(".jar")) {
				if (jarIsVerified(file.getPath())) {

					// Builds a jar URL of the form "jar:file:<path>!/", for example
					// "jar:file:/plugins/a.jar!/".
					PluginClassLoader2 loader = new PluginClassLoader2(new URL("jar:file:" + file.getPath() + "!/"));
					loader.getResourceAsStream("xml");
					// The bean is read with the jar's file path as its root and the false flag.
					PluginBean beans = (PluginBean) (new PluginBeanLoader().loadBean(BeanType.PLUGIN_XML, file.getPath(), "plugin.xml", false));

					// A jar whose plugin.xml cannot be loaded is logged with the folder path and
					// skipped.
					if (beans == null) {
						DFNLogger.log(PluginContext.class, "plugin.xml cannot be loaded for plugin at " + beanPath);
					} else {
						pluginBeans.put(beans.getPluginID(), beans);
					}
				}
			}
		}
		return jarFiilesList;
	}

	/**
	 * Load the plugins indexed by the PluginBean. Only a single object is created from the plugin class.
	 * @param pluginBean
	 */
	public void loadPlugins(PluginBean pluginBean) {
		DFNLogger.log(PluginContext.class, "BEGIN LOADING PLUGINS... " + pluginBean.getPluginID());
		String implClassName = "";
		try {

			// Gates in order: the exclude setting, ID_RENEWAL only when a price subscription
			// exists, the per-build filter, and finally the one-time isLoaded check.
			if (isExcludedWidget(pluginBean.getPluginID())) {
				return;
			}
			if (pluginBean.getPluginID().equals("ID_RENEWAL") && !Settings.isPriceSubscriptionAvailable()) {
				return;
			}

			if (!isPluginAllowed(pluginBean.getPluginID())) {
				return;
			}
			// The bean is marked loaded before instantiation, so a repeat call returns at once. It
			// is reset to false only when no instance could be created.
			if (!pluginBean.isLoaded()) {// Load each plugin only once and set its isLoaded value to true
				pluginBean.setLoaded(true);

				// Configuration is read from the bean stored under this id, which may be a
				// different object from the argument.
				PluginBean componentMetaBean = pluginBeans.get(pluginBean.getPluginID());

				implClassName = componentMetaBean.getPluginXMLObj().getImplementaionClass();
				AbstractPlugin plugin = null;

				// Loads through this class's own loader. If the class is not found, the
				// ClassNotFoundException handler below retries from the jar at the bean's root
				// path.
				Class pluginCls = this.getClass().getClassLoader().loadClass(implClassName);
				DFNLogger.log(PluginContext.class, "Impl Class: " + implClassName);

				// Single-instance ids try a constructor taking boolean true first and fall back to
				// the no-argument constructor.
				if (this.isSingleInstancePlugin(pluginBean.getPluginID())) {
					try {
						plugin = (AbstractPlugin) pluginCls.getConstructor(new Class[] { boolean.class }).newInstance(new Object[] { true });
					} catch (Exception e) {
						plugin = (AbstractPlugin) pluginCls.newInstance();
					}
				} else {
					try {
						plugin = (AbstractPlugin) pluginCls.newInstance();
					} catch (Exception e) {
						DFNLogger.error(PluginContext.class, "Exception for " + pluginBean.getPluginID(), e);
					} catch (Error err) {
						DFNLogger.log(PluginContext.class, "err for " + pluginBean.getPluginID() + " cause" + err.getCause());
					}
				}
				if (plugin == null) {
					pluginBean.setLoaded(false);
					return;
				}
				plugin.setBeans(componentMetaBean, new ConfigBean());

				// Case-insensitive substring test against os.name: a plugin value "win" matches
				// "Windows 10". On a mismatch the method returns with the bean still marked loaded
				// and the plugin not stored.
				if (!SharedMethods.isNullOrEmptyString(plugin.getOperatingSystem())) {
					if (!System.getProperty("os.name").toLowerCase().contains(plugin.getOperatingSystem().toLowerCase())) {
						return;
					}
				}

				DFNLogger.log(PluginContext.class, "going to add plugin: " + pluginBean.getPluginID());
				// Stored before any registry checks, so getPlugin finds the prototype even when no
				// registry below accepts it.
				plugins.put(pluginBean.getPluginID(), plugin);

				if (componentMetaBean.getRightClickMenuAccessible()) {// add both symbol and general plugin for right click menu
					DFNLogger.log(this.getClass(), "Plugin added to right click menu -     ID - " + pluginBean.getPluginID());
					// Right-click registration needs the window type to pass either user check,
					// plus an accepted billing code, the feature enabled for the user, and the
					// plugin not disabled. A command string already in shortCutKeys is then
					// remapped to this plugin id.
					if (ProUser.getSharedInstance().isWindowTypeAvailable(componentMetaBean.getWindowTypeID()) || ProUser.getSharedInstance().isSysValidWindowType(componentMetaBean.getWindowTypeID())) {
						if (plugin.isBillingCodeAccept() && FeatureRegistry.getSharedInstance().isFeatureEnableForUser(componentMetaBean.getFeatureType()) && !plugin.isDisabled()) {
							SymbolPluginRegistry.getSharedInstance().add(pluginBean.getPluginID(), plugin);
							PluginRegistry.getSharedInstance().add(pluginBean.getPluginID(), plugin);
							shortCutKeys.put(componentMetaBean.getCommmandString(), pluginBean.getPluginID());

						}
					}

				}

				// These flags are independent, so a single plugin can end up in several
				// registries.
				if (componentMetaBean.isTradeShortcutKeyAvailable()) {
					PluginRegistry.getSharedInstance().add(pluginBean.getPluginID(), plugin);
				}

				if (componentMetaBean.getDesktopPanelAccessible()) {
					SpeedDialStore.getSharedInstance().add(pluginBean.getPluginID(), plugin);
				}

				if (componentMetaBean.isPluginRightClickMenuAccessible()) {
					MenuPluginHolder.getSharedInstance().add(pluginBean.getPluginID(), plugin);
				}
				if (componentMetaBean.isGlobalNavigationAccessible()) {
					MenuPluginRegistry.getSharedInstance().add(pluginBean.getPluginID(), plugin);
				}
				DFNLogger.log(this.getClass(), "Plugin loaded     ID - " + pluginBean.getPluginID());

				// Plugins with no side bar category are skipped. The contains check stops the same
				// prototype from being added to a category twice.
				if (!SharedMethods.isNullOrEmptyString(pluginBean.getSideBarCategory())) {
					synchronized (sideBarPlugins) {
						if (sideBarPlugins.get(pluginBean.getSideBarCategory()) == null) {
							sideBarPlugins.put(pluginBean.getSideBarCategory(), new ArrayList<AbstractPlugin>());
						}
						if (!sideBarPlugins.get(pluginBean.getSideBarCategory()).contains(plugin)) {
							sideBarPlugins.get(pluginBean.getSideBarCategory()).add(plugin);
						}
					}
				}
			}
		} catch (InstantiationException x) {
			DFNLogger.error(PluginContext.class, "Failed to loadTableProperties the " + implClassName, x);
		} catch (IllegalAccessException x) {
			DFNLogger.error(PluginContext.class, "Failed to access the " + implClassName, x);
		} catch (ClassNotFoundException x) {
			// Fallback for a class missing from the application class path: load it from the
			// bean's root path as a jar, using a new loader whose parent is the thread's context
			// class loader.
			DFNLogger.error(PluginContext.class, "Class Not Found " + implClassName, x);
			String file4 = pluginBean.getRootPath();
			// Marked loaded before the retry and never reset, so a failed retry is not attempted
			// again.
			pluginBean.setLoaded(true);
			DFNLogger.log(PluginContext.class, "Jar Path : " + file4);
			URL jarFile = null;
			AbstractPlugin plugin = null;

			PluginBean componentMetaBean = pluginBeans.get(pluginBean.getPluginID());

			implClassName = componentMetaBean.getPluginXMLObj().getImplementaionClass();

			try {
				// A root path of "/p/x.jar" gives the URL "jar:file:/p/x.jar!/".
				jarFile = new URL("jar", "", "file:" + file4 + "!/");

				ClassLoader cl = new PluginClassLoader2(new URL[] { jarFile }, Thread.currentThread().getContextClassLoader());
				plugin = (AbstractPlugin) cl.loadClass(implClassName).newInstance();

			} catch (ClassNotFoundException e1) {
				DFNLogger.error(PluginContext.class, "Class not found in jar " + implClassName, e1);
			} catch (InstantiationException e1) {
				DFNLogger.error(PluginContext.class, "Failed to instantiate " + implClassName, e1);
			} catch (IllegalAccessException e1) {
				DFNLogger.error(PluginContext.class, "Failed to access the " + implClassName, e1);
			} catch (MalformedURLException e1) {
				DFNLogger.error(PluginContext.class, "Invalid jar path " + file4, e1);
			}
			if (plugin == null) {
				return;
			}
			PluginBean beans = pluginBeans.get(pluginBean.getPluginID());
			plugin.setBeans(componentMetaBean, new ConfigBean());
			// Unlike the main path, this one calls init() and skips the operating-system check. It
			// also skips the billing, feature and disabled checks and PluginRegistry for
			// right-click plugins, and it skips the trade shortcut, plugin menu, navigation and
			// side bar registrations.
			plugin.init();
			plugins.put(pluginBean.getPluginID(), plugin);
			if (beans.getRightClickMenuAccessible()) {
				DFNLogger.log(this.getClass(), "Plugin added to right click menu -     ID - " + pluginBean.getPluginID());
				if (ProUser.getSharedInstance().isWindowTypeAvailable(beans.getWindowTypeID()) || ProUser.getSharedInstance().isSysValidWindowType(beans.getWindowTypeID())) {
					SymbolPluginRegistry.getSharedInstance().add(pluginBean.getPluginID(), plugin);
					shortCutKeys.put(beans.getCommmandString(), pluginBean.getPluginID());
				}
			}
			if (beans.getDesktopPanelAccessible()) {
				SpeedDialStore.getSharedInstance().add(pluginBean.getPluginID(), plugin);
			}
			// The original exception is logged at error level even when the jar retry has
			// succeeded.
			DFNLogger.error(PluginContext.class, "Class not found for " + implClassName, x);

		}

		// Early returns inside the try skip this log line.
		DFNLogger.log(PluginContext.class, "END LOADING PLUGINS...");
	}

	/**
	 * Return a plugin indexed by an ID
	 * @param id
	 * @return
	 */
	public AbstractPlugin getPlugin(String id) {
		// Returns null when the id was never loaded or has been removed.
		return plugins.get(id);
	}

	/**
	 * Return all the plugins 
	 * @return ConcurrentHashMap key pluginID, value AbstractPlugin
	 */
	public ConcurrentHashMap<String, AbstractPlugin> getAllPlugins() {
		// Returns the live map itself, so callers that change it change this context.
		return plugins;
	}

	/**
	 * Return Collection of AbstractPlugin
	 * @return Collection of AbstractPlugin
	 */
	public Collection<AbstractPlugin> getPlugins() {
		// A live view of the stored prototypes.
		return plugins.values();
	}

	/**
	 * Add a new AbstractPlugin to the context
	 * @param componentId 
	 * @param plugin AbstractPlugin
	 */
	public void add(String componentId, AbstractPlugin plugin) {
		// Replaces any plugin already stored under the same id.
		plugins.put(componentId, plugin);
	}

	/**
	 * Remove a AbstractPlugin from the context
	 * @param Id  
	 */
	public void remove(String Id) {
		plugins.remove(Id);
	}

	/**
	 * The live table, mapping a command string to the plugin id registered for it in loadPlugins.
	 */
	public Hashtable<String, String> getShortCutKeys() {
		return shortCutKeys;
	}

	/**
	 * Adds a fresh copy of the plugin to the given container, or focuses an
	 * already open matching window and returns null.
	 * @param id component id of the new plugin
	 * @param pluginId id of the plugin type
	 * @param container the container to add the plugin to
	 * @param symbol symbolsearch object, which indicates the relavant symbol data on the watchlist 
	 * @param defaultsymbol default content of the plugin
	 */

	public AbstractPlugin addFreshCopyToAbstractContainer(int id, String pluginId, WorkspaceContainer container,
			SymbolSearchObject symbol, String defaultsymbol) {

		boolean disableDefaultSymbol = false;
		// The selected watchlist's symbol key in this container. It is used both for matching open
		// windows and as the boot symbol passed to the closure.
		String symbolKey = getSelectedWatchlistSymbolKey(container.getId());
		Boolean[] conditionflags = focusExistingPluginWindows(pluginId, symbol, container.getId(), symbolKey);
		// Slot 0 is true only when an existing matching window was focused, and then nothing new
		// is created.
		if (conditionflags[0])
			return null;

		AbstractPlugin plugin = null;
		WorkSpaceComponent component = new WorkSpaceComponent();
		component.setProfileId(UserData.getSharedInstance().getProfileId());
		component.setComponentTypeId(1);
		component.setContent("");

		// The prototype for pluginId must already be in plugins, because its language id supplies
		// the name. Watchlist and market watch names on a desktop get a space and the watchlist
		// id; multi-column names get the max multi-column id with no space.
		if ((container instanceof DesktopContainer) && (pluginId.equals("ID_WATCHLIST") || pluginId.equals("ID_MARKET_WATCH"))) {
			component.setName(Language.getString(getPluginContext().getPlugin(pluginId).getLanguageID()) + " " + WorkspaceContext.getWatchlistID());
			WorkspaceContext.setLastReturnedWLId(id);
		} else if ((container instanceof DesktopContainer) && pluginId.equals("ID_MULTI_COLUMN_WATCHLIST")) {
			component.setName(Language.getString(getPluginContext().getPlugin(pluginId).getLanguageID()) + ((DesktopContainer) container).getMaxMultiColumnWatchlistId());
		} else {
			component.setName(Language.getString(getPluginContext().getPlugin(pluginId).getLanguageID()));
		}

		component.setType(pluginId);
		component.setId(id);

		// A 13-slot status array. SPREADSHEET fills slots 0 to 4 and 6, other plugins fill 0, 1
		// and 5, and every other slot stays null.
		Object[] status = new Object[13];
		if (pluginId.equals("SPREADSHEET")) {
			status[0] = "";
			status[1] = id;
			status[2] = true;
			status[3] = null;
			status[4] = "";
			status[6] = 0;
			WorkspaceContext.addNewPlugin(id, component);
		} else {
			// An empty or null default symbol becomes "" in slot 0.
			if (SharedMethods.isNullOrEmptyString(defaultsymbol)) {
				status[0] = "";
			} else {
				status[0] = defaultsymbol;
			}
			DFNLogger.log(PluginContext.class, "...............defaultContent......................." + defaultsymbol);
			status[1] = id;
			status[5] = symbol;
			WorkspaceContext.addNewPlugin(id, component);
		}

		plugin = getPluginFreshCopy(pluginId);
		disableDefaultSymbol = conditionflags[1];
		// This is always false here, because a true slot 0 already returned null above.
		boolean bootSymbolMatched = conditionflags[0];
		String bootSymbolKey = symbolKey;
		// Slot 1 is true when an open window of this group shows the default symbol, so the new
		// copy does not apply its default symbol.
		plugin.setDisableDefaultSymbol(disableDefaultSymbol);
		Runnable runnable = new PluginContextClosure7(this, status, component, plugin, bootSymbolKey, bootSymbolMatched,
				disableDefaultSymbol, container);
		Thread thread = new Thread(runnable);
		thread.setPriority(Thread.MAX_PRIORITY);
		// For CLIENT_TYPE_DFNI the closure runs on a new maximum-priority thread, so the steps
		// below can run before it finishes. Other products run it on the calling thread first.
		if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI)
			thread.start();
		else
			runnable.run();

		plugin.applyComponentOrientation((Language.isLTR()) ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);

		plugin.setPluginId(id);

		// Registers the copy by its numeric id with the container and the workspace plugin store.
		// The ComponentObject then ties the copy back to this container's id.
		container.addNewPluginId(id);
		WorkspaceContext.addWorkspacePlugin(id, plugin);

		ComponentObject compObj = new ComponentObject();
		compObj.setType(ComponentKind.PLUGIN);
		compObj.setId(id);
		compObj.setContainerId(container.getId());
		plugin.setComponentObject(compObj);

		return plugin;
	}

	/**
	 * verify the jar files
	 * @param path
	 * @return 'true' and 'false'
	 */
	public boolean jarIsVerified(String path) {
		boolean jarIsVerified = false;
		JarInputStream jis = null;
		try {
			File file = new File(path);
			InputStream is = null;
			is = new FileInputStream(file);
			// Passing true makes JarInputStream check signatures. The stream reads the manifest
			// itself, so a manifest stored first in the jar is not returned as an entry.
			jis = new JarInputStream(is, true);
			JarEntry nextEntry;
			Certificate signer = null;
			boolean hasEntries = false;
			boolean allSigned = true;
			byte[] buffer = new byte[8192];
			// every non-directory entry of the jar must be signed by the same signer
			while ((nextEntry = jis.getNextJarEntry()) != null) {
				// Directories and top-level signature files carry no certificates and are not
				// counted.
				if (nextEntry.isDirectory() || isSignatureEntry(nextEntry.getName())) {
					continue;
				}
				// The bytes are discarded; this reading only lets getCertificates return a result.
				while (jis.read(buffer) != -1) {
					// the entry has to be read completely before its certificates are available
				}
				Certificate[] certs = nextEntry.getCertificates();
				if (certs == null || certs.length == 0) {
					allSigned = false;
					break;
				}
				// The first signed entry fixes the signer, and every later entry must list that
				// certificate. With entries signed by A and then B, the second fails the check and
				// the jar is rejected.
				if (signer == null) {
					signer = certs[0];
				} else if (!Arrays.asList(certs).contains(signer)) {
					allSigned = false;
					break;
				}
				hasEntries = true;
			}
			// A jar with no checked entries is also rejected. Any exception leaves the result
			// false.
			jarIsVerified = allSigned && hasEntries;
		} catch (Exception e) {
			DFNLogger.error(PluginContext.class, "", e);
		} finally {
			if (jis != null) {
				try {
					jis.close();
				} catch (IOException e) {
					DFNLogger.error(PluginContext.class, "", e);
				}
			}
		}
		return jarIsVerified;
	}

	/**
	 * Case-insensitive, and only directly under META-INF: "meta-inf/a.sf" counts, but
	 * "META-INF/x/A.SF" does not, because of the extra slash.
	 */
	private static boolean isSignatureEntry(String name) {
		String upper = name.toUpperCase();
		if (!upper.startsWith("META-INF/") || upper.indexOf('/', "META-INF/".length()) >= 0) {
			return false;
		}
		return upper.endsWith(".SF") || upper.endsWith(".RSA") || upper.endsWith(".DSA") || upper.endsWith(".EC") || upper.startsWith("META-INF/SIG-");
	}

	/**
	 * The prototype must be in plugins; for an unknown id, get returns null and createFreshCopy
	 * cannot be called.
	 */
	public AbstractPlugin getPluginFreshCopy(String id) {
		return plugins.get(id).createFreshCopy(id, null);
	}

	/**
	 * The plugin is placed at 0,0 only when the selected tab on the current screen is a
	 * DesktopContainer; otherwise nothing happens.
	 */
	public void addPluginToDeskstop(AbstractPlugin plugin) {
		if (plugin != null) {

			Component mainParent = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());

			if (mainParent instanceof DesktopContainer) {
				((DesktopContainer) mainParent).addNewPlugin(plugin.getId(), 0, 0);
			}
		}
	}

	public AbstractPlugin addPluginToJWindow(String id, AbstractPlugin plugin, int pluginId, int x, int y, Object[] status, int screenId) {

		// Works on a fresh copy; the plugin argument supplies only the window shape and the name
		// lookup.
		AbstractPlugin plg = plugin.createFreshCopy(id, null);
		Object[] content = new Object[13];

		if (status != null) {
			// Only slot 0 of the caller's status is kept, and slot 1 is set to the new numeric id.
			content[0] = status[0];
		} else {
			content[0] = "";
		}
		;
		content[1] = pluginId;
		plg.setStatus(content);
		plg.setPluginId(pluginId);
		WorkspaceContext.addWorkspacePlugin(pluginId, plg);

		WorkSpaceComponent component = new WorkSpaceComponent();
		component.setProfileId(UserData.getSharedInstance().getProfileId());
		component.setComponentTypeId(1);
		component.setContent("");
		component.setName(Language.getString(getPluginContext().getPlugin(id).getLanguageID()));
		component.setType(id);
		component.setId(pluginId);
		// The component is also recorded as a saved user plugin, keyed by the numeric id.
		WorkspaceContext.addSavedUserPlugin(pluginId, component);
		WindowDrag windowDrag = new WindowDrag(plugin.getWindowShape(), UIContext.getSharedInstance().getFrameInScreen(screenId));
		windowDrag.setLocation(x, y);
		plg.setParentContainer(windowDrag);
		windowDrag.add(plg);
		windowDrag.showWindow();

		// The floating window's position and screen are recorded in WorkspaceContext and linked
		// back to the WindowDrag.
		FloatingWindowObject windowObject = new FloatingWindowObject(pluginId, x, y);
		windowObject.setScreenId(screenId);
		WorkspaceContext.addFloatingWindow(windowObject);
		windowDrag.setWindowObject(windowObject);

		return plg;

	}

	/**
	 * Builds the copy the same way as addPluginToJWindow, but shows it in a JDialog and records no
	 * floating window object.
	 */
	public AbstractPlugin addPluginToDialog(String id, AbstractPlugin plugin, int pluginId, int x, int y, Object[] status, int screenId) {
		AbstractPlugin plg = plugin.createFreshCopy(id, null);
		Object[] content = new Object[13];

		if (status != null) {
			content[0] = status[0];
		} else {
			content[0] = "";
		}
		;
		content[1] = pluginId;
		plg.setStatus(content);
		plg.setPluginId(pluginId);
		WorkspaceContext.addWorkspacePlugin(pluginId, plg);

		WorkSpaceComponent component = new WorkSpaceComponent();
		component.setProfileId(UserData.getSharedInstance().getProfileId());
		component.setComponentTypeId(1);
		component.setContent("");
		component.setName(Language.getString(getPluginContext().getPlugin(id).getLanguageID()));
		component.setType(id);
		component.setId(pluginId);
		WorkspaceContext.addSavedUserPlugin(pluginId, component);

		JDialog win;
		win = new JDialog(UIContext.getSharedInstance().getFrameInScreen(screenId));
		win.setTitle(Language.getString(getPluginContext().getPlugin(id).getLanguageID()));
		win.setLocation(x, y);
		// The dialog size comes from the prototype's component width and height, not from the
		// copy.
		win.setSize(new Dimension(plugin.getComponentWidth(), plugin.getComponentHeight()));

		// A non-modal dialog owned by the screen's frame that is disposed when closed.
		win.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		win.getContentPane().add(plg, BorderLayout.CENTER);
		win.setAlwaysOnTop(false);
		win.setModal(false);
		win.setVisible(true);

		return plg;
	}

	/**
	 * Exactly three ids count as single-instance. loadPlugins uses this to choose the boolean
	 * constructor.
	 */
	private final boolean isSingleInstancePlugin(String id) {
		if (id.equals("SYMBOL_SEARCH")) {
			return true;
		} else if (id.equals("ID_BUY_ORDER_WINDOW")) {
			return true;
		} else if (id.equals("ID_SELL_ORDER_WINDOW")) {
			return true;
		} else
			return false; // return false if the key not found
	}

	/*
	 * checks whether to open or not to open a plugin according to different builds
	 */
	private final boolean isPluginAllowed(String id) {

		// In NCBC builds ID_ALERT is refused; every other id is allowed.
		if (AppConfig.isNCBC()) {
			if ("ID_ALERT".equals(id)) {// do not allow to open alert in NCBC builds
				return false;
			}
		}

		return true;
	}

	private final boolean isExcludedWidget(String id) {

		// A comma-separated list matched as exact strings with no trimming: "ID_ALERT,ID_NEWS"
		// excludes ID_NEWS, but "ID_ALERT, ID_NEWS" does not, because that entry is " ID_NEWS".
		String excludes = Settings.getExcludeWidgets();
		if (!SharedMethods.isNullOrEmptyString(excludes)) {
			try {
				if (excludedWidgets == null) {
					excludedWidgets = Arrays.asList(excludes.split(","));
				}
				if (excludedWidgets.contains(id)) {
					return true;
				}
			} catch (Exception e) {
				DFNLogger.error(PluginContext.class, "isPluginNONeedsToLoad  error -", e);
			}
		}

		return false;
	}

	/**
	 * The live map, returned without the lock that loadPlugins takes on it.
	 */
	public TreeMap<String, ArrayList<AbstractPlugin>> getSideBarPluginList() {
		return sideBarPlugins;
	}

	/**
	 * Returns two flags: slot 0 is true when a matching window was focused, and slot 1 is true
	 * when an open window of the group shows the default symbol while no symbol was given. It only
	 * looks at sub-nodes of the window's home node, and a missing home node gives false, false.
	 */
	private final Boolean[] focusExistingPluginWindows(String pluginID, SymbolSearchObject symbolObj, int windowId, String symbolKey) {
		Boolean[] conditionFlags = new Boolean[2];
		//Checks for symbol matching - if the existing plugin has symbolKey, but the incoming symbolObj is null -- check if the plugin's symbolKey corresponds to default symbol
		//otherwise match against the given symbolKey first, then against the symbolObj.
		conditionFlags[0] = false;
		conditionFlags[1] = false;

		NavigatorTreeNodeObject container = WorkspaceContext.getHomeNode(windowId);
		if (container == null)
			return conditionFlags;

		boolean isFound = false;
		for (NavigatorTreeNodeObject node : container.getSubNodes()) {

			// Node ids are parsed as ints, so a non-numeric id throws NumberFormatException out of
			// this method.
			AbstractPlugin comp = WorkspaceContext.getWorkspacePlugin(Integer.parseInt(node.getId()));
			// A saved window that was closed keeps its node with no plugin, and a window closed
			// with its close button stays hidden until its undo time ends: neither is focused.
			if (comp == null || (comp.getParentContainer() instanceof javax.swing.JInternalFrame && !comp.getParentContainer().isVisible()))
				continue;

			// Symbol-specific windows in the same group: with no symbol given, a window showing no
			// symbol is focused, while one showing the default symbol only sets slot 1. With a
			// symbol, it is matched first against the watchlist key and then against the search
			// object's key.
			if (isSamePluginGroup(pluginID, comp.getId()) && comp.isSymbolSpecific()) {
				if (symbolObj == null && SharedMethods.isNullOrEmptyString(symbolKey)) {
					if (SharedMethods.isNullOrEmptyString(comp.getSymbolKey())) {
						focusWorkspaceItem(Integer.parseInt(node.getId()));
						conditionFlags[0] = true;
						isFound = true;
						break;
					} else if (comp.getSymbolKey().equals(SharedMethods.getDefaultSymbol())) {
						conditionFlags[0] = false;
						conditionFlags[1] = true;
						isFound = true;
						break;
					}
				} else if (symbolKey != null && symbolKey.equals(comp.getSymbolKey())) {
					focusWorkspaceItem(Integer.parseInt(node.getId()));
					conditionFlags[0] = true;
					isFound = true;
					break;
				} else if (symbolObj != null && symbolObj.getSymbolKey().equals(comp.getSymbolKey())) {
					focusWorkspaceItem(Integer.parseInt(node.getId()));
					conditionFlags[0] = true;
					isFound = true;
					break;
				}
			} else if (comp.isOpenOnce() && (isSamePluginGroup(pluginID, comp.getId()))) {
				if (symbolObj == null && SharedMethods.isNullOrEmptyString(symbolKey)) {
					if (SharedMethods.isNullOrEmptyString(comp.getSymbolKey())) {
						focusWorkspaceItem(Integer.parseInt(node.getId()));
						conditionFlags[0] = true;
						isFound = true;
						break;
					}

				} else if (symbolKey != null && symbolKey.equals(comp.getSymbolKey())) {
					focusWorkspaceItem(Integer.parseInt(node.getId()));
					conditionFlags[0] = true;
					isFound = true;
					break;
				} else if (symbolObj != null && symbolObj.getSymbolKey().equals(comp.getSymbolKey())) {
					focusWorkspaceItem(Integer.parseInt(node.getId()));
					conditionFlags[0] = true;
					isFound = true;
					break;
				}
			}
		}
		if (!isFound) {
			conditionFlags[0] = false;
		}
		return conditionFlags;
	}

	/**
	 * Looks under getNode rather than getHomeNode. A single watchlist gives its selected key; with
	 * several, only one whose FocusableInternalFrame is selected counts. No watchlist, no selected
	 * frame or any exception gives null.
	 */
	private final String getSelectedWatchlistSymbolKey(int windowId) {
		String symbolKey = null;
		try {
			ArrayList<AbstractPlugin> wls = new ArrayList<AbstractPlugin>();

			NavigatorTreeNodeObject container = WorkspaceContext.getNode(windowId);
			if (container == null)
				return null;
			for (NavigatorTreeNodeObject node : container.getSubNodes()) {

				AbstractPlugin comp = WorkspaceContext.getWorkspacePlugin(Integer.parseInt(node.getId()));
				if (comp != null && comp.isWatchlist()) {
					wls.add(comp);
				}
			}

			if (wls.size() > 0) {
				if (wls.size() == 1) {
					return wls.get(0).getSelectedSymbolKey();
				} else {
					for (AbstractPlugin plugin : wls) {
						if (plugin.getParentContainer() instanceof FocusableInternalFrame) {
							if (((FocusableInternalFrame) plugin.getParentContainer()).isSelected()) {
								return plugin.getSelectedSymbolKey();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			DFNLogger.error(PluginContext.class, "Error in getTheSelectedWatchlistPlugin()-", e);
		}
		return symbolKey;
	}

	/**
	 * The plugin store is checked first, then the container store; an id in neither is ignored.
	 */
	private final void focusWorkspaceItem(int Id) {
		if (WorkspaceContext.getWorkspacePluginStore().containsKey(Id)) {
			NavigatorContext.getSharedInstance().focusSpreadsheet(Id);
		} else if (WorkspaceContext.getWorkspaceContainerStore().containsKey(Id)) {
			NavigatorContext.getSharedInstance().focusContainer(Id);
		}
	}

	/**
	 * ID_CHART never matches, so every chart request opens a new window. ID_DEPTH_BYPRICE_ORDER
	 * matches only ID_MARKET_DEPTH_PRICE and ID_COMBINED_ORDERBOOK, and every other id matches
	 * only itself.
	 */
	private final boolean isSamePluginGroup(String baseId, String compId) {
		if ("ID_CHART".equals(baseId)) {
			return false;
		} else if ("ID_DEPTH_BYPRICE_ORDER".equals(baseId)) {// check combined orderbook
			if ("ID_MARKET_DEPTH_PRICE".equals(compId) || "ID_COMBINED_ORDERBOOK".equals(compId)) {
				return true;
			} else {
				return false;
			}
		} else {
			return compId.equals(baseId);
		}
	}

	/**
	 * A null baseId throws NullPointerException, while a null compId just gives false.
	 */
	private final boolean isSameId(String baseId, String compId) {
		return baseId.equals(compId);
	}

}
