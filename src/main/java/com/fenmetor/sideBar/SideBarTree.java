/*
 * A navigator side-bar tree that sits on a SortedTreeModel and handles both dragging and dropping
 * itself. A drag that starts on the selected row wraps that row's NavigatorTreeNodeObject in a
 * transferable. A drop moves the dragged node into the target folder. The move updates both
 * folders' sub-node lists, the shared NavigatorContext and WorkspaceContext's created-item
 * entries, which are keyed by path from root. The treeId set through setTreeId decides whether
 * drops are handled at all: only tree 0 moves nodes. dragPath keeps the selection of the latest
 * drag.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.ModuleDropTarget;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.NavigatorTreeNodeTransferable;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SideBarTree extends JTree implements DragSourceListener, DragGestureListener, DropTargetListener {

    /**
     * Selection path of the most recent drag. It is set only in dragGestureRecognized.
     */
    protected TreePath dragPath;
    /**
     * Defaults to 0, which is the only value for which drop moves nodes.
     */
    private int treeId;
    private ModuleDropTarget dropTarget;

    public SideBarTree(NavigatorTreeNodeObject node) {
        // The model is built around the given root node, and setTree then gives the model a
        // reference back to this tree.
        super(new SortedTreeModel(new DefaultMutableTreeNode(node)));
        ((SortedTreeModel) getModel()).setTree(this);
        dropTarget = new ModuleDropTarget(this, this);
        setRowHeight(25);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new SideBarNodeRenderer());
        setCellEditor(new TreeNodeEditor());
        DragSource dragSource = DragSource.getDefaultDragSource();
        // Drags from this tree offer only the link action.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_LINK, this);
        setShowsRootHandles(true);
        ExpandedTipUtils.install(this);
    }

    public DefaultMutableTreeNode getRoot() {
        return (DefaultMutableTreeNode) getModel().getRoot();
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {

    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragExit(DragSourceEvent dse) {
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        // Clears the drop target's drag image once the drag ends, whether or not the drop worked.
        dropTarget.clearImage();
	}

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        // No drag starts at all in a read-only shared workspace.
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            Point dragOrigin = dge.getDragOrigin();
            TreePath path = getPathForLocation(dragOrigin.x, dragOrigin.y);
            // A drag starts only on a row that is already selected; pressing on an unselected row
            // or on empty space does nothing.
            if (path != null && isPathSelected(path)) {
                dragPath = getSelectionPath();
                NavigatorTreeNodeObject treeNodeObj = null;
                // Ids 0 to 3 each take the selected node's user object; for any other treeId the
                // transferable wraps null.
                switch (treeId) {
                    case 0:
                        treeNodeObj = (NavigatorTreeNodeObject) ((DefaultMutableTreeNode) getSelectionPath().getLastPathComponent()).getUserObject();
                        break;
                    case 1:
                        treeNodeObj = (NavigatorTreeNodeObject) ((DefaultMutableTreeNode) getSelectionPath().getLastPathComponent()).getUserObject();
                        break;
                    case 2:
                        treeNodeObj = (NavigatorTreeNodeObject) ((DefaultMutableTreeNode) getSelectionPath().getLastPathComponent()).getUserObject();
                        break;
                    case 3:
                        treeNodeObj = (NavigatorTreeNodeObject) ((DefaultMutableTreeNode) getSelectionPath().getLastPathComponent()).getUserObject();
                        break;
                }
                // With a null cursor, the drag uses the default drag cursor, and this tree
                // receives the drag-source callbacks.
                dge.startDrag(null, new NavigatorTreeNodeTransferable(treeNodeObj), this);
            }
        }
    }

    public int getTreeId() {
        return treeId;
    }

    public void setTreeId(int treeId) {
        this.treeId = treeId;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        try {
            // Trees with other ids skip straight to clearing the image.
            if (treeId == 0) {
                Point location = dtde.getLocation();
                TreePath targetPath = getPathForLocation(location.x, location.y);
                DefaultMutableTreeNode targetTreeNode = (DefaultMutableTreeNode) targetPath.getLastPathComponent();
                NavigatorTreeNodeObject targetNodeObj = (NavigatorTreeNodeObject) targetTreeNode.getUserObject();
                // A drop on a non-folder row targets that row's parent instead, so dropping on an
                // item inside folder F moves the node into F. If the parent is not a folder
                // either, the drop is ignored.
                if (!targetNodeObj.getType().equals("FOLDER")) {
                    targetTreeNode = (DefaultMutableTreeNode) targetTreeNode.getParent();
                    targetNodeObj = (NavigatorTreeNodeObject) targetTreeNode.getUserObject();
                    if (!targetNodeObj.getType().equals("FOLDER")) {
                        return;
                    }
                }
                if (!targetNodeObj.getType().equals("FOLDER")) {
                    return;
                }
                NavigatorTreeNodeObject draggedNodeObj = null;
                try {
                    // Only the first offered flavor is read. Data that is not a
                    // NavigatorTreeNodeObject leaves draggedNodeObj null.
                    Object obj = dtde.getTransferable().getTransferData(dtde.getTransferable().getTransferDataFlavors()[0]);
                    if (obj instanceof NavigatorTreeNodeObject) {
                        draggedNodeObj = (NavigatorTreeNodeObject) obj;
                    }
                } catch (UnsupportedFlavorException ex) {
                    DFNLogger.error(getClass(), "Drag drop error", ex);
                } catch (IOException ex) {
                    DFNLogger.error(getClass(), "Drag drop error", ex);
                }
                NavigatorTreeNodeObject draggedNode = null, tempNode = null;
                int profileId = -1;
                // A non-folder's id is parsed as an integer profile id and replaced by the
                // matching home node; if there is no such node, the drop is ignored. A non-numeric
                // id throws NumberFormatException, which the outer catch logs.
                if (!draggedNodeObj.getType().equals("FOLDER")) {
                    profileId = Integer.parseInt(draggedNodeObj.getId());
                    tempNode = WorkspaceContext.getHomeNode(profileId);
                    if (tempNode != null) {
                        draggedNode = tempNode;
                    } else {
                        return;
                    }
                } else {
                    draggedNode = draggedNodeObj;
                }
                // checking whether dragged node already exists in target folder
                new ArrayList<NavigatorTreeNodeObject>();
                // Dropping into a folder that already holds this id does nothing, for example when
                // a node is dropped back on its own folder.
                if (targetNodeObj.containsSubNodeId(draggedNode.getId())) {
                    return;
                }
                String draggedNodeText = draggedNode.getNodeText();
                // If the target already has a node of the same name and type, a warning names both
                // the node and the folder, and the move is cancelled.
                if (targetNodeObj.containsSubNodeName(draggedNodeText, draggedNode.getType())) {
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), String.format(Language.getString("MSG_COMPONENT_NAME_ALREADY_EXISTS"), draggedNodeText, targetNodeObj.getNodeText()), Language.getString("SAVE_ERROR"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // Finds the current parent from the dragged node's parent id and type. The move
                // goes ahead only when that parent is a folder.
                NavigatorTreeNodeObject parentObj = WorkspaceContext.getSelectedHomeNode(draggedNode.getParentId(), draggedNode.getParentType());
                if (parentObj.getType().equals("FOLDER")) {
                    // Entries are keyed by path from root, so they are removed here while the old
                    // path still holds and added back once the node has moved. For a dragged
                    // folder, the entries of its non-folder descendants are handled instead.
                    if (profileId != -1) {
                        WorkspaceContext.removeCreatedItem(draggedNode.getPathFromRoot());
                    } else {
                        removeCreatedItems(draggedNode);
                    }
                    NavigatorContext.getSharedInstance().addWorkspaceNode(targetNodeObj, draggedNode);
                    // getSubNodeIndex runs before removeSubNode on the next line, so the index
                    // still points at the dragged node's old position.
                    NavigatorContext.getSharedInstance().removeWorkspaceNode(parentObj, parentObj.getSubNodeIndex(draggedNode));
                    parentObj.removeSubNode(draggedNodeObj);
                    targetNodeObj.addSubNode(draggedNodeObj);
                    // The parent id is switched to the target folder before the entries are added
                    // back below.
                    draggedNode.setParentId(targetNodeObj.getId());
                    if (profileId != -1) {
                        WorkspaceContext.addCreatedItem(draggedNode.getPathFromRoot(), profileId);
                    } else {
                        addCreatedItems(draggedNode);
                    }
                    // Without workspace splitting, the loader is asked to process a profile
                    // update, passing 1 and the current screen id.
                    if (!Settings.isIsWorkspaceSplitEnabled()) {
                        WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(1, UIContext.getSharedInstance().getCurrentScreenId());
                    }
                    // Refreshing the UI makes the tree query the model again, so it shows the
                    // moved node in sorted order.
                    updateUI();
                }
            }
        } catch (NumberFormatException ex) {
            // Parse failures, headless dialog errors and any other exception are logged, not
            // rethrown.
            DFNLogger.error(getClass(), "", ex);
        } catch (HeadlessException ex) {
            DFNLogger.error(getClass(), "", ex);
        } catch (Exception ex) {
            DFNLogger.error(getClass(), "", ex);
        }
        // Runs once the try block completes or an exception has been logged; the returns inside
        // the try skip this call.
        dropTarget.clearImage();
    }

    /**
     * Removes the entry of each non-folder descendant by its path from root, recursing into
     * sub-folders; folders themselves are not removed here. For example, folder A holding item 7
     * and folder B with item 9 removes 7 and 9.
     */
    private final void removeCreatedItems(NavigatorTreeNodeObject treeNodeObj) {
        for (NavigatorTreeNodeObject subTreeNodeObj : treeNodeObj.getSubNodes()) {
            if (!subTreeNodeObj.getType().equals("FOLDER")) {
                WorkspaceContext.removeCreatedItem(subTreeNodeObj.getPathFromRoot());
            } else {
                removeCreatedItems(subTreeNodeObj);
            }
        }
    }

    /**
     * Mirrors removeCreatedItems: adds each non-folder descendant back under its current path,
     * using its id parsed as an integer profile id.
     */
    private final void addCreatedItems(NavigatorTreeNodeObject treeNodeObj) {
        for (NavigatorTreeNodeObject subTreeNodeObj : treeNodeObj.getSubNodes()) {
            if (!subTreeNodeObj.getType().equals("FOLDER")) {
                WorkspaceContext.addCreatedItem(subTreeNodeObj.getPathFromRoot(), Integer.parseInt(subTreeNodeObj.getId()));
            } else {
                addCreatedItems(subTreeNodeObj);
            }
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // The width stays at 180 pixels however long the node texts are; only the height follows
        // the rows.
        return new Dimension(180, dim.height);
    }
}
