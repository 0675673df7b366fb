/*
 * Lazily created singleton that maps each PriceScannerID to its settings panel class and passes
 * the ID on, so the panel loads that ID's layout and title. Related kinds share a class: the three
 * volume kinds, the gap, island and gainer/loser pairs, and the two 52-week kinds. Each panel it
 * creates is given the enum constant's name.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.offlinescanner.OfflineScannerUtilities.PriceScannerID;
import com.fenmetor.offlinescanner.propertypanels.BreakOutsPanel;
import com.fenmetor.offlinescanner.propertypanels.CommonPropertyPanel;
import com.fenmetor.offlinescanner.propertypanels.GainersLosersPanel;
import com.fenmetor.offlinescanner.propertypanels.GapUpDownPanel;
import com.fenmetor.offlinescanner.propertypanels.IslandTopBottomPanel;
import com.fenmetor.offlinescanner.propertypanels.VolumePanel;

public class PropertyPanelFactory {

    private static PropertyPanelFactory self;

    /**
     * Created on the first call and returned on every later call.
     */
    public static PropertyPanelFactory getSharedInstance() {
        if (self == null) {
            self = new PropertyPanelFactory();
        }
        return self;
    }

    private PropertyPanelFactory() {
    }

    public PropertyPanel createPropertyPanel(PriceScannerID scannerID) {
        PropertyPanel panel = null;
        // Switching on a null scannerID throws NullPointerException; a kind not listed here
        // reaches default, and the method returns null.
        switch (scannerID) {
            case BREAKOUTS:
                panel = new BreakOutsPanel(scannerID);
                break;
            case VOLUME:
            case VOLUME_GAINERS:
            case VOLUME_LOSERS:
                panel = new VolumePanel(scannerID);
                break;
            case GAP_UPS:
            case GAP_DOWNS:
                panel = new GapUpDownPanel(scannerID);
                break;
            case ISLAND_TOPS:
            case ISLAND_BOTTOMS:
                panel = new IslandTopBottomPanel(scannerID);
                break;
            case GAINERS:
            case LOSERS:
                panel = new GainersLosersPanel(scannerID);
                break;
            case HIGH_52_WEEK:
            case LOW_52_WEEK:
                panel = new CommonPropertyPanel(scannerID);
                break;
            default:
                break;
        }
        if (panel != null) {
            // For example, a panel for GAP_DOWNS is named "GAP_DOWNS" even though it shares
            // GapUpDownPanel with GAP_UPS.
            panel.setName(scannerID.name());
        }
        return panel;
    }
}
