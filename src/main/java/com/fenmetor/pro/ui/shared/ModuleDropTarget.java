/*
 * Draws a translucent drag label beside the cursor while a navigator node is dragged over the
 * component, painting straight onto the component's Graphics instead of using a drag image. The
 * label shows an icon chosen from the node's type and the node's text. rect2D holds the area of
 * the last label: each dragOver first repaints that area through paintImmediately to erase it,
 * then draws the new label and stores its bounds. dropActionChanged and dragExit call clearImage,
 * which erases the same area.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.AlphaComposite;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JComponent;

public class ModuleDropTarget extends DropTarget {

    /**
     * Bounds of the last drawn label, kept between events so the next paint or clearImage can
     * erase it; it starts at 0x0, so the first erase repaints nothing.
     */
    private Rectangle rect2D = new Rectangle();
    private JComponent dropComponent;

    public ModuleDropTarget(JComponent c, DropTargetListener dtl) {
        super(c, dtl);
        this.dropComponent = c;
    }

    /**
     * When painting throws, the exception is logged and super.dragOver is skipped for that event,
     * because both calls share one try block.
     */
    public void dragOver(DropTargetDragEvent dtde) {
        try {
            JComponent component = (JComponent) dtde.getDropTargetContext().getComponent();
            paintImage(dtde.getLocation(), dtde);
            super.dragOver(dtde);
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }

    }

     public void dropActionChanged(DropTargetDragEvent dtde) {
         clearImage();
         super.dropActionChanged(dtde);
     }

     /**
      * Repaints the previously drawn drag image area and draws the icon and text
      * of the dragged navigator node at the given point.
      */
     private final void paintImage(Point pt, DropTargetDragEvent dtde) {

         // The old label is erased before the data is read, so it is also removed when the
         // transfer holds no node and the method returns early.
         dropComponent.paintImmediately(rect2D.getBounds());

         Image image = null;

         NavigatorTreeNodeObject nodeObject = null;
         try {
             // Only the first offered flavor is read; any other data leaves nodeObject null.
             Object transferable = dtde.getTransferable().getTransferData(dtde.getTransferable().getTransferDataFlavors()[0]);
             if (transferable instanceof NavigatorTreeNodeObject) {
                 nodeObject = (NavigatorTreeNodeObject)transferable;
             }
         } catch (UnsupportedFlavorException e) {
             DFNLogger.error(getClass(), "Drag drop error", e);
         } catch (IOException e) {
             DFNLogger.error(getClass(), "Drag drop error", e);
         }

         if (nodeObject == null) {
             return;
         }
         // Types are compared with ComponentKind names, except folders, which use the literal
         // "FOLDER".
         if (nodeObject.getType().equals(ComponentKind.DESKTOP.name())) {
             image = Theme.getImageIcon("rightclick/desktop.png").getImage();
         } else if (nodeObject.getType().equals(ComponentKind.FLEX_SHEET.name())) {
             image = Theme.getImageIcon("rightclick/flex_sheet.png").getImage();
         } else if(nodeObject.getType().equals("FOLDER")) {
             image = Theme.getImageIcon("tree/folderClosedIcon.png").getImage();
         } else if (nodeObject.getType().equals(ComponentKind.PLUGIN.name())) {
             try {
                 // A numeric id is a workspace plugin index resolved to a plugin type: id "12"
                 // gives WorkspaceContext.getPlugin(12).getType(). Any other id fails to parse and
                 // is used as the plugin key itself.
                 int iPlugin = Integer.parseInt(nodeObject.getId());
                 image = PluginContext.getPluginContext().getPlugin(WorkspaceContext.getPlugin(iPlugin).getType()).getModuleImageIcon().getImage();
             } catch (NumberFormatException e) {
                 image = PluginContext.getPluginContext().getPlugin(nodeObject.getId()).getModuleImageIcon().getImage();
             }
         } else {
             // Every other type is treated as a plugin type name.
             image = PluginContext.getPluginContext().getPlugin(nodeObject.getType()).getModuleImageIcon().getImage();

         }
         BufferedImage buffered = null;
         if (image != null) {
            double imgWidth = image.getWidth(null);
            double imgHeight = image.getHeight(null);
            // Copies the icon into an ARGB BufferedImage so its width is an int for the layout
            // below.
            buffered = new BufferedImage((int) imgWidth, (int) imgHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D big = (Graphics2D) buffered.getGraphics();
            big.drawImage(image, 0, 0, null);
            big.dispose();
         }
         if (buffered != null) {
             int locX = 0;
             Point pointLocation = new Point(pt);
             Graphics2D g2 = (Graphics2D) dropComponent.getGraphics();
             String strNodeText = nodeObject.getNodeText();

             FontMetrics fontMatrix = g2.getFontMetrics();
             int strWidth = fontMatrix.stringWidth(strNodeText);
             // Alpha 0.58 keeps the component visible under the label.
             g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .58f));
             // The box sits 18px left of and 17px above the cursor. For a cursor at (100,50), a
             // 16px icon and 40px of text, the box is at (82,33) and is 16+40+11 = 67 wide and 21
             // high.
             rect2D.setLocation(pointLocation.x - 18, pointLocation.y - 17);
             int offsetYpx = 0;
             int rectHeight = 21;

             g2.setPaint(new GradientPaint(pointLocation.x - 18, pointLocation.y - 17, Theme.getColor("DRAG_IMAGE_GRADIENT_TOP_COLOR"),
                     pointLocation.x - 18, pointLocation.y - 17 + rectHeight, Theme.getColor("DRAG_IMAGE_GRADIENT_BOTTOM_COLOR")));

             g2.fillRect(pointLocation.x - 18, pointLocation.y - 17, buffered.getWidth() + strWidth + 11, rectHeight);

             g2.setColor(Theme.getColor("DRAG_IMAGE_BORDER_COLOR"));
             // drawRect covers width+1 by height+1 pixels, so the smaller arguments make the
             // border cover exactly the filled 67x21 area.
             g2.drawRect(pointLocation.x - 18, pointLocation.y - 17, buffered.getWidth() + strWidth + 10, rectHeight - 1);

             g2.drawImage(buffered, pointLocation.x - 15, pointLocation.y - 15, dropComponent);
             g2.setColor(Theme.getColor("DRAG_IMAGE_FG_COLOR"));
             // Text starts at iconWidth+8 from the box's left edge, 5px after the icon (which is
             // inset 3px), with its baseline 15px below the box top.
             g2.drawString(strNodeText, pointLocation.x - 10 + buffered.getWidth(), pointLocation.y - 2);
             g2.dispose();
             locX = pointLocation.x;
             locX += buffered.getWidth() + strWidth + 8;

             // Stores the same size as the fill so the next erase covers the whole label.
             int rectWidth =  offsetYpx +  buffered.getWidth() + strWidth + 11;
             rect2D.setSize( rectWidth, rectHeight);
         }
     }


     public void dragExit(DropTargetEvent dte) {
        clearImage();
        super.dragExit(dte);
     }

    /**
     * Repaints the last label area. rect2D is not reset, so repeated calls repaint the same area.
     * Errors are logged rather than thrown.
     */
    public void clearImage() {

        try {
            dropComponent.paintImmediately(rect2D.getBounds());
        } catch (Exception e){
            DFNLogger.error(getClass(), "", e);
        }
    }
}
