/*
 * Holds one named workspace category with a list of workspace components and one separate
 * component. The constructor starts with an empty list and a new component, so the getters return
 * non-null values until a setter passes null.
 */
package com.fenmetor.pro.workspace.splitobjects;

import com.fenmetor.pro.workspace.WorkSpaceComponent;

import java.util.ArrayList;

public class WorkspaceCategory {
	private String category;
	private ArrayList<WorkSpaceComponent> components;
	private WorkSpaceComponent singleComponent;
	
	
	public WorkspaceCategory(String category){
		this.category = category;
		this.components = new ArrayList<>();
		this.singleComponent = new WorkSpaceComponent ();
	}


	public String getWorkspaceCategory () {
		return category;
	}

	public ArrayList<WorkSpaceComponent> getWorkSpaceComponents() {
		return components;
	}

	/**
	 * Stores the caller's list reference as is, so later changes the caller makes to that list
	 * show through this category.
	 */
	public void setWorkSpaceComponents(ArrayList<WorkSpaceComponent> components) {
		this.components = components;
	}

	public WorkSpaceComponent getSingleWorkspaceComponent () {
		return singleComponent;
	}

	public void setSingleWorkspaceComponent (WorkSpaceComponent singleComponent) {
		this.singleComponent = singleComponent;
	}
}
