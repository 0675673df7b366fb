/*
 * Base settings panel for one scanner kind. The constructor binds a SwingEngine to this panel,
 * registers the two custom combo tags and renders the kind's XML layout. It then calls initUI,
 * which runs the subclass's init, lays out propertyPanel to fill the whole area and adds a border
 * titled with the translated kind name plus the settings label. Subclasses supply init and
 * getProperties.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.offlinescanner.OfflineScannerUtilities.PriceScannerID;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jtattoo.border.JTBorderFactory;

import javax.swing.JPanel;

import org.swixml.SwingEngine;

public abstract class PropertyPanel extends JPanel {

    private SwingEngine swingEngine;
    protected JPanel propertyPanel;
    private PriceScannerID scannerID;

    protected PropertyPanel(PriceScannerID scannerID) {
        swingEngine = new SwingEngine(this);
        swingEngine.getTaglib().registerTag("DFNComboBox", DFNComboBox.class);
        swingEngine.getTaglib().registerTag("DFNDateComboBox", DFNDateComboBox.class);
        this.scannerID = scannerID;
        // init runs only after rendering, and it runs inside this superclass constructor, so the
        // subclass's own field initializers have not yet run when init is called.
        renderXML(scannerID.getDescriptor());
        initUI();
    }

    private void renderXML(String descriptor) {
        try {
            if (descriptor != null) {
                // The descriptor is resolved as a classpath resource; any failure while rendering
                // is logged rather than thrown, so construction carries on.
                swingEngine.render(this.getClass().getClassLoader().getResource(descriptor));
            }
        } catch (Exception ex) {
            DFNLogger.error(PropertyPanel.class, "[renderXML()]", ex);
        }
    }

    private void initUI() {

        init();

        setLayout(new FlexGridLayout(new String[]{"100%"},new String[]{"100%"}));
        // If nothing has assigned propertyPanel by this point, the panel shows only its titled
        // border.
        if (propertyPanel != null) {
            add(propertyPanel);
        }
        setBorder(JTBorderFactory.createTitleBorder(getTitle()));


    }


    public PriceScannerID getScannerID() {
        return scannerID;
    }

    public String getTitle() {
        return Language.getString(scannerID.getLanguageTag()) + " " + Language.getString("OS_SETTINGS");
    }

    public abstract void init();

    public abstract PropertyObject getProperties();
}
