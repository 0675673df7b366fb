/*
 * Stand-in for the JIDE class com.jidesoft.treemap.TreeMap: a panel showing a table model as a
 * tree map: a model built from the table's rows, the view drawing it and the controller handling
 * the mouse. Columns are picked by name to group, size, colour and label the tiles.
 */
package com.jidesoft.treemap;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class TreeMap<N extends AbstractTreeMapNode> extends JPanel {

    private final TreeMapModel<N> model;
    private final DefaultTreeMapView<N> view;
    private final DefaultTreeMapController<N> controller;

    public TreeMap(TableModel tableModel) {
        super(new BorderLayout());
        model = new TreeMapModel<N>(tableModel);
        view = new DefaultTreeMapView<N>(model);
        controller = new DefaultTreeMapController<N>(view);
        add(view, BorderLayout.CENTER);
    }

    public TreeMapModel<N> getModel() {
        return model;
    }

    public TreeMapView<N> getView() {
        return view;
    }

    public DefaultTreeMapController<N> getController() {
        return controller;
    }

    /** Every algorithm lays the map out squarified in the stand-in; the map is drawn again. */
    public void setAlgorithm(Algorithm algorithm) {
        view.repaint();
    }

    public void setLabeling(SurroundLabeling labeling) {
        view.setLabeling(labeling);
    }

    public void setRendering(Rendering rendering) {
        view.setRendering(rendering);
    }

    @SuppressWarnings("unchecked")
    public void setGroupByByNames(String[] names) {
        model.getSettings().setGroupByTreeMapFields(fields(names).toArray(new TreeMapField[0]));
    }

    public void setSizeByName(String name) {
        model.getSettings().setSizeTreeMapField(model.getTreeMapField(name));
    }

    public void setColorByName(String name) {
        model.getSettings().setColorTreeMapField(model.getTreeMapField(name));
    }

    public void setHeightByName(String name) {
        model.getSettings().setHeightTreeMapField(model.getTreeMapField(name));
    }

    public void setLabelsByNames(String[] names) {
        model.getSettings().setLabelTreeMapFields(fields(names));
    }

    /** The fields of the named columns, skipping names no column has. */
    private List<TreeMapField<N>> fields(String[] names) {
        List<TreeMapField<N>> fields = new ArrayList<TreeMapField<N>>();
        for (String name : names) {
            TreeMapField<N> f = model.getTreeMapField(name);
            if (f != null) {
                fields.add(f);
            }
        }
        return fields;
    }
}
