/*
 * Shows the easy language IDE. It reuses the shared instance when the plugin is already open, or
 * otherwise opens a new plugin window under ID_LANGUAGEIDE. The IDE is made visible first, and if
 * it has a parent container, that container is raised and selected. In a read-only shared
 * workspace only the FEATURE_NOT_SUPPORT message is shown.
 */
package com.fenmetor.prochart;

import com.fenmetor.ide.BasicIDE;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

//to open new easy language IDE window
class ChartFrameClosure9 implements ActionListener {
   final ChartFrame frame;

   ChartFrameClosure9(ChartFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(!SharedMethods.isReadOnlySharedWorkspace()) {
         BasicIDE ide;
         if(BasicIDE.isPluginOpen()) {
            ide = BasicIDE.getSharedInstance();
         } else {
            ide = (BasicIDE)this.frame.openNewPluginWindow("ID_LANGUAGEIDE", null);
         }

         ide.setVisible(true);
         if(ide.getParentContainer() != null) {
            JInternalFrame parentContainer = (JInternalFrame)ide.getParentContainer();
            parentContainer.toFront();

            try {
               // If a listener vetoes the selection, the veto is logged and the container stays
               // raised but unselected.
               parentContainer.setSelected(true);
            } catch (PropertyVetoException e) {
               DFNLogger.error(ChartFrame.class, "", e);
            }
         }
      } else {
         JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
      }

   }
}
