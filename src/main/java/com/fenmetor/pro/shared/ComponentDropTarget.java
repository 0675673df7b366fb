/*
 * Drop target that paints a translucent drag preview under the cursor and autoscrolls near the
 * component's edges. On drop it either opens a dragged navigator node as a workspace or menu
 * action, or passes other data to a SymbolTransferHandler. Each dragOver first repaints the area
 * stored in rect2D, then draws a new preview and records its bounds there, so every frame erases
 * the one before it. dragExit, dropActionChanged and drop clear the preview the same way. Transfer
 * data is always read from the first flavour offered.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.AlphaComposite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.JComponent;

public class ComponentDropTarget extends DropTarget {
	/**
	 * A 20-pixel band inside each edge of the visible area. Dragging into this band triggers
	 * scrolling.
	 */
	private Insets autoscrollInsets = new Insets(20, 20, 20, 20);
	private SymbolTransferHandler handler;
	/**
	 * Bounds of the last preview drawn. Repainting this area removes the preview.
	 */
	private Rectangle rect2D = new Rectangle();
	/**
	 * With no handler, drops of other data do nothing, and clearImage logs the exception it hits.
	 */
	public ComponentDropTarget() {
		
	}
	
	public ComponentDropTarget(JComponent c, DropTargetListener dtl) {
		super(c, dtl);
	}

	public ComponentDropTarget(SymbolTransferHandler handler) {
		this.handler = handler;
	}

	public void dragOver(DropTargetDragEvent dtde) {
		try {
			if (handler != null)
				handler.dropAction = dtde.getDropAction();

			JComponent c = (JComponent) dtde.getDropTargetContext().getComponent();
			Point pt = dtde.getLocation();

			paintImage(c, pt, dtde.getTransferable().getTransferData(dtde.getTransferable().getTransferDataFlavors()[0]));
			autoscroll(c, pt);

			// Any exception during the move skips the base dragOver.
			super.dragOver(dtde);
		} catch (Exception e) {
		}
	}

	public void dragExit(DropTargetEvent dte) {
		JComponent c = (JComponent) dte.getDropTargetContext().getComponent();
		clearImage(c);
		super.dragExit(dte);
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		JComponent c = (JComponent) dtde.getDropTargetContext().getComponent();
		clearImage(c);
		super.dropActionChanged(dtde);
	}

	public void drop(DropTargetDropEvent dtde) {
		try {
			Transferable tr = dtde.getTransferable();
			JComponent c = (JComponent) dtde.getDropTargetContext().getComponent();

			clearImage(c);

			Object draggedData = tr.getTransferData(tr.getTransferDataFlavors()[0]);
			// Only a NavigatorTreeNodeObject with a handler present is acted on. A ComponentObject
			// reaches only super.drop.
			if (draggedData instanceof NavigatorTreeNodeObject || draggedData instanceof ComponentObject) {
				if (handler != null && draggedData instanceof NavigatorTreeNodeObject) {
							NavigatorTreeNodeObject nodeObject = (NavigatorTreeNodeObject) draggedData;
							int pluginId = -1;
							// Looks up the plugin that hosts the component, and that plugin's
							// workspace container.
							AbstractPlugin abstractPlugin = SharedMethods.getParentPlugin(c);
							WorkspaceContainer currwc = WorkspaceContext.getWorkspaceContainer(abstractPlugin.getComponentObject()
									.getContainerId());
							
							// A non-folder node id is read as a plugin id. It is added as a
							// workspace unless it is the host plugin, the container itself, or an
							// ancestor of the container.
							if (!nodeObject.getType().equals("FOLDER")) {
								try {
									pluginId = Integer.valueOf(nodeObject.getId());
									//if the plugin is not already present in the workspace, and the plugin is not the current plugin
									if ((pluginId !=  abstractPlugin.getPluginId())
											&& (pluginId != currwc.getId())
											&& (!WorkspaceContext.isAncestorOf(pluginId, currwc.getId()))) {
										currwc.addWorkspace(pluginId, false);
									} 
								} catch (NumberFormatException e) {
									// A non-numeric id leaves -1, so the node is treated as a menu
									// action below, as folders are.
									pluginId = -1;
								}
							}
							else {
								clearImage(c);	
							}

							if ((pluginId == -1) && (nodeObject != null)) {
								String dragFrom = nodeObject.getType();
								String dragText = nodeObject.getId();
								// A flex-sheet node whose id is not the kind name carries "x,y"
								// text, so "3,4" gives x=3 and y=4. Every other node sends its id
								// as the action with 1,1.
								int x = 1, y = 1;
								//case for sheet drag and drop
								if ((dragFrom.equals(ComponentKind.FLEX_SHEET.name())) && !(dragText.equals(ComponentKind.FLEX_SHEET.name()))) {
									//strip the coords off
									StringTokenizer tokens = new StringTokenizer(dragText, ",");
									if (tokens.countTokens() > 1) {
										x = Integer.valueOf(tokens.nextToken());
										y = Integer.valueOf(tokens.nextToken());
									}
									currwc.menuActionPerformed(dragFrom, x, y);
								}
								else {
									currwc.menuActionPerformed(dragText, x, y);
								}
							}
						}
			} else {
				if (handler != null)
					handler.importData(c, tr);
			}
			// Runs after the handling above. Any exception in the drop is logged.
			super.drop(dtde);
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
	}

	/**
	 * Draws either an icon-and-label badge for a navigator node, or the handler's grid of symbol
	 * images.
	 */
	private final void paintImage(JComponent c, Point pl, Object draggedData) {
		if (draggedData instanceof NavigatorTreeNodeObject || draggedData instanceof ComponentObject) {
			
			c.paintImmediately(rect2D.getBounds());
			Image img = null;
			NavigatorTreeNodeObject navNodeObject = null;
			if (draggedData instanceof NavigatorTreeNodeObject) {
				navNodeObject = (NavigatorTreeNodeObject)draggedData;
			}
			// A ComponentObject is not a navigator node, so nothing is drawn for it.
			if (navNodeObject == null) return;
			
			if (navNodeObject.getType().equals(ComponentKind.DESKTOP.name())){
				img = Theme.getImageIcon("rightclick/desktop.png").getImage();
			}
			else if (navNodeObject.getType().equals(ComponentKind.FLEX_SHEET.name())) {
				img = Theme.getImageIcon("rightclick/flex_sheet.png").getImage();
			}
			else if (navNodeObject.getType().equals("FOLDER")) {
				img = Theme.getImageIcon("tree/folderClosedIcon.png").getImage();
			}
			else if (navNodeObject.getType().equals(ComponentKind.PLUGIN.name())) {
				// A numeric plugin id is mapped to that plugin instance's type. Otherwise the id
				// itself is used as the plugin type name.
				try {
					int pluginId = Integer.parseInt(navNodeObject.getId());
					img = PluginContext.getPluginContext().getPlugin(WorkspaceContext.getPlugin(pluginId).getType()).getModuleImageIcon().getImage();
				} catch (NumberFormatException nfe) {
					img = PluginContext.getPluginContext().getPlugin(navNodeObject.getId()).getModuleImageIcon().getImage();
				}
			} else {
				img = PluginContext.getPluginContext().getPlugin(navNodeObject.getType()).getModuleImageIcon().getImage();
			}
			
			BufferedImage bi = null;
			if (img != null) {
				int width = img.getWidth(null);
				int height = img.getHeight(null);

				// Copies the icon into an ARGB buffer whose size sets the badge layout.
				bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = (Graphics2D) bi.getGraphics();
				g.drawImage(img, 0, 0, null);
				g.dispose();
			}
			
			if(bi!=null){
				Point p1 = new Point(pl);
				Graphics2D g2D = (Graphics2D) c.getGraphics();
				
				String nodeText = navNodeObject.getNodeText();
				int strWidth = g2D.getFontMetrics().stringWidth(nodeText);
				
				// The badge is drawn at 58% opacity.
				AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.58f);
				g2D.setComposite(composite);
				
				// The badge sits 18 px left of and 17 px above the cursor, is 21 px high, and is
				// the icon width plus text width plus 11 px wide. For example, a 16 px icon with
				// 60 px of text gives an 87 px badge.
				rect2D.setLocation(p1.x - 18, p1.y - 17);
				int rectWidth = 0;
				int rectHeight = 21;
				// rendering top section
				GradientPaint gp1 = new GradientPaint(p1.x - 18, p1.y - 17, Theme.getColor("DRAG_IMAGE_GRADIENT_TOP_COLOR"), p1.x - 18,
						p1.y - 17 + rectHeight, Theme.getColor("DRAG_IMAGE_GRADIENT_BOTTOM_COLOR"));
				g2D.setPaint(gp1);

				g2D.fillRect(p1.x - 18, p1.y - 17, bi.getWidth() + strWidth + 11, rectHeight);
				
				g2D.setColor(Theme.getColor("DRAG_IMAGE_BORDER_COLOR"));
				// The border is 1 px narrower and shorter than the fill, so it stays inside it.
				g2D.drawRect(p1.x - 18, p1.y - 17, bi.getWidth() + strWidth + 10, rectHeight - 1);
				g2D.drawImage(bi, p1.x - 15, p1.y - 15, c);
				g2D.setColor(Theme.getColor("DRAG_IMAGE_FG_COLOR"));
				g2D.drawString(nodeText, p1.x - 18 + 8 + bi.getWidth(), p1.y - 2);
				g2D.dispose();
				
				p1.x = p1.x + bi.getWidth() + strWidth + 8;
				
				rectWidth += bi.getWidth() + strWidth + 11;
				
				// Stores the badge bounds so the next frame or clearImage can erase it.
				rect2D.setSize(rectWidth, rectHeight);
			}
		} else {
			try {
			Point p = new Point(pl);
			BufferedImage[][] mallImg = handler.getSymbolDragImage();
			if (mallImg != null) {
				
				c.paintImmediately(rect2D.getBounds());
				rect2D.setLocation(p.x - 15, p.y - 15);
				
				int width = 0;
				int colWidth = 0;
				int height = 0;
				// Images are drawn row by row. Each row's height comes from its first image, and
				// rect2D takes the widest row and the total height plus 1. For example, rows of 2
				// and 3 images of 20x10 give 60x21.
				for (int i = 0; i < mallImg.length; i++) {
					for (int j = 0; j < mallImg[i].length; j++) {
						c.getGraphics().drawImage(mallImg[i][j], p.x - 15, p.y - 15, c);

						p.x = p.x + mallImg[i][j].getWidth();
						colWidth += mallImg[i][j].getWidth();
					}
					height += mallImg[i][0].getHeight();
					if (colWidth > width) {
						width = colWidth;
					}
					
					// reset col width for the next row
					colWidth = 0;

					p.y = p.y + mallImg[i][0].getHeight();
					// Returns x to the cursor column for the next row.
					p.x = pl.x;
				}
				rect2D.setSize(width, height + 1);
				
			}
			} catch (Exception e) {}
		}
	}

	/**
	 * Erases the last preview and tells the handler to drop its drag image.
	 */
	private final void clearImage(JComponent c) {
		try {
			c.paintImmediately(rect2D.getBounds());
			handler.clearDragImage();
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
	}

	private final Insets getAutoscrollInsets() {
		return autoscrollInsets;
	}

	/**
	 * If the cursor leaves the inner area, scrolls a 40x40 box around it into view. For a visible
	 * area of 0,0,300x200, the inner area is 20,20,260x160, and a cursor at (5,100) scrolls to
	 * (-15,80,40,40).
	 */
	private final void autoscroll(JComponent c, Point cursorLocn) {
		try {
			Insets insets = getAutoscrollInsets();
			Rectangle outer = c.getVisibleRect();
			Rectangle inner = new Rectangle(outer.x + insets.left, outer.y
					+ insets.top, outer.width - (insets.left + insets.right),
					outer.height - (insets.top + insets.bottom));
			if (!inner.contains(cursorLocn)) {
				Rectangle scrollRect = new Rectangle(cursorLocn.x
						- insets.left, cursorLocn.y - insets.top, insets.left
						+ insets.right, insets.top + insets.bottom);
				c.scrollRectToVisible(scrollRect);
			}
		} catch (Exception e) {
		}
	}
}
