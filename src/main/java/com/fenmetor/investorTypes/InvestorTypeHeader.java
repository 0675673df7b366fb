/*
 * Builds the fixed column header row for the investor type table, showing a type column followed
 * by buying, buying percentage, selling, selling percentage and net value. The constructor must
 * run initComponents first, because it creates the labels that theme registration and
 * setHeaderAlignments then use. All label text comes from Language keys and colours from Theme
 * keys. On a theme change, applyTheme refreshes the Swing UI and re-reads the header font colour,
 * but it does not re-read the background.
 */
package com.fenmetor.investorTypes;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class InvestorTypeHeader extends JPanel
  implements Themeable
{
  private JLabel typeLabel;
  private JLabel buyingLabel;
  private JLabel buyingPercentageLabel;
  private JLabel sellingLabel;
  private JLabel sellingPercentageLabel;
  private JLabel netValueLabel;
  private Color headerColor = Color.BLACK;
  /**
   * The bold 12-point font is shared by every header label. It is never replaced when the theme
   * changes.
   */
  private Font headerFont = new DFNFont(1, 12);

  public InvestorTypeHeader() {
    initComponents();
    // Registers with the shared Theme so that applyTheme can be invoked on this panel. The labels
    // already exist at this point.
    Theme.getSharedInstance().registerComponent(this);
    setHeaderAlignments();
  }

  /**
   * Right-aligns the five numeric headers to match number columns. The type label keeps JLabel's
   * default leading alignment.
   */
  public void setHeaderAlignments() {
    this.buyingLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    this.buyingPercentageLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    this.sellingLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    this.sellingPercentageLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    this.netValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
  }

  private void initComponents() {
    // The six column widths add up to 100% (14 + 3×22 + 2×10), and there is a single full-height
    // row. The column count must stay in step with the six add calls below, which fill the columns
    // in order.
    setLayout(new FlexGridLayout(new String[] { "14%", "22%", "10%", "22%", "10%", "22%" }, new String[] { "100%" }, 5, 2));
    setBackground(Theme.getColor("INV_HEADER_COLOR"));
    // The two leading spaces indent the type heading away from the panel edge.
    this.typeLabel = new JLabel("  " + Language.getString("INV_TYPE"));
    this.buyingLabel = new JLabel(Language.getString("INV_BUYING"));
    this.buyingPercentageLabel = new JLabel(Language.getString("INV_BUYING_PCT"));
    this.sellingLabel = new JLabel(Language.getString("INV_SELLING"));
    this.sellingPercentageLabel = new JLabel(Language.getString("INV_SELLING_PCT"));
    this.netValueLabel = new JLabel(Language.getString("INV_NET_VALUE"));
    // Replaces the BLACK field default with the themed colour before any label is styled.
    this.headerColor = Theme.getColor("INV_TABLE_HEADER_FONT_COLOR");
    styleLabel(this.typeLabel, this.headerFont, this.headerColor);
    styleLabel(this.buyingLabel, this.headerFont, this.headerColor);
    styleLabel(this.buyingPercentageLabel, this.headerFont, this.headerColor);
    styleLabel(this.sellingLabel, this.headerFont, this.headerColor);
    styleLabel(this.sellingPercentageLabel, this.headerFont, this.headerColor);
    styleLabel(this.netValueLabel, this.headerFont, this.headerColor);

    // The add order sets the column position, so reordering these calls moves the headings.
    add(this.typeLabel);
    add(this.buyingLabel);
    add(this.buyingPercentageLabel);
    add(this.sellingLabel);
    add(this.sellingPercentageLabel);
    add(this.netValueLabel);
  }

  @Override
  public void applyTheme()
  {
    // Refreshes the look-and-feel first, and then applies the foreground colour explicitly so the
    // themed colour is set last.
    SwingUtilities.updateComponentTreeUI(this);
    this.headerColor = Theme.getColor("INV_TABLE_HEADER_FONT_COLOR");
    setLabelColor(this.typeLabel, this.headerColor);
    setLabelColor(this.buyingLabel, this.headerColor);
    setLabelColor(this.buyingPercentageLabel, this.headerColor);
    setLabelColor(this.sellingLabel, this.headerColor);
    setLabelColor(this.sellingPercentageLabel, this.headerColor);
    setLabelColor(this.netValueLabel, this.headerColor);
  }

  private void setLabelColor(JLabel lbl, Color color) {
    lbl.setForeground(color);
  }

  private void styleLabel(JLabel lbl, Font font, Color foreColor) {
    lbl.setFont(font);
    lbl.setForeground(foreColor);
  }
}
