/*
 * Shows an error message box: a warning icon left of the message, which sits in a titled rounded
 * border, with a separator and a single OK button below. The StandardDialog banner and button
 * panels are turned off by returning null, so createContentPanel builds the whole layout,
 * including its own bottom panel. showEasyDialog is the entry point: it builds, packs, optionally
 * centres and shows the dialog.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

public class ErrorDialog extends StandardDialog {
   /**
    * Set by the constructor and read by createContentPanel for the message label.
    */
   String message;

   public JComponent createBannerPanel() {
      return null;
   }

   public JComponent createContentPanel() {
      JPanel contentPanel = new JPanel(new BorderLayout());
      contentPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      JPanel iconPanel = new JPanel();
      JPanel messagePanel = new JPanel();
      ImageIcon warningIcon = Theme.getImageIcon("chart/customIDE/warning-msg.png");
      JLabel iconLabel = new JLabel(warningIcon);
      iconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      iconPanel.add(iconLabel);
      JLabel messageLabel = new JLabel();
      messageLabel.setText(this.message);
      messageLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      messagePanel.add(messageLabel);
      messagePanel.setBorder(this.createRoundCornerBorder(Language.getString("ERROR")));
      contentPanel.add(iconPanel, "West");
      contentPanel.add(messagePanel, "Center");
      contentPanel.add(this.createBottomPanel(), "South");
      return contentPanel;
   }

   public ButtonPanel createButtonPanel() {
      return null;
   }

   /**
    * The frame argument is not used; the owner is always the frame from UIContext.
    */
   public ErrorDialog(Frame frame, String title, String message) {
      super(UIContext.getFrame(), title);
      this.message = message;
      this.setResizable(false);
   }

   /**
    * Fixed at 325 by 200, so pack in showEasyDialog gives this size whatever the message length.
    */
   public Dimension getPreferredSize() {
      return new Dimension(325, 200);
   }

   public static void showEasyDialog(AbstractPlugin plugin, String message) {
      ErrorDialog dialog = new ErrorDialog((Frame)null, Language.getString("EASY_ERROR_TITLE"), message);
      dialog.pack();
      // With no plugin, the dialog is shown wherever pack leaves it, with no centring.
      if (plugin != null) {
         SharedMethods.placeInCenter(dialog, plugin.getScreenId());
      }

      dialog.setVisible(true);
   }

   /**
    * The empty West panel and the East holder push the OK button to the right-hand edge.
    */
   public JPanel createBottomPanel() {
      JPanel bottomPanel = new JPanel(new BorderLayout());
      bottomPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
      JPanel buttonRow = new JPanel(new BorderLayout());
      JPanel buttonHolder = new JPanel();
      JButton okButton = new JButton(Language.getString("OK"));
      okButton.setPreferredSize(new Dimension(60, 20));
      okButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // Closes as cancelled, the same result used for cancel elsewhere.
            ErrorDialog.this.setDialogResult(StandardDialog.RESULT_CANCELLED);
            ErrorDialog.this.setVisible(false);
            ErrorDialog.this.dispose();
         }
      });
      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      buttonHolder.add(okButton);
      buttonRow.add(new JPanel(), "West");
      buttonRow.add(buttonHolder, "East");
      bottomPanel.add(separator, "North");
      bottomPanel.add(buttonRow, "Center");
      return bottomPanel;
   }

   public CompoundBorder createRoundCornerBorder(String title) {
      // The outer titled border uses a grey one-pixel rounded line; the inner empty border adds 6
      // pixels at each side and 4 at the bottom around the message.
      return BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(new PartialLineBorder(Color.gray, 1, true), title), BorderFactory.createEmptyBorder(0, 6, 4, 6));
   }
}
