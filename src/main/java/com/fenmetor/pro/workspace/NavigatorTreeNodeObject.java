/*
 * A navigator tree node whose children are kept in a list sorted by the shared tree-node
 * comparator. A node holds its parent only as an id and type string and resolves it through
 * WorkspaceContext: a FOLDER parent as a module location, any other as a home node. The path
 * methods walk these parents upward, and setCurrentPaths caches the result on descendants. Text is
 * stored in unicode form and converted to native form when read.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.jidesoft.utils.SortedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavigatorTreeNodeObject implements Cloneable {

	String NodeText;

	String Id;

	String Type;

	String SubType;

	private String ParentId;
	private String ParentType;

	/**
	 * Adds go in comparator order, so changing a field the comparator reads means removing and
	 * re-adding the node, as updateNodeText does.
	 */
	private List<NavigatorTreeNodeObject> SubNodes = new SortedList<NavigatorTreeNodeObject>(new ArrayList<NavigatorTreeNodeObject>(),
			NavigatorContext.getSharedInstance().getTreeNodeComparator());

	/**
	 * A value of 0 counts as visible in haveVisibleChildren.
	 */
	private int Visibility = 0;
	private String currentPath;

	public String getNodeText() {
		return Language.getNativeString(NodeText);
	}

	public void setNodeText(String nodeText) {
		NodeText = Language.getUnicodeString(nodeText);
	}

	/**
	 * ParentId must parse as an int, or NumberFormatException is thrown. The node is removed under
	 * its old text and re-added under the new one so the sorted parent list reorders it. A null
	 * parent causes a NullPointerException.
	 */
	public void updateNodeText(String newName) {
		int pId = Integer.valueOf(ParentId);
		NavigatorTreeNodeObject parent = null;
		if (ParentType.equals("FOLDER")) {
			parent = WorkspaceContext.getModuleLocation(pId);
		} else {
			parent = WorkspaceContext.getSelectedHomeNode(ParentId, ParentType);
		}

		parent.removeSubNode(this);
		NodeText = Language.getUnicodeString(newName);
		parent.addSubNode(this);
	}

	public void updateNodeTextWhenParentGiven(NavigatorTreeNodeObject parent, String newName) {
		parent.removeSubNode(this);
		NodeText = Language.getUnicodeString(newName);
		parent.addSubNode(this);
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * Only the first child with this id is removed, and the loop stops right after the list
	 * changes.
	 */
	public void removeSubNodeByNodeId(String nodeId) {
		for (NavigatorTreeNodeObject nto : SubNodes) {
			if (nto.getId().equals(nodeId)) {
				this.SubNodes.remove(nto);
				break;
			}
		}
	}

	public void removeSubNode(NavigatorTreeNodeObject navigatorTreeNodeObject) {
		this.SubNodes.remove(navigatorTreeNodeObject);
	}

	public int getSubNodeIndex(NavigatorTreeNodeObject nto) {
		return this.SubNodes.indexOf(nto);
	}

	public boolean containsSubNodeId(String nodeId) {
		for (NavigatorTreeNodeObject nto : SubNodes) {
			if (nto.getId().equals(nodeId))
				return true;

		}
		return false;

	}

	public NavigatorTreeNodeObject getNodeByNodeText(String nodeText) {
		for (NavigatorTreeNodeObject nto : SubNodes) {
			if (nto.getNodeText().equals(nodeText))
				return nto;

		}
		return null;

	}

	public NavigatorTreeNodeObject getSubNodeByIndex(int nodeIndex) {
		return this.SubNodes.get(nodeIndex);
	}

	public List<NavigatorTreeNodeObject> getSubNodes() {
		return SubNodes;
	}

	public void setSubNodes(SortedList<NavigatorTreeNodeObject> nodeObjects) {
		this.SubNodes = nodeObjects;
	}

	public void addSubNode(NavigatorTreeNodeObject nto) {
		this.SubNodes.add(nto);
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getSubType() {
		return SubType;
	}

	public void setSubType(String subType) {
		SubType = subType;
	}

	/**
	 * A child matches on type and trimmed text, but a child whose id parses to a key in the
	 * unsaved-workspace map is skipped. Non-numeric ids become -1 for that check.
	 */
	public boolean containsSubNodeName(String nodeNameName, String type) {
		for (NavigatorTreeNodeObject nto : this.SubNodes) {
			int objectID = -1;
			try {
				objectID=Integer.parseInt(nto.getId());
			}catch (NumberFormatException ex){

			}
			if (nto.getType().equals(type) && nto.getNodeText().trim().equals(nodeNameName.trim() ) && !WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(objectID)) {
				return true;
			}
		}
		return false;
	}

	public NavigatorTreeNodeObject getSubNode(String nodeId) {
		for (NavigatorTreeNodeObject nto : this.SubNodes) {
			if (nto.getId().equals(nodeId))
				return nto;
		}

		return null;
	}

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentID) {
		this.ParentId = parentID;
	}

	public String getParentType() {
		return ParentType;
	}

	public void setParentType(String parentType) {
		this.ParentType = parentType;
	}

	/**
	 * The path list runs from leaf to root, is reversed, and drops index 0, the topmost node. The
	 * rest are joined by " -> " for left-to-right languages or " <- " otherwise; for example,
	 * root, Folder, Chart gives "Folder -> Chart".
	 */
	public String getPathFromRoot() {
		ArrayList<String> path = getPath(new ArrayList<String>());
		Collections.reverse(path);

		String result = "";
		int n = path.size();
		String sign = "";
		for (int i = 1; i < n; i++) {
			String node = path.get(i);
			if (i == 1) {
				sign = "";
				result += node;
			} else {
				if (Language.isLTR()) {
					sign = " -> ";
					result += sign + node;
				} else {
					sign = " <- ";
					result += sign + node;
				}
			}
		}
		return result;
	}

	public void setCurrentPaths() {
		setPaths(this);
	}

	/**
	 * Recurses depth-first so every descendant, but not this node, caches its path. Each path is
	 * rebuilt by walking parents.
	 */
	private final void setPaths(NavigatorTreeNodeObject n) {
		for (NavigatorTreeNodeObject x : n.getSubNodes()) {
			x.currentPath = x.getPathFromRoot();
			setPaths(x);
		}
	}

	public String getCurrentPath() {
		return currentPath;
	}

	/**
	 * Appends this node's text and recurses into the resolved parent, so the list runs from leaf
	 * to root. It stops when ParentId is null or not numeric, or when no parent is found.
	 */
	public ArrayList<String> getPath(ArrayList<String> path) {
		path.add(NodeText);

		if (ParentId != null) {
			try {
				int pId = Integer.valueOf(ParentId);
				NavigatorTreeNodeObject parent = null;
				if (ParentType.equals("FOLDER")) {
					parent = WorkspaceContext.getModuleLocation(pId);
				} else {
					// For a non-folder parent with no plugin of that id, a matching company
					// component's id replaces ParentId on this node before the home-node lookup.
					if (WorkspaceContext.getPlugin(pId) == null) {
						WorkSpaceComponent component = WorkspaceContext.checkComponentInCompanyComponents(pId);
						if (component != null) {
							int id = component.getId();
							ParentId = id + "";
						}
					}

					parent = WorkspaceContext.getSelectedHomeNode(ParentId, ParentType);
				}

				if (parent != null) {
					parent.getPath(path);
				}
			} catch (NumberFormatException e) {

			}
		}

		return path;
	}

	public int getVisibility() {
		return Visibility;
	}

	public void setVisibility(int visibility) {
		Visibility = visibility;
	}

	public boolean haveVisibleChildren() {
		for (NavigatorTreeNodeObject nto : SubNodes) {
			if (nto.getVisibility() == 0)
				return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return Language.getNativeString(NodeText);
	}

	/**
	 * Re-sorts this level with the shared comparator and then recurses, so the whole subtree is
	 * reordered.
	 */
	public void rearrangSubNodes() {
		Collections.sort(SubNodes, NavigatorContext.getSharedInstance().getTreeNodeComparator());

		for (NavigatorTreeNodeObject nto : SubNodes) {
			nto.rearrangSubNodes();
		}
	}

	/**
	 * super.clone shares the child list, so a new sorted list is filled with deep clones of each
	 * child. Parent id and type are copied as references.
	 */
	@Override
	public Object clone() {
		try {
			NavigatorTreeNodeObject node = (NavigatorTreeNodeObject) super.clone();
			node.SubNodes = new SortedList<NavigatorTreeNodeObject>(new ArrayList<NavigatorTreeNodeObject>(), NavigatorContext.getSharedInstance().getTreeNodeComparator());
			for (NavigatorTreeNodeObject nto : this.SubNodes) {
				NavigatorTreeNodeObject nodeOb = (NavigatorTreeNodeObject) nto.clone();
				node.SubNodes.add(nodeOb);
			}

			return node;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// rethrows any throwable unchecked, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
