/*
 * Holds binomial tree nodes in one flat list, appended in creation order and found by step and
 * up-move count.
 */
package com.fenmetor.optionstrategymaker.calculator;

import java.util.ArrayList;

public class PriceTree {
	private ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();

	public void resetNodes(){
		nodes = null;
		nodes = new ArrayList<TreeNode>();
	}

	public TreeNode CreateNode(int u , int v , double upFactor , double downFactor , double spotPrice , double timeStep){
		TreeNode node = new TreeNode(u , v);
        // Example: S = 100, u = 1.1, d = 0.9 at node (2, 1) gives 100 × 1.1 × 0.9 = 99.
        node.stockPrice_S = spotPrice *  Math.pow(upFactor , v) * Math.pow(downFactor ,  (u-v) );
		nodes.add(node);
		return node;
	}

	/**
	 * Linear scan returning the first matching node, or null when none matches.
	 */
	public TreeNode GetNode(int u , int v){
		TreeNode getNode = null;
		for( int i = 0; i < nodes.size() ; i++){
			TreeNode node = nodes.get(i);
			if( node.step == u && node.verticalRank == v){
				getNode = node;
				break;
			}
		}
		return getNode;
	}

    
}
