/*
 * Generic tree in which each node is a Tree holding its element, its children and its parent. All
 * nodes built through addChild or setAsParent share one map from element to node. That shared map
 * lets any node find any element's subtree directly, so getChildren and getParent work from
 * whichever node is called. Elements serve as map keys, so a repeated element maps to its latest
 * node.
 */
package com.fenmetor.pro.shared;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class Tree<T> {

	private T rootNode;
	private ArrayList<Tree<T>> children = new ArrayList<Tree<T>>();
	private Tree<T> parent = null;
	private HashMap<T,Tree<T>>locateMap = new HashMap<T, Tree<T>>();
	private static final int indent = 2;

	public Tree(T rootElement) {
		this.rootNode = rootElement;
		locateMap.put(rootElement, this);
	}
	 /**
	  * Adds under the parent element's node; if the parent element is unknown, it is first added
	  * as a child of this node.
	  */
	 public void addChild(T parentElement, T childElement){
	        if(this.locateMap.containsKey(parentElement))
	            this.locateMap.get(parentElement).addChild(childElement);
	        else
	            this.addChild(parentElement).addChild(childElement);
	    }

	    public Tree<T> addChild(T child) {
	        Tree<T> childTree = new Tree<>(child);
	        this.children.add(childTree);
	        childTree.parent = this;
	        // Replaces the child's own map so the whole tree keeps one lookup map.
	        childTree.locateMap = this.locateMap;
	        locateMap.put(child,childTree);
	        return childTree;
	    }

	/**
	 * Wraps this tree under a new root that shares the same map and returns that root, which
	 * callers must keep as the new top.
	 */
	public Tree<T> setAsParent(T rootElement){
		Tree<T> root = new Tree<>(rootElement);
		root.children.add(this);
		parent=root;
		root.locateMap=this.locateMap;
		root.locateMap.put(this.rootNode,this);
		root.locateMap.put(rootElement,root);
		return root;
	}

	public T getRoot(){
		return this.rootNode;
	}

	public Tree<T> getTree(T element){
		return locateMap.get(element);
	}

	public T getParent(T element){
		// Throws NullPointerException for an unknown element or for the top node, whose parent is
		// null.
		return getTree(element).parent.rootNode;
	}

	public Tree<T> getParentNode(T element){
		// Returns the element's own subtree, the same as getTree.
		return getTree(element);
	}

	public Tree<T> getParentTree(){
		return parent;
	}

	public Collection<T> getChildren(T element) {
		Collection<T> children = new ArrayList<>();
		Tree<T> c = getTree(element);
		if (null != c) {
			for (Tree<T> tr : c.children) {
				children.add(tr.rootNode);
			}
		}
		return children;
	}

	public int getChildCount(T node){
		return getTree(node).children.size();
	}

	public int getChildCount(){
		return this.children.size();
	}

	/**
	 * Returns the first child; throws when there are none.
	 */
	public Tree<T> getNextChild(){
		return children.get(0);
	}

	/**
	 * Removes only a direct child of this node; its descendants stay in the map, and any exception
	 * is ignored.
	 */
	public void remove(T element){
		Tree<T> tree = getTree(element);
		try{
			if (children.remove(tree))
				locateMap.remove(element);
			children.trimToSize();
		}catch(Exception ex){

		}
	}

	public Collection<Tree<T>> getChildrenTrees(){
		return children;
	}

	/**
	 * Returns the children of the element in the first tree whose map holds it, or an empty list.
	 */
	public static <T> Collection<T> getSuccessors(T of, Collection<Tree<T>> in) {
		for(Tree<T> tree : in){
			if(tree.locateMap.containsKey(of)){
				return tree.getChildren(of);
			}
		}
		return new ArrayList<>();
	}

	@Override
	public String toString() {
		return printTree(0);
	}

	/**
	 * Each level is indented two more spaces than its parent.
	 */
	private final String printTree(int increment) {
		String s = "";
		String inc = "";
		for (int i = 0; i < increment; ++i) {
			inc = inc + " ";
		}
		s = inc + rootNode;
		for (Tree<T> child : children) {
			s += "\n" + child.printTree(increment + indent);
		}
		return s;
	}
}
