package com.fenmetor.pro.workspace;

/*
 * Class to store the workspace component data
 * along with its STATUS tag. 
 */
public class WorkspaceComponentData {
	/**
	 * Component payload; the STAT field alongside it carries its status tag.
	 */
	private WorkSpaceComponent DAT;
	private String STAT;
	
	public WorkSpaceComponent getDAT() {
		return DAT;
	}
	
	public void setDAT(WorkSpaceComponent dat) {
		DAT = dat;
	}
	
	public String getSTAT() {
		return STAT;
	}
	
	public void setSTAT(String stat) {
		STAT = stat;
	}
}
