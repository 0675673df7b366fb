package com.fenmetor.sideBar;

import javax.swing.JTree;

/**
 * What the side bar display settings act on: the symbol tree, its label mode (0 to 5: symbol,
 * short or long description, each with or without the second text) and its refresh.
 */
public interface SideBarController {

    public JTree getSymbolTree();

    public int getMode();

    /**
     * Mode must stay within 0 to 5, the label modes listed above.
     */
    public void setMode(int mode);

    public void updateTree();
}
