/*
 * Shows a row of icon buttons that switch the owning GraphFrame's graph between zoom modes, reset
 * zoom, save, and open the template manager. Construction sets icons and tooltips, registers this
 * panel as action and mouse listener on each button, strips borders and fills, then disables
 * everything except preview; callers enable them later through enableButtons. actionPerformed
 * first hides the graph's options popup, then dispatches on the event source. The four zoom modes
 * exclude each other: each toggle turns its own mode on or off and always switches the other three
 * off.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.Template.TemplateDialogMode;
import com.fenmetor.Chart.Template.TemplateManagerDialog;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.popup.JidePopup;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class GraphToolbar extends JPanel implements ActionListener, MouseListener {
    /**
     * Buttons carry no text; initButtons gives them icons and tooltips.
     */
    private JButton zoomInButton = new JButton("");
    private JButton zoomOutButton = new JButton("");
    private JButton boxZoomButton = new JButton("");
    private JButton dragZoomButton = new JButton("");
    private JButton zoomResetButton = new JButton("");
    private JButton resetVerticalZoomButton = new JButton("");
    private JButton resetHorizontalZoomButton = new JButton("");
    private JButton optionsButton = new JButton("");
    private JButton saveButton = new JButton("");
    private JButton saveAsButton = new JButton("");
    private JButton setAsDefaultButton = new JButton("");
    private PreviewButton previewButton = new PreviewButton();

    /**
     * Every bulk setup loop walks this array, so a button left out of it gets no listeners, sizing
     * or styling. Preview is in this array and also in previewButtons.
     */
    private JButton[] toolbarButtons = {zoomInButton, zoomOutButton, boxZoomButton, dragZoomButton, zoomResetButton, resetVerticalZoomButton, resetHorizontalZoomButton, optionsButton, previewButton, saveButton, saveAsButton, setAsDefaultButton};
    private JButton[] previewButtons = {previewButton};
    protected GraphFrame frame;
    private JidePopup popup = new JidePopup();

    public GraphToolbar(GraphFrame frame) {
        this.frame = frame;
        // initButtons ends with enableButtons(false), which already disables Save before the check
        // below.
        initButtons();
        initLayout();
        if (!this.frame.isSaved()) {
            saveButton.setEnabled(false);
        }
    }

    private final void initLayout() {
        // 21 columns alternate 2-unit gaps and 20-unit fill cells, with buttons in the even
        // columns 2 to 20. Those ten cells take the ten buttons added below. The options and
        // preview buttons are set up but never added to this panel.
        setLayout(new FormLayout("2,fill:20,2,fill:20,2,fill:20,2,fill:20,2,fill:20,2,fill:20,2,fill:20,2,fill:20,2,fill:20,2,fill:20,2", "2,fill:20,2"));
        CellConstraints cc = new CellConstraints();
        add(zoomInButton, cc.xy(2, 2));
        add(zoomOutButton, cc.xy(4, 2));
        add(boxZoomButton, cc.xy(6, 2));
        add(dragZoomButton, cc.xy(8, 2));
        add(resetHorizontalZoomButton, cc.xy(10, 2));
        add(resetVerticalZoomButton, cc.xy(12, 2));
        add(zoomResetButton, cc.xy(14, 2));
        add(saveButton,cc.xy(16,2));
        add(saveAsButton, cc.xy(18, 2));
        add(setAsDefaultButton,cc.xy(20,2));
    }

    private final void initButtons() {
        previewButton.setPlugin(frame);
        zoomInButton.setIcon(Theme.getImageIcon("chart/graph_zoomin.png"));
        zoomOutButton.setIcon(Theme.getImageIcon("chart/graph_zoomout.png"));
        boxZoomButton.setIcon(Theme.getImageIcon("chart/graph_boxzoom.png"));
        dragZoomButton.setIcon(Theme.getImageIcon("chart/graph_dragZoom.png"));
        resetHorizontalZoomButton.setIcon(Theme.getImageIcon("chart/graph_resetHzoom.gif"));
        resetVerticalZoomButton.setIcon(Theme.getImageIcon("chart/graph_resetVzoom.gif"));
        zoomResetButton.setIcon(Theme.getImageIcon("chart/graph_zoomreset.gif"));
        optionsButton.setIcon(Theme.getImageIcon("chart/graph_all_tool.gif"));
        previewButton.setIcon(Theme.getImageIcon("chart/graph_all_tool.gif"));
        // This second call replaces the icon set on the line above, so preview shows
        // common/preview.png.
        previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
        saveButton.setIcon(Theme.getImageIcon("common/save.png"));
        saveAsButton.setIcon(Theme.getImageIcon("common/save_as.png"));
        setAsDefaultButton.setIcon(Theme.getImageIcon("common/save_as.png"));


        zoomInButton.setToolTipText(Language.getString("GRAPH_ZOOM_IN"));
        zoomOutButton.setToolTipText(Language.getString("GRAPH_ZOOM_OUT"));
        boxZoomButton.setToolTipText(Language.getString("GRAPH_BOX_ZOOM"));
        dragZoomButton.setToolTipText(Language.getString("GRAPH_DRAG_ZOOM"));
        resetHorizontalZoomButton.setToolTipText(Language.getString("GRAPH_XAXIS_RESET"));
        resetVerticalZoomButton.setToolTipText(Language.getString("GRAPH_YAXIS_RESET"));
        zoomResetButton.setToolTipText(Language.getString("GRAPH_ZOOM_RESET"));
        optionsButton.setToolTipText("Options");
        saveAsButton.setToolTipText(Language.getString("SAVE_AS"));
        saveButton.setToolTipText(Language.getString("SAVE"));
        previewButton.setToolTipText(Language.getString("FIELDLIST_PREVIEW"));
        setAsDefaultButton.setToolTipText(Language.getString("MAKE_AS_DEFAULT_TEMPLATE"));

        // Listeners are attached before the buttons are disabled; a disabled button fires no
        // action events until it is enabled again.
        addActionListeners();
        addMouseListeners();
        setButtonSizes();
        removeContentArea();
        removeBorders();
        setButtonsNotFocusable();
        enableButtons(false);
    }

    public void enableButtons(boolean enabled) {
        // Applies the flag to every button, then forces preview on whatever the argument.
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i].setEnabled(enabled);
        }
        for (int i = 0; i < previewButtons.length; i++) {
            previewButtons[i].setEnabled(true);
        }

        // A detachable, attach-enabled frame that isn't embedded hides Set as Default. Since this
        // check runs after the loop, a later enableButtons(true) leaves it disabled and hidden.
        if (!frame.isEmbedded()&& frame.isAttachDetachAllowed() && frame.isAttachEnabled()) {
            setAsDefaultButton.setEnabled(false);
            setAsDefaultButton.setVisible(false);
        }
    }

    private final void setButtonsNotFocusable() {
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i].setFocusable(false);
        }
    }

    private final void setButtonSizes() {
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i].setPreferredSize(new Dimension(18, 18));
        }
    }

    private final void removeContentArea() {
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i].setContentAreaFilled(false);
        }
    }

    private final void removeBorders() {
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i].setBorderPainted(false);
        }
    }

    private final void addMouseListeners() {
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i].addMouseListener(this);
        }
    }

    private final void addActionListeners() {
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i].addActionListener(this);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();
        // Graph may be null here, but the zoom handlers below dereference frame.graph without this
        // check.
        if (frame.graph != null) {
            frame.graph.hideOptionsPopup();
        }
        if (source == zoomResetButton) {
            performZoomReset();
        } else if (source == zoomInButton) {
            toggleZoomIn();
        } else if (source == zoomOutButton) {
            toggleZoomOut();
        } else if (source == boxZoomButton) {
            toggleBoxZoom();
        } else if (source == dragZoomButton) {
            toggleDragZoom();
        } else if (source == resetHorizontalZoomButton) {
            //Reset horizontal zoom
            resetHorizontalZoom();
        } else if (source == resetVerticalZoomButton) {
            resetVerticalZoom();
        } else if (source == optionsButton) {
            showOptions();
        } else if (source == saveButton) {
            save();
        } else if (source == saveAsButton) {
            saveAs();
        } else if(source ==setAsDefaultButton){
            // Opens the template manager in set-as-default mode for this frame.
            TemplateManagerDialog.showTemplateManagerDialog(frame, TemplateDialogMode.SET_AS_DEFAULT);
        }
    }

    /**
     * Save and Save As differ only in the flag passed to saveClicked (false and true); both are
     * protected so subclasses can replace them.
     */
    protected void save(){
        frame.saveClicked(false);
    }

    protected void saveAs(){
        frame.saveClicked(true);
    }

    /**
     * The options button has no action.
     */
    private final void showOptions() {
    }

    public void resetVerticalZoom() {
        GraphFrame gframe = frame;
        // Only the frame is null-checked; its graph is assumed present.
        if (gframe == null) {
            return;
        } else {
            gframe.graph.resetVerticalZoom();
            gframe.graph.reDrawAll();
        }
    }

    public void resetHorizontalZoom() {
        GraphFrame gframe = frame;
        if (gframe == null) {
            return;
        } else {
            // Slider and graph both get zoom 100 at position 0 so they agree, then the graph
            // redraws.
            gframe.getzSlider().setZoomAndPos(100, 0);
            gframe.graph.setZoomAndPos(100, 0);
            gframe.graph.reDrawAll();
        }
    }

    public void performZoomReset() {
        // Resets the vertical then the horizontal zoom and the slider, then turns off all four
        // zoom modes and restores the default cursor.
        resetVerticalZoom();
        resetHorizontalZoom();
        frame.getzSlider().setZoom();
        GraphFrame gframe = frame;
        if (gframe == null) {
            return;
        } else {
            gframe.graph.setZoomInEnabled(false);
            gframe.graph.setBoxZoomEnabled(false);
            gframe.graph.setZoomOutEnabled(false);
            gframe.graph.setDragZoomEnabled(false);
            gframe.graph.setCursor(Cursor.getDefaultCursor());
        }
    }

    private final void toggleBoxZoom() {
        try {
            GraphFrame gframe = frame;
            if (gframe == null) {
                return;
            } else {
                // Off: switch the graph into box mode and call its enable hook. On: restore the
                // default cursor and turn it off. Either way the other three modes end up off, so
                // with drag zoom on, pressing box zoom leaves only box zoom active.
                if (!gframe.graph.isBoxZoomEnabled()) {
                    gframe.graph.toggleZoomingMode(ChartConstants.ZoomMode.BoxZoom);
                    gframe.graph.boxZoomEnabledClick();
                } else {
                    gframe.graph.setCursor(Cursor.getDefaultCursor());
                    gframe.graph.setBoxZoomEnabled(false);
                }
                gframe.graph.setDragZoomEnabled(false);
                gframe.graph.setZoomInEnabled(false);
                gframe.graph.setZoomOutEnabled(false);
            }
        } catch (Exception ex) {
            DFNLogger.error(getClass(), "", ex);
        }
    }

    private final void toggleDragZoom() {
        try {
            GraphFrame gframe = frame;
            if (gframe == null) {
                return;
            } else {
                // Same toggle pattern as box zoom, for drag mode.
                if (!gframe.graph.isZoomDragEnabled()) {
                    gframe.graph.toggleZoomingMode(ChartConstants.ZoomMode.DragZoom);
                    gframe.graph.dragZoomEnabledClicked();
                } else {
                    gframe.graph.setCursor(Cursor.getDefaultCursor());
                    gframe.graph.setDragZoomEnabled(false);
                }
                gframe.graph.setBoxZoomEnabled(false);
                gframe.graph.setZoomInEnabled(false);
                gframe.graph.setZoomOutEnabled(false);
            }
        } catch (Exception ex) {
            DFNLogger.error(getClass(), "", ex);
        }
    }

    private final void toggleZoomIn() {
        try {
            GraphFrame gframe = frame;
            if (gframe == null) {
                return;
            } else {
                // Same toggle pattern, for zoom-in mode.
                if (!gframe.graph.isZoomInEnabled()) {
                    gframe.graph.toggleZoomingMode(ChartConstants.ZoomMode.ZoomIn);
                    gframe.graph.zoomInEnabledClick();

                } else {
                    gframe.graph.setCursor(Cursor.getDefaultCursor());
                    gframe.graph.setZoomInEnabled(false);
                }

                gframe.graph.setZoomOutEnabled(false);
                gframe.graph.setDragZoomEnabled(false);
                gframe.graph.setBoxZoomEnabled(false);
            }
        } catch (Exception ex) {
            DFNLogger.error(getClass(), "", ex);
        }
    }

    private final void toggleZoomOut() {
        try {
            GraphFrame gframe = frame;
            if (gframe == null) {
                return;
            } else {
                // Same toggle pattern, for zoom-out mode.
                if (!gframe.graph.isZoomOutEnabled()) {
                    gframe.graph.toggleZoomingMode(ChartConstants.ZoomMode.ZoomOut);
                    gframe.graph.zoomOutEnabled();

                } else {
                    gframe.graph.setCursor(Cursor.getDefaultCursor());
                    gframe.graph.setZoomOutEnabled(false);
                }
                gframe.graph.setZoomInEnabled(false);
                gframe.graph.setDragZoomEnabled(false);
                gframe.graph.setBoxZoomEnabled(false);
            }
        } catch (Exception ex) {
            DFNLogger.error(getClass(), "", ex);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // The cast holds because addMouseListeners registers this listener only on toolbarButtons,
        // which are all JButtons.
        JButton btn = (JButton) e.getSource();
        // A border appears on hover only for an enabled button; mouseExited removes it again,
        // matching removeBorders.
        btn.setBorderPainted(btn.isEnabled());

    }

    @Override
    public void mouseExited(MouseEvent e) {
        JButton btn = (JButton) e.getSource();
        btn.setBorderPainted(false);
    }
}
