/*
 * Shows symbols in a JTree painted over a vertical gradient, from the theme's dark side-bar colour
 * at the top to its light colour at the bottom. It lets the user drag a selected leaf SymbolNode
 * out as a SymbolTransferNode. The constructor registers the drag recognizer before installing the
 * model. setModel with a Vector replaces the model with a DefaultTreeModel built through JTree's
 * DynamicUtilTreeNode helper.
 */
package com.fenmetor.prochart;

import com.fenmetor.prochart.options.ChartTheme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SymbolTree extends JTree {
	public SymbolTree(TreeModel model) {


		// create the default drag gesture recognizer for this tree
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, new DragGestureListener() {
			// A drag starts only when a selection exists and its last path component is a leaf
			// SymbolNode; otherwise the tree beeps. A selection of another type fails at the cast,
			// and the catch ends the gesture without a drag.
			public void dragGestureRecognized(DragGestureEvent e) {
				JTree tree = (JTree) e.getComponent();
				TreePath path = tree.getSelectionPath();

				if (path == null) {
					tree.getToolkit().beep();
				} else {
					try {
						SymbolNode node = (SymbolNode) path.getLastPathComponent();

						if (node.isLeaf()) {
							// create a transfer object to carry the data
							SymbolTransferNode st = new SymbolTransferNode(node);

							// start the drag gesture
							e.startDrag(DragSource.DefaultCopyDrop, st, new DragSourceListener() {
								public void dragEnter(DragSourceDragEvent e) {
									DragSourceContext context = e.getDragSourceContext();
									int action = e.getDropAction();

									// The cursor comes from the drop-action bits, and copy wins
									// when both the copy and move bits are set.
									if ((action & DnDConstants.ACTION_COPY) != 0)
										context.setCursor(DragSource.DefaultCopyDrop);
									else if ((action & DnDConstants.ACTION_MOVE) != 0)
										context.setCursor(DragSource.DefaultMoveDrop);
									else
										context.setCursor(DragSource.DefaultCopyNoDrop);
								}

								public void dragOver(DragSourceDragEvent e) {
								}

								public void dragExit(DragSourceEvent e) {
								}

								public void dropActionChanged(DragSourceDragEvent e) {
								}

								public void dragDropEnd(DragSourceDropEvent e) {
									if ((e.getDropSuccess()) && (e.getDropAction() == DnDConstants.ACTION_MOVE)) {
									}
								}
							});
						} else
							tree.getToolkit().beep();
					} catch (Exception ex) {
					}
				}
			}
		});
        // The model is installed after the recognizer, through the TreeModel overload of setModel
        // rather than the Vector one below.
        this.setModel(model);
        
    }


    public void setModel(Vector vt) {
        super.setModel(createTreeModel(vt));
    }

    /**
     * Arrays, Hashtables and Vectors become children of a plain "root" node; any other value is
     * wrapped as a single DynamicUtilTreeNode root. Passing false for asksAllowsChildren makes
     * leaf status depend only on having no children.
     */
    protected static TreeModel createTreeModel(Object value) {
        DefaultMutableTreeNode root;

        if (value instanceof Object[] || value instanceof Hashtable ||
             value instanceof Vector) {
            root = new DefaultMutableTreeNode("root");
            DynamicUtilTreeNode.createChildren(root, value);
        } else {
            root = new DynamicUtilTreeNode("root",value);
        }
        return new DefaultTreeModel(root, false);
    }

    @Override
    public void paint(Graphics g) {
    	// The gradient is drawn only when both theme colours are set; otherwise only the normal
    	// tree painting runs.
    	if (ChartTheme.SIDEBAR_LIGHT_COLOR != null && ChartTheme.SIDEBAR_DARK_COLOR != null) {
	    	Rectangle viewRect = this.getVisibleRect();
	    	int rectRight = this.getWidth();
	    	int rectHeight = (int) viewRect.getHeight();
	        for(int lineY=0;lineY<rectHeight;lineY++){
	      	   // Each channel blends linearly by row. For example, with height 100, dark red 0 and
	      	   // light red 200, row 25 gets (200*25+0*75)/100 = 50.
	      	   g.setColor(new Color(
	      			   (ChartTheme.SIDEBAR_LIGHT_COLOR.getRed()*lineY   + ChartTheme.SIDEBAR_DARK_COLOR.getRed()*(rectHeight-lineY))/rectHeight,
	      			   (ChartTheme.SIDEBAR_LIGHT_COLOR.getGreen()*lineY   + ChartTheme.SIDEBAR_DARK_COLOR.getGreen()*(rectHeight-lineY))/rectHeight,
	      			   (ChartTheme.SIDEBAR_LIGHT_COLOR.getBlue()*lineY   + ChartTheme.SIDEBAR_DARK_COLOR.getBlue()*(rectHeight-lineY))/rectHeight));
	      	   // Lines run from the visible x to the full component width and are offset by
	      	   // viewRect.y, so the gradient stays fixed to the visible area while scrolling.
	      	   g.drawLine(viewRect.x, viewRect.y+lineY, rectRight, viewRect.y+lineY);
	        }
    	}
    	// Runs after the gradient so that the tree's own painting goes over it.
    	super.paint(g);
    }

}
