/*
 * Brings the graph message window forward. It reuses the shared instance when one is open, or
 * otherwise opens a new plugin window under ID_GRAPH_MESSAGE_WINDOW. If the window sits in a
 * parent container, that container is raised, selected and made visible. In a read-only shared
 * workspace only the FEATURE_NOT_SUPPORT message appears.
 */
package com.fenmetor.prochart;

import com.fenmetor.graphmsg.GraphMessageWindow;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

//to open graph message window
class ChartFrameClosure8 implements ActionListener {
   final ChartFrame frame;

   ChartFrameClosure8(ChartFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(!SharedMethods.isReadOnlySharedWorkspace()) {
         GraphMessageWindow messageWindow;
         if(GraphMessageWindow.isGraphMessageWindowOpen()) {
            messageWindow = GraphMessageWindow.getSharedInstance();
         } else {
            messageWindow = (GraphMessageWindow)this.frame.openNewPluginWindow("ID_GRAPH_MESSAGE_WINDOW", null);
            // The status is cleared only for a freshly opened window, never for a reused one.
            messageWindow.setStatus(null);
         }

         if(messageWindow.getParentContainer() != null) {
            JInternalFrame parentContainer = (JInternalFrame)messageWindow.getParentContainer();
            parentContainer.toFront();

            try {
               // If a listener vetoes the selection, the veto is logged and the container is still
               // made visible below.
               parentContainer.setSelected(true);
            } catch (PropertyVetoException e) {
               DFNLogger.error(ChartFrame.class, "", e);
            }

            parentContainer.setVisible(true);
         }
      } else {
         JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
      }

   }
}
