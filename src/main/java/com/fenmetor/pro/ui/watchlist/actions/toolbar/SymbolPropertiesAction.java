/*
 * Opens the rename/properties popup for a single selected stock row. It builds a
 * RenameSymbolDialog for the row's stock and dresses its window with a themed glow border, a title
 * font and a title colour. The layered pane behind the content is made non-opaque before the popup
 * is shown. Any other selection does nothing.
 */
package com.fenmetor.pro.ui.watchlist.actions.toolbar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.ImageBorder;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.pro.ui.watchlist.dialogs.RenameSymbolDialog;
import com.jidesoft.grid.Row;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public class SymbolPropertiesAction implements ActionListener {
    private WatchlistMediator mediator;

    public SymbolPropertiesAction(WatchlistMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WatchlistTable watchlistTable = mediator.getWatchlistTable();

        // Requires exactly one selected row and that row to be a stock; multiple selection or a
        // group header does nothing.
        if (watchlistTable.getSelectedRowCount() == 1 && ((WatchlistRow) watchlistTable.getRowAt(watchlistTable.getSelectedRow())).isStock()) {
            Row row = watchlistTable.getRowAt(watchlistTable.getSelectedRow());
            if (row instanceof WatchlistRow) {
                WatchlistRow stockRow = (WatchlistRow) row;
                RenameSymbolDialog propWindow = new RenameSymbolDialog(mediator, stockRow.getStock());
                // Four theme images, one per edge in left, right, top, bottom order, form the
                // popup border.
                ImageBorder popupBorder = new ImageBorder(Theme.getImageIcon("watchlist/Dialog_Box_glow_left.png"),
                        Theme.getImageIcon("watchlist/Dialog_Box_glow_right.png"), Theme.getImageIcon("watchlist/Dialog_Box_glow_top.png"),
                        Theme.getImageIcon("watchlist/Dialog_Box_glow_bottom.png"));

                // If the theme font cannot be applied, the failure is logged and the popup is
                // still shown with its default title font.
                try {
                    propWindow.setTitleFont(Theme.getSharedInstance().getDefaultFont());
                } catch (Exception e1) {
                    DFNLogger.error(getClass(), "", e1);
                }
                propWindow.setTitleForeground(Theme.getColor("DARK_ASH_FOREGROUND_COLOR"));

                ((JComponent) propWindow.getWindow().getContentPane()).setBorder(popupBorder);
                ((JLayeredPane) ((JComponent) propWindow.getWindow().getContentPane()).getParent()).setOpaque(false);
                // Border and opacity are set before this call, so the popup appears already
                // styled.
                propWindow.showPopup();
            }
        }
    }
}
