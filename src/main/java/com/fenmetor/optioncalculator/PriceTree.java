/*
 * Keeps binomial tree nodes in one flat list and finds them by (step, verticalRank) with a linear
 * scan. Each GetNode can cost up to the node count; a missing pair returns null, and for a
 * duplicate pair the first match wins.
 */
package com.fenmetor.optioncalculator;

import java.util.ArrayList;

public class PriceTree {
    private ArrayList<TreeNode2> nodes = new ArrayList<TreeNode2>();

    public PriceTree() {
    }

    public void resetNodes() {
        nodes = null;
        nodes = new ArrayList<TreeNode2>();
    }

    public TreeNode2 CreateNode(int step, int verticalRank, double upFactor, double downFactor, double baseStockPrice, double timeStep) {
        TreeNode2 node = new TreeNode2(step, verticalRank);
        // Example: base 100, upFactor 1.1 and downFactor 0.9 at step 2, rank 1 give 100 × 1.1 ×
        // 0.9 = 99.
        node.stockPrice_S = baseStockPrice * Math.pow(upFactor, verticalRank) * Math.pow(downFactor, (step - verticalRank));
        nodes.add(node);

        return node;
    }

    public TreeNode2 GetNode(int step, int verticalRank) {
        TreeNode2 tempNode2 = null;
        Object tempObj = null;

        for (int i = 0; i < nodes.size(); i++) {
            tempObj = nodes.get(i);
            tempNode2 = (TreeNode2) tempObj;
            if ((tempNode2.step == step) && (tempNode2.verticalRank == verticalRank))
                return tempNode2;
        }

        return null;
    }
}
