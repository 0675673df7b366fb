/*
 * Stand-in for the JIDE class com.jidesoft.treemap.TreeMapView: the component that draws a tree
 * map model. It lays the nodes out as nested rectangles sized by their sizes (squarified for every
 * algorithm), with a header strip naming each group, paints each leaf in the colour the colour
 * field's colour map gives its value, writes the label fields in it through the label renderer,
 * outlines the tile under the mouse and the selected ones, and shows a tooltip of the leaf's
 * fields. It lays out again whenever the model, its settings or its size change.
 */
package com.jidesoft.treemap;

import com.jidesoft.colormap.SimpleColorMap;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class TreeMapView<N extends AbstractTreeMapNode> extends JComponent {

    /** Whether a large map is drawn in steps; the stand-in always draws it at once. */
    public enum Progressive {
        Disabled
    }

    private final TreeMapModel<N> model;
    private final CellRendererPane rendererPane = new CellRendererPane();
    private DefaultTreeMapLabelRenderer<N> labelRenderer = new DefaultTreeMapLabelRenderer<N>();
    DefaultTreeMapTooltipRenderer tooltipRenderer = new DefaultTreeMapTooltipRenderer();
    private JToolTip toolTip;
    private SurroundLabeling labeling = new SurroundLabeling();
    private Rendering rendering = RenderingFactory.FLAT;
    private N laidOut;
    N probed;
    /** The leaf the tooltip was last asked about. */
    private N tipLeaf;

    protected TreeMapView(TreeMapModel<N> model) {
        this.model = model;
        setOpaque(true);
        add(rendererPane);
        ToolTipManager.sharedInstance().registerComponent(this);
        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                probed = null;
                repaint();
            }
        });
    }

    public TreeMapModel<N> getModel() {
        return model;
    }

    public void setLabelRenderer(DefaultTreeMapLabelRenderer<N> renderer) {
        labelRenderer = renderer;
        repaint();
    }

    public void setTooltipRenderer(DefaultTreeMapTooltipRenderer renderer) {
        tooltipRenderer = renderer;
    }

    public void setToolTip(JToolTip toolTip) {
        this.toolTip = toolTip;
    }

    /** The stand-in always draws the whole map at once. */
    public void setProgressive(Progressive progressive) {
    }

    void setLabeling(SurroundLabeling labeling) {
        this.labeling = labeling;
        repaint();
    }

    void setRendering(Rendering rendering) {
        this.rendering = rendering;
        repaint();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        repaint();
    }

    /* ----- the mouse ----- */

    /** The leaf drawn at a point, or null. */
    N leafAt(Point p) {
        AbstractTreeMapNode node = laidOut;
        while (node != null && !node.isLeaf()) {
            AbstractTreeMapNode inside = null;
            for (AbstractTreeMapNode c : node.children) {
                if (c.bounds.contains(p)) {
                    inside = c;
                }
            }
            node = inside;
        }
        @SuppressWarnings("unchecked")
        N leaf = (N) node;
        return leaf;
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        N leaf = leafAt(e.getPoint());
        tipLeaf = leaf;
        return leaf == null ? null : leaf.row + ":" + leaf;
    }

    @Override
    @SuppressWarnings("unchecked")
    public JToolTip createToolTip() {
        JToolTip tip = toolTip != null ? toolTip : new DefaultTreeMapToolTip<N>(this);
        tip.setComponent(this);
        if (tip instanceof DefaultTreeMapToolTip && tipLeaf != null) {
            ((DefaultTreeMapToolTip<N>) tip).showNode(tipLeaf);
        }
        return tip;
    }

    @Override
    public Point getToolTipLocation(MouseEvent e) {
        return new Point(e.getX() + 12, e.getY() + 12);
    }

    /* ----- layout ----- */

    private void layoutMap(Graphics2D g) {
        N root = model.getRoot();
        layoutNode(g, root, new Rectangle2D.Double(0, 0, getWidth(), getHeight()), 0);
        laidOut = root;
    }

    private int headerHeight(Graphics2D g) {
        return g.getFontMetrics(headerSettings().getHeaderFont()).getHeight() + 2;
    }

    private TreeMapFieldSettings headerSettings() {
        List<TreeMapField<N>> groups = model.getSettings().getGroupByTreeMapFields();
        return groups.isEmpty() ? model.getSettings().getDefaultFieldSettings() : model.getSettings().getFieldSettings(groups.get(0));
    }

    private void layoutNode(Graphics2D g, AbstractTreeMapNode node, Rectangle2D r, int depth) {
        node.bounds = r;
        if (node.isLeaf()) {
            return;
        }
        Rectangle2D inner = r;
        int header = depth > 0 ? headerHeight(g) : 0;
        if (depth > 0 && r.getHeight() > 2 * header && r.getWidth() > 4) {
            inner = new Rectangle2D.Double(r.getX() + 1, r.getY() + header, r.getWidth() - 2, r.getHeight() - header - 1);
        }
        List<AbstractTreeMapNode> kids = new ArrayList<AbstractTreeMapNode>(node.children);
        kids.sort(new Comparator<AbstractTreeMapNode>() {
            public int compare(AbstractTreeMapNode a, AbstractTreeMapNode b) {
                return Double.compare(b.size, a.size);
            }
        });
        squarify(kids, inner);
        for (AbstractTreeMapNode c : kids) {
            layoutNode(g, c, c.bounds, depth + 1);
        }
    }

    /** Lays children (largest first) out in rows along the shorter side, keeping tiles squarish. */
    private static void squarify(List<AbstractTreeMapNode> kids, Rectangle2D r) {
        double total = 0;
        for (AbstractTreeMapNode k : kids) {
            total += k.size;
        }
        Rectangle2D free = r;
        int i = 0;
        while (i < kids.size()) {
            if (total <= 0 || free.getWidth() <= 0 || free.getHeight() <= 0) {
                kids.get(i++).bounds = new Rectangle2D.Double(free.getX(), free.getY(), 0, 0);
                continue;
            }
            double scale = free.getWidth() * free.getHeight() / total;
            double side = Math.min(free.getWidth(), free.getHeight());
            int j = i;
            double rowArea = 0, worst = Double.POSITIVE_INFINITY;
            while (j < kids.size()) {
                double area = rowArea + kids.get(j).size * scale;
                double w = worst(kids, i, j, area, side, scale);
                if (j > i && w > worst) {
                    break;
                }
                rowArea = area;
                worst = w;
                j++;
            }
            boolean column = free.getWidth() >= free.getHeight();
            double thickness = rowArea / side;
            double pos = column ? free.getY() : free.getX();
            for (int k = i; k < j; k++) {
                double length = kids.get(k).size * scale / thickness;
                kids.get(k).bounds = column ? new Rectangle2D.Double(free.getX(), pos, thickness, length)
                        : new Rectangle2D.Double(pos, free.getY(), length, thickness);
                pos += length;
                total -= kids.get(k).size;
            }
            free = column ? new Rectangle2D.Double(free.getX() + thickness, free.getY(), free.getWidth() - thickness, free.getHeight())
                    : new Rectangle2D.Double(free.getX(), free.getY() + thickness, free.getWidth(), free.getHeight() - thickness);
            i = j;
        }
    }

    /** The worst aspect ratio of the tiles i..j laid in one row of the given area along a side. */
    private static double worst(List<AbstractTreeMapNode> kids, int i, int j, double rowArea, double side, double scale) {
        double result = 0;
        for (int k = i; k <= j; k++) {
            double a = kids.get(k).size * scale;
            if (a > 0) {
                result = Math.max(result, Math.max(side * side * a / (rowArea * rowArea), rowArea * rowArea / (side * side * a)));
            }
        }
        return result;
    }

    /* ----- painting ----- */

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Color background = getBackground() != null ? getBackground() : UIManager.getColor("Panel.background");
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
        layoutMap(g);
        if (laidOut != null) {
            paintNode(g, laidOut, 0);
        }
        List<N> selection = model.getSelection();
        Color selectionColor = UIManager.getColor("List.selectionBackground");
        g.setStroke(new BasicStroke(2));
        for (N n : selection) {
            outline(g, n, selectionColor != null ? selectionColor : Color.BLUE);
        }
        if (probed != null) {
            outline(g, probed, model.getSettings().getProbingColor());
        }
        g.dispose();
    }

    private void outline(Graphics2D g, AbstractTreeMapNode n, Color color) {
        Rectangle2D b = n.bounds;
        if (b.getWidth() > 2 && b.getHeight() > 2) {
            g.setColor(color);
            g.draw(new Rectangle2D.Double(b.getX() + 1, b.getY() + 1, b.getWidth() - 2, b.getHeight() - 2));
        }
    }

    private void paintNode(Graphics2D g, AbstractTreeMapNode node, int depth) {
        Rectangle2D r = node.bounds;
        if (r.getWidth() < 1 || r.getHeight() < 1) {
            return;
        }
        if (node.isLeaf()) {
            paintLeaf(g, node, r);
            return;
        }
        if (depth > 0) {
            TreeMapFieldSettings s = headerSettings();
            g.setColor(s.getHeaderBackground());
            g.fill(r);
            int header = headerHeight(g);
            if (r.getHeight() > 2 * header) {
                Graphics2D hg = (Graphics2D) g.create();
                hg.clip(r);
                Font font = s.getHeaderFont();
                FontMetrics fm = hg.getFontMetrics(font);
                hg.setFont(font);
                int x = (int) r.getX() + 3, y = (int) r.getY() + 1 + fm.getAscent();
                if (s.getHeaderEffectColor() != null) {
                    hg.setColor(s.getHeaderEffectColor());
                    hg.drawString(node.group, x + 1, y + 1);
                }
                hg.setColor(s.getHeaderForeground());
                hg.drawString(node.group, x, y);
                hg.dispose();
            }
        }
        for (AbstractTreeMapNode c : node.children) {
            paintNode(g, c, depth + 1);
        }
    }

    @SuppressWarnings("unchecked")
    private void paintLeaf(Graphics2D g, AbstractTreeMapNode leaf, Rectangle2D r) {
        Color color = colorOf(leaf);
        rendering.paintTile(g, r, color);
        Dimension cell = new Dimension((int) r.getWidth(), (int) r.getHeight());
        List<TreeMapField<N>> fields = model.getSettings().getLabelTreeMapFields();
        // The renderer hands out one component for every field, so the labels that fit are
        // counted first and then set up and painted one at a time, centred in the tile.
        int height = 0, count = 0;
        for (TreeMapField<N> field : fields) {
            JComponent label = labelRenderer.getTreeMapLabelRendererComponent(this, field, (N) leaf, cell);
            int h = label == null ? 0 : label.getPreferredSize().height;
            if (height + h > r.getHeight() - 2) {
                break;
            }
            height += h;
            count++;
        }
        int y = (int) (r.getY() + (r.getHeight() - height) / 2);
        for (int i = 0; i < count; i++) {
            JComponent label = labelRenderer.getTreeMapLabelRendererComponent(this, fields.get(i), (N) leaf, cell);
            if (label != null) {
                label.setForeground(labeling.adjustLabelColor(label.getForeground(), color));
                int h = label.getPreferredSize().height;
                rendererPane.paintComponent(g, label, this, (int) r.getX() + 2, y, (int) r.getWidth() - 4, h, true);
                y += h;
            }
        }
    }

    private Color colorOf(AbstractTreeMapNode leaf) {
        TreeMapField<N> field = model.getSettings().getColorTreeMapField();
        Object value = field == null ? null : model.getValue(leaf, field);
        SimpleColorMap map = field == null ? null : model.getSettings().getFieldSettings(field).getColorMap();
        return map != null && value instanceof Number ? map.getColor(((Number) value).doubleValue()) : Color.GRAY;
    }
}
