/*
 * Shows a movable popup for editing a line study's properties. It holds a tabbed editor from
 * PropertyDialogFactory above OK, Reset and Cancel buttons, plus Duplicate for harmonic studies.
 * The constructor builds two separate copies of the study: workingStudy, passed with the original
 * to dynamicChangeObjectProperties, and backupStudy, passed to the tab pane and copied into
 * workingStudy on OK. isNewObject chooses between paths that edit chart series and paths that edit
 * the study. Every button action ends with a full chart redraw.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.harmonics.HarmonicStudy;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class StudyPropertiesPopup extends JidePopup implements ActionListener {
   /**
    * Starts true, but the constructor sets it to false before initLayout runs.
    */
   private boolean isNewObject = true;
   private JButton okButton;
   private JButton cancelButton;
   private JButton resetButton;
   private JButton duplicateButton;
   protected JTabbedPane tabPane;
   private JPanel buttonPanel;
   /**
    * The three series fields are used only on the new-object path, where OK copies originalSource
    * into editedSource.
    */
   protected ChartSeries originalSource;
   protected ChartSeries editedSource;
   protected ChartSeries sourceCopy;
   /**
    * originalStudy is the study on the chart; workingStudy and backupStudy are built as separate
    * objects of the same type.
    */
   protected LineStudy originalStudy;
   protected LineStudy workingStudy;
   protected LineStudy backupStudy;
   protected StockGraph chartGraph;
   private boolean showSecondTab;
   private boolean changed;
   private PropertyPopupHelper helper;
   private int screenId;
   /**
    * Looked up only by the originalRect key in restoreOriginalRect.
    */
   private Hashtable<String, Object> properties;

   public int getScreenId() {
      return this.screenId;
   }

   public JTabbedPane getTabPane() {
      return this.tabPane;
   }

   public void setScreenId(int screenId) {
      this.screenId = screenId;
   }

   public StudyPropertiesPopup(LineStudy study, StockGraph graph) {
      this.okButton = new JButton(Language.getString("OK"));
      this.cancelButton = new JButton(Language.getString("CANCEL"));
      this.resetButton = new JButton(Language.getString("COMMON_RESET"));
      this.duplicateButton = new JButton(Language.getString("HARMONIC_DUPLICATE"));
      this.tabPane = null;
      this.buttonPanel = new JPanel();
      this.originalSource = null;
      this.editedSource = null;
      this.sourceCopy = null;
      this.originalStudy = null;
      this.workingStudy = null;
      this.backupStudy = null;
      this.chartGraph = null;
      this.showSecondTab = false;
      this.changed = false;
      this.helper = null;
      this.properties = new Hashtable<>(5);
      this.chartGraph = graph;
      this.originalStudy = study;
      // CreateObject gets only the type and graph, giving a blank study that assignValuesFrom then
      // fills from the original.
      this.workingStudy = LineStudy.CreateObject(study.getObjectType(), null, null, null, null, graph);
      this.workingStudy.assignValuesFrom(study);
      this.chartGraph = graph;
      this.backupStudy = LineStudy.CreateObject(study.getObjectType(), null, null, null, null, graph);
      this.backupStudy.assignValuesFrom(study);
      // The tab pane must exist before initLayout, which adds it and takes its width and height
      // for the popup size.
      this.tabPane = PropertyDialogFactory.createTabbedPane(study, this.backupStudy, graph);
      this.isNewObject = false;
      this.initLayout();
      this.setMovable(true);
      this.setGripperLocation(SwingConstants.NORTH);
      this.setBackToOriginalInsets(new Insets(0, 0, 0, 0));
   }

   public void showPopup(Component owner) {
      super.showPopup(owner);
      // After the popup is shown at the owner, its window is moved by placeInCenter for this
      // popup's screen id.
      SharedMethods.placeInCenter(this._window, this.screenId);
      // Hides the graph's options popup at once, twice, and queues one more hide that runs after
      // the events already waiting on the Swing queue.
      this.chartGraph.hideOptionsPopup();
      this.chartGraph.hideOptionsPopup();
      SwingUtilities.invokeLater(new HideOptionsPopupTask(this.chartGraph));
      this.grabFocus();
   }

   private final void initLayout() {
      this.okButton.addActionListener(this);
      this.resetButton.addActionListener(this);
      this.cancelButton.addActionListener(this);
      this.buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      Dimension okSize = this.okButton.getPreferredSize();
      Dimension resetSize = this.resetButton.getPreferredSize();
      Dimension cancelSize = this.cancelButton.getPreferredSize();
      Dimension duplicateSize = new Dimension(0, 0);
      // The Duplicate button gets a listener and a size only for harmonic studies; otherwise its 0
      // by 0 size leaves the maximum unchanged.
      if (this.workingStudy instanceof HarmonicStudy) {
         this.duplicateButton.addActionListener(this);
         duplicateSize = this.duplicateButton.getPreferredSize();
      }

      // All buttons share the size of the largest one
      Dimension buttonSize = new Dimension(Math.max(Math.max(Math.max(okSize.width, cancelSize.width), resetSize.width), duplicateSize.width), Math.max(Math.max(Math.max(cancelSize.height, okSize.height), resetSize.height), duplicateSize.height));
      this.okButton.setPreferredSize(new Dimension(buttonSize));
      this.resetButton.setPreferredSize(new Dimension(buttonSize));
      this.cancelButton.setPreferredSize(buttonSize);
      if (this.workingStudy instanceof HarmonicStudy) {
         this.duplicateButton.setPreferredSize(new Dimension(buttonSize));
         this.buttonPanel.add(this.duplicateButton);
      }

      this.buttonPanel.add(this.okButton);
      this.buttonPanel.add(this.resetButton);
      this.buttonPanel.add(this.cancelButton);
      JPanel mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 2));
      mainPanel.add(this.tabPane, "Center");
      mainPanel.add(this.buttonPanel, "South");
      this.setPopupBorder(BorderFactory.createEmptyBorder());
      this.setLayout(new GridLayout(1, 1));
      this.add(mainPanel);
      // Uses the tab pane's current size, adding 25 pixels of height below the tabs.
      this.setPreferredSize(new Dimension(this.tabPane.getWidth(), this.tabPane.getHeight() + 25));
      this.setFocusable(true);
      // Selects the second tab only when showSecondTab is set and there are at least two tabs.
      if (this.showSecondTab && this.tabPane != null && this.tabPane.getTabCount() > 1) {
         this.tabPane.setSelectedIndex(1);
      }

      GUISettings.applyOrientation(this);
   }

   public void hidePopupImmediately(boolean cancelled) {
      super.hidePopupImmediately(cancelled);
      // On each immediate hide, an existing study is passed with its working copy to
      // dynamicChangeObjectProperties; a new object only tries to remove its panel, and only when
      // showSecondTab is set.
      if (this.isNewObject) {
         if (this.showSecondTab) {
            this.restoreOriginalRect();
         }
      } else {
         PropertyDialogFactory.dynamicChangeObjectProperties(this.originalStudy, this.workingStudy, this.chartGraph);
      }

   }

   public void show(int x, int y) {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      int screenWidth = (int)screenSize.getWidth();
      int screenHeight = (int)screenSize.getHeight();
      int popupWidth = (int)this.getPreferredSize().getWidth();
      int popupHeight = (int)this.getPreferredSize().getHeight();
      // Flips the popup left or up when it would reach the screen edge: with a 1920-wide screen,
      // x=1800 and width 300, 1800+300>=1920, so x becomes 1500.
      if (x + popupWidth >= screenWidth) {
         x -= popupWidth;
      }

      if (y + popupHeight >= screenHeight) {
         y -= popupHeight;
      }

      super.showPopup(x, y);
      // placeInCenter runs after showing, so any position it sets replaces the flipped one.
      SharedMethods.placeInCenter(this._window, this.chartGraph.getGraphFrame().getScreenId());
   }

   public void actionPerformed(ActionEvent event) {
      // Cancel on an existing study passes the original and working copies to
      // dynamicChangeObjectProperties before the backup's values are copied anywhere.
      if (event.getSource() == this.cancelButton) {
         if (!this.isNewObject) {
            PropertyDialogFactory.dynamicChangeObjectProperties(this.originalStudy, this.workingStudy, this.chartGraph);
         }

         this.hidePopup();
      } else if (event.getSource() == this.okButton) {
         if (this.isNewObject) {
            // Series with IDs above ID_COMPARE are then emptied and rebuilt, by strategy
            // recalculation for strategy series and by reloading from source otherwise.
            this.editedSource.assignValuesFrom(this.originalSource);
            if (this.editedSource.getID().Value() > ChartConstants.ChartID.ID_COMPARE.Value()) {
               // Emptying and refilling run together under the graph lock.
               synchronized(this.chartGraph.GDMgr.getGraphLock()) {
                  this.editedSource.setRecordSize(0);
                  if (this.editedSource.isStrategy()) {
                     this.chartGraph.GDMgr.recalculateStrategyRecords(this.chartGraph);
                  } else {
                     this.chartGraph.GDMgr.reloadDataFromSource(this.editedSource, this.chartGraph);
                  }
               }
            }

            this.changed = true;
         } else {
            // OK on an existing study copies the backup, the object given to the tab pane, into
            // the working copy.
            this.workingStudy.assignValuesFrom(this.backupStudy);
         }

         this.hidePopup();
      } else if (event.getSource() == this.resetButton) {
         if (!this.isNewObject) {
            // Reset clears the user default, then refills the working copy from a new study of the
            // same type built with the same coordinates, target and panel.
            this.workingStudy.resetUserDefault();
            LineStudy defaults = LineStudy.CreateObject(this.workingStudy.getObjectType(), this.workingStudy.getXArray(), this.workingStudy.getYArray(), this.workingStudy.getTarget(), this.workingStudy.getRect(), this.chartGraph);
            this.workingStudy.assignValuesFrom(defaults);
         }

         this.hidePopup();
      } else if (event.getSource() == this.duplicateButton && !this.isNewObject && this.workingStudy instanceof HarmonicStudy) {
         LineStudy duplicate = ((HarmonicStudy)this.workingStudy).createDuplicateCopy(this.chartGraph);
         if (duplicate != null && this.chartGraph.GDMgr != null) {
            this.chartGraph.GDMgr.addToObjectArray(duplicate);
            this.repaint();
         }
      }

      // Runs after every branch, including an event from a source that matches no button.
      this.chartGraph.reDrawAll();
   }

   // Deletes the stored panel unless it is the main panel or still used by a source
   private final void restoreOriginalRect() {
      Object stored = this.properties.get("originalRect");
      // A missing entry does nothing, and the cast below needs the stored object to be a
      // ChartPanel.
      if (stored != null && stored != this.chartGraph.mainRect) {
         ChartPanel panel = (ChartPanel)stored;

         // Sources are compared by identity, so only the very same panel object counts as in use.
         for(int index = 0; index < this.chartGraph.GDMgr.getSources().size(); ++index) {
            if (this.chartGraph.GDMgr.getSources().get(index).getRect() == panel) {
               return;
            }
         }

         this.chartGraph.deletePanel(panel, false);
      }

   }
}
