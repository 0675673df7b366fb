package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries a navigator tree node (a saved workspace, container or plugin) to a drop target in the
 * same process; the drop targets take the object of the first flavor.
 */
public class NavigatorTreeNodeTransferable implements Transferable {

    /**
     * The JVM local object type hands the same reference over without serializing it, so it works
     * only within this process.
     */
    private static final DataFlavor NODE_FLAVOR = new DataFlavor(
            DataFlavor.javaJVMLocalObjectMimeType + ";class=" + NavigatorTreeNodeObject.class.getName(), "Navigator Tree Node");

    private final NavigatorTreeNodeObject nodeObject;

    public NavigatorTreeNodeTransferable(NavigatorTreeNodeObject nodeObject) {
        this.nodeObject = nodeObject;
    }

    public DataFlavor[] getTransferDataFlavors() {
        // A new array on each call keeps callers from changing a shared one.
        return new DataFlavor[]{NODE_FLAVOR};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return NODE_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any other flavor throws, as the Transferable contract asks.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return nodeObject;
    }
}
