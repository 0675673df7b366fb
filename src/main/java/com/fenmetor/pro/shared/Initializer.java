package com.fenmetor.pro.shared;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.ui.AppletParameterLoader;
import com.fenmetor.pro.ui.UIContext;

import java.applet.Applet;
import java.awt.ComponentOrientation;
import java.util.Locale;
import java.util.TimeZone;

public class Initializer {
	
	/**
	 * Order matters here. Applet parameters supply the theme and mode that are read next, and the
	 * language must be loaded before the orientation is set.
	 */
	public static void init(Applet applet) {
		
		AppletParameterLoader.readAppletParameters(applet);
									
		/* Loads the configured theme */
		try {
		Theme.getSharedInstance().loadTheme(Settings.getTHEME());
		}catch (Exception e){
			DFNLogger.error(Initializer.class, "theme load error",e);
		}
                JideInit.init();
		
		/* Sets the default time zone to GMT */
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));

		/* Set the JVM default locale to United States */
		Locale.setDefault(new Locale("en", "US"));
		
		// Fixes the JDK's built-in Xerces parsers, so any other parser on the classpath is not
		// chosen.
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
		System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
		
		// Both modes restore the language the user saved before Language loads.
		if ("WS".equals(Settings.getMODE())) {
			Language.setLanguageTag(FileSystemManager.getSharedInstance().getUserSavedLanguage());
			FileSystemManager.getSharedInstance().setLanguageTag();
		}
                else if(Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())){
                    Language.setLanguageTag(FileSystemManager.getSharedInstance().getUserSavedLanguage());
                    FileSystemManager.getSharedInstance().setLanguageTag();
                }

		Language.getSharedInstance().load();

		/* Set the orientation of the JForms according to the language */
		UIContext.getSharedInstance().setComponentOrientation((Language.isLTR()) ? ComponentOrientation.LEFT_TO_RIGHT: ComponentOrientation.RIGHT_TO_LEFT);
		/* Register the Stock Data Store to Data Store Context */
		DataStoreContext.add(3, StockDataStore.getSharedInstance());
	}
}
