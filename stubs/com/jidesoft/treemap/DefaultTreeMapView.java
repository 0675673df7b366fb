/*
 * Stand-in for the JIDE class com.jidesoft.treemap.DefaultTreeMapView: the tree map view a TreeMap
 * shows its model in (see TreeMapView).
 */
package com.jidesoft.treemap;

public class DefaultTreeMapView<N extends AbstractTreeMapNode> extends TreeMapView<N> {

    DefaultTreeMapView(TreeMapModel<N> model) {
        super(model);
    }
}
