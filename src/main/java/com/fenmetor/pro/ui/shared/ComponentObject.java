package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.ui.ComponentKind;

/**
 * Saved state of one workspace component (a plugin, a desktop or a flex sheet), written to and read
 * from the workspace JSON with Gson.
 */
public class ComponentObject implements Cloneable {

    /**
     * The capitalised field names are the keys in the workspace JSON, so renaming one drops that
     * value from saved workspaces.
     */
    private int Id;
    private int ContainerId;
    /**
     * A new component is a plugin unless it is set otherwise; DesktopObject sets DESKTOP in its
     * constructor.
     */
    private ComponentKind Type = ComponentKind.PLUGIN;
    private String LinkGroup;
    /** "DESIGN" or "PREVIEW". */
    private String ViewMode = "DESIGN";

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getContainerId() {
        return ContainerId;
    }

    public void setContainerId(int containerId) {
        ContainerId = containerId;
    }

    public ComponentKind getType() {
        return Type;
    }

    public void setType(ComponentKind type) {
        Type = type;
    }

    public String getLinkGroup() {
        return LinkGroup;
    }

    public void setLinkGroup(String linkGroup) {
        LinkGroup = linkGroup;
    }

    public String getViewMode() {
        return ViewMode;
    }

    public void setViewMode(String viewMode) {
        ViewMode = viewMode;
    }

    /**
     * A shallow copy is enough here, because every field is a primitive, an enum or a String.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
