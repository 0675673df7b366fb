package com.fenmetor.pro.ui.shared;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries a workspace component (a plugin or container dragged by its title bar) to a drop target
 * in the same process; the drop targets take the object of the first flavor.
 */
public class ComponentTransferable implements Transferable {

    /**
     * A JVM-local flavor: the drop target gets this same object rather than a serialized copy, and
     * only within this process.
     */
    private static final DataFlavor COMPONENT_FLAVOR = new DataFlavor(
            DataFlavor.javaJVMLocalObjectMimeType + ";class=" + ComponentObject.class.getName(), "Workspace Component");

    private final ComponentObject componentObject;

    public ComponentTransferable(ComponentObject componentObject) {
        this.componentObject = componentObject;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{COMPONENT_FLAVOR};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return COMPONENT_FLAVOR.equals(flavor);
    }

    /**
     * Any other flavor is refused with UnsupportedFlavorException, as the Transferable contract
     * requires.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return componentObject;
    }
}
