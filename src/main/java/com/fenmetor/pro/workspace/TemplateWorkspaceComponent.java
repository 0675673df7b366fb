package com.fenmetor.pro.workspace;

import java.util.List;

/**
 * Pairs an Id with its list of workspace components; the capitalised field names are kept as they
 * stand, so any name-based mapping uses them.
 */
public class TemplateWorkspaceComponent {

    private String Id;
    private List<WorkSpaceComponent> Components;

    /**
     * @return the Id
     */
    public String getId() {
        return Id;
    }

    /**
     * @param id the Id to set
     */
    public void setId(String id) {
        this.Id = id;
    }

    /**
     * @return the Components
     */
    public List<WorkSpaceComponent> getComponents() {
        return Components;
    }

    /**
     * @param components the Components to set
     */
    public void setComponents(List<WorkSpaceComponent> components) {
        this.Components = components;
    }
}
