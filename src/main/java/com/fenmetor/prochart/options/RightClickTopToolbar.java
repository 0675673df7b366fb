/*
 * Builds the strip shown at the top of a chart's options popup: a base symbol search, a compare
 * symbol search, the save toolbar and a close button. Both searches report to this panel through
 * fireSymbolChanged. That method passes the choice to the graph frame, moves it to the end of the
 * matching history list and refreshes the parent chart frame's toolbars.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.prochart.ChartSettings;
import com.fenmetor.prochart.GraphInternalFrame;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class RightClickTopToolbar extends JPanel implements SymbolSearchEventListener {

    SymbolSearchUI symbolSearchBase;
    SymbolSearchUI symbolSearchCompare;

    GraphInternalFrame frame;
    private JButton closeBtn;

    public RightClickTopToolbar(GraphInternalFrame graphFrame) {
        frame = graphFrame;

        // Columns 2, 4, 6 and 8 hold the base search, compare search, button panel and close
        // button, and the columns between them are spacing. Everything sits in row 2, which is
        // 17dlu high with 1dlu margins above and below.
        FormLayout layout = new FormLayout("5dlu,60dlu,15,60dlu,13,pref:grow,10dlu,fill:0:grow,10", "1dlu,17dlu,1dlu");
        symbolSearchBase = new SymbolSearchUI();
        symbolSearchBase.addSymbolEventListener(this);
        symbolSearchBase.setCustomWaterMarkString(Language.getString("SS_SYMBOL"));

        symbolSearchCompare = new SymbolSearchUI();
        symbolSearchCompare.setChartCompareUI(true);
        symbolSearchCompare.addSymbolEventListener(this);
        // The compare search starts disabled; nothing in this class enables it.
        symbolSearchCompare.setEnabled(false);
        symbolSearchCompare.setCustomWaterMarkString(Language.getString("SS_COMPARE"));

        this.setLayout(layout);
        CellConstraints cc = new CellConstraints();

        this.add(symbolSearchBase, cc.xy(2, 2));
        this.add(symbolSearchCompare, cc.xy(4, 2));

        RightClickTopToolbarButtonPanel topButtonPanel = new RightClickTopToolbarButtonPanel(graphFrame);

        this.add(topButtonPanel, cc.xy(6, 2));

        closeBtn = new JButton("X");
        closeBtn.setPreferredSize(new Dimension(20, 20));
        closeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Closing hides the options popup through the graph instead of removing this
                // panel.
                graphFrame.getGraph().hideOptionsPopup();
            }
        });
        this.add(closeBtn, cc.xy(8, 2));

    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
        if (!symbolSearchObject.isChartCompareSymbol()) {
            // This is checked before baseSymbolChanged, so it records whether a base chart existed
            // before the change. When none did, default settings are loaded after the first symbol
            // arrives.
            boolean nullSymbol = frame.getGraph().getBaseCP() == null;
            frame.getGraphFrame().baseSymbolChanged(symbolSearchObject);
            // Removing and then adding moves a symbol that is already listed to the end, so the
            // list holds no duplicate and its last entry is the latest choice.
            frame.getBaseSymbolHistoryList().remove(symbolSearchObject);
            frame.getBaseSymbolHistoryList().add(symbolSearchObject);
            if (nullSymbol) {
                frame.loadDefaultSettings(ChartSettings.getSettings());
            }

        } else if (symbolSearchObject.isChartCompareSymbol()) {
            frame.getGraphFrame().compareSymbolChanged(symbolSearchObject);
            frame.getCompareSymbolHistoryList().remove(symbolSearchObject);
            frame.getCompareSymbolHistoryList().add(symbolSearchObject);
        }
        frame.getParentChartFrame().refreshToolBars();
    }
}
