/*
 * Renders the condition list table. Columns 0 and 1 show only a delete or an edit icon with a
 * tooltip. Columns 2 to 4 show text; field keys become names through
 * ConditionalWatchlistMetaContext, and condition keys become language strings. Column 5 keeps the
 * superclass text aligned as a number, and column 6 is centred. The icons and print colours are
 * static, so every instance shares them. Each call reuses the one label the superclass returns,
 * resetting its icon and colours before applying the per-column settings.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class ConditionListTableRenderer extends DefaultTableCellRenderer {

    private int g_iStringAlign;
    private int g_iNumberAlign;
    private int g_iCenterAlign;

    /**
     * Assigned only in reloadForPrinting; until that runs they are null. They are applied after
     * the superclass sets selection colours, so they replace the selection highlight.
     */
    private static Color g_oFG1;
    private static Color g_oBG1;

    private Color foreground;
    private Color background;

    private DefaultTableCellRenderer lblRenderer;

    private static ImageIcon deteteImage;
    private static ImageIcon editImage;

    private String editToolTip;
    private String deleteToolTip;

    public ConditionListTableRenderer() {
        reload();
        try {
            // A failed lookup leaves the icon null, and the button cell then renders blank.
            deteteImage = Theme.getImageIcon("common/exit.gif");
        } catch (Exception e) {
            deteteImage = null;
        }
        try {
            editImage = Theme.getImageIcon("common/settings.png");
        } catch (Exception e) {
            editImage = null;
        }

        editToolTip = Language.getString("EDIT");
        deleteToolTip = Language.getString("DELETE");

        g_iStringAlign = SwingConstants.LEADING;
        g_iNumberAlign = SwingConstants.TRAILING;
        g_iCenterAlign = SwingConstants.CENTER;

        // Replaces the LEADING and TRAILING defaults set just above. In a right-to-left language,
        // strings align RIGHT and numbers align LEFT.
        g_iStringAlign = Language.isLTR() ? SwingConstants.LEFT : SwingConstants.RIGHT;
        g_iNumberAlign = Language.isLTR() ? SwingConstants.RIGHT : SwingConstants.LEFT;
    }

    public void initRenderer(String[] columnNames, int[] columnWidths) {
    }

    public void propertyChanged(int property) {
    }

    /**
     * Switches the shared colours to black on white for every renderer, because the fields are
     * static.
     */
    public static void reloadForPrinting() {
        g_oFG1 = Color.black;
        g_oBG1 = Color.white;
    }

    /**
     * Reloads the shared icons from the current Theme; because the fields are static, renderers
     * already in use pick up the new icons on their next paint.
     */
    public static void reload() {
        try {
            deteteImage = Theme.getImageIcon("common/exit.gif");
        } catch (Exception e) {
            deteteImage = null;
        }
        try {
            editImage = Theme.getImageIcon("common/settings.png");
        } catch (Exception e) {
            editImage = null;
        }
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus, int row, int column) {


        // The superclass sets the text from value.toString() and applies selection colours; the
        // lines below override the colours and, per column, the text and icon.
        lblRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        foreground = g_oFG1;
        background = g_oBG1;

        lblRenderer.setForeground(foreground);
        lblRenderer.setBackground(background);
        try {

            // Cleared first so that an icon set for a button column never carries over to another
            // cell on the reused label.
            lblRenderer.setIcon(null);
            switch (column){
                case 0:
                    lblRenderer.setText("");
                    lblRenderer.setHorizontalAlignment(g_iCenterAlign);
                    // The model's value here is a JButton, which does not equal "", so the icon
                    // shows; an empty string blanks it. A null value throws after the text has
                    // been cleared, and the catch leaves the cell with no icon.
                    if(value.equals("")) lblRenderer.setIcon(null);
                    else lblRenderer.setIcon(deteteImage);
                    lblRenderer.setToolTipText(deleteToolTip);
                    break;
                case 1:
                    lblRenderer.setText("");
                    lblRenderer.setHorizontalAlignment(g_iCenterAlign);
                    if(value.equals("")) lblRenderer.setIcon(null);
                    else lblRenderer.setIcon(editImage);
                    lblRenderer.setToolTipText(editToolTip);
                    break;
                case 2:
                    lblRenderer.setText((String) value);
                    lblRenderer.setHorizontalAlignment(g_iStringAlign);
                    lblRenderer.setToolTipText(null);
                    break;
                case 3:
                    // The value is the field key from the model, and the meta context maps it to a
                    // display name.
                    lblRenderer.setText(ConditionalWatchlistMetaContext.getSharedInstance().getFieldName((String)value));
                    lblRenderer.setHorizontalAlignment(g_iStringAlign);
                    lblRenderer.setToolTipText(null);
                    break;
                case 4:
                    // The condition is stored as a language key and shown in the user's language.
                    lblRenderer.setText(Language.getString((String)value));
                    lblRenderer.setHorizontalAlignment(g_iStringAlign);
                    lblRenderer.setToolTipText(null);
                    break;
                // No setText here, so the cell keeps the superclass text for the Double, such as
                // 25.0.
                case 5:
                    lblRenderer.setHorizontalAlignment(g_iNumberAlign);
                    lblRenderer.setToolTipText(null);
                    break;
                default:
                    // Column 6 holds the operator description. A value that is not a String fails
                    // the cast, and the catch leaves the superclass text in place.
                    lblRenderer.setText((String) value);
                    lblRenderer.setHorizontalAlignment(g_iCenterAlign);
                    lblRenderer.setToolTipText(null);
            }
        } catch (java.lang.Exception e){

        }

        return lblRenderer;
    }


}
