/*
 * A single, lazily created modal dialog lists the home workspace nodes sorted by displayed text
 * and lets the user open one by double click or with the Open button. showDialog refills the
 * backing vector each time before showing. The JList reads that vector directly, so updateUI is
 * called to repaint after the refill. Opening focuses the workspace's container if
 * WorkspaceContext already stores one; otherwise it adds a new tab for the workspace plugin on the
 * dialog's screen. The dialog then hides.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

public class OpenWorkspaceDialog extends JDialog implements ActionListener {

    private int screenId;
    /**
     * The JList is built over this vector, so clearing and refilling it changes the list's
     * contents without installing a new model or firing model events.
     */
    private Vector<NavigatorTreeNodeObject> vctWorkspace = new Vector<NavigatorTreeNodeObject>();
    private JList workspacesList;
    private JButton btnOpen;
    private JButton btnCancel;

    /**
     * Created on the first getInstance call and reused afterwards, so the owner frame and screenId
     * stay those of the screen current at that first call.
     */
    private static volatile OpenWorkspaceDialog instance;

    private OpenWorkspaceDialog(Frame frame, int screenId) {
        super(frame, Language.getString("OPEN_WORKSPACE"), true);
        this.screenId = screenId;
        // DOCUMENT_MODAL replaces the application-wide modality set by the true flag above, so
        // only windows sharing the dialog's document root are blocked.
        this.setModalityType(ModalityType.DOCUMENT_MODAL);
        this.setPreferredSize(new Dimension(220, 250));
        this.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%", "25"}, 5, 5));

        workspacesList = new JList(vctWorkspace);
        workspacesList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                JList list = (JList) evt.getSource();
                // A double click opens the selected row, which the first click of the pair has
                // already selected; the three-click branch does nothing.
                if (evt.getClickCount() == 2) {
                    // The node id becomes the integer key used both for the container store lookup
                    // and for the plugin lookup.
                    int workspaceId = Integer.valueOf(((NavigatorTreeNodeObject) list.getSelectedValue()).getId());
                    if (WorkspaceContext.getWorkspaceContainerStore().containsKey(workspaceId)) {
                        NavigatorContext.getSharedInstance().focusContainer(workspaceId);
                    } else {
                        WorkSpaceComponent component = WorkspaceContext.getPlugin(workspaceId);
                        UIContext.getSharedInstance().addNewTab(component.getType(), component.getName(), workspaceId, false, false, false, null, screenId, "HOME");
                    }
                    setVisible(false);
                } else if (evt.getClickCount() == 3) {
                }
            }
        });
        JScrollPane workspacesScrollPane = new JScrollPane(workspacesList);

        JPanel pnlButtons = new JPanel(new FlexGridLayout(new String[]{"100%", "80", "80"}, new String[]{"25"}, 3, 0));

        btnOpen = new JButton(Language.getString("OPEN"));
        btnOpen.addActionListener(this);

        btnCancel = new JButton(Language.getString("CANCEL"));
        btnCancel.addActionListener(this);

        // The empty label takes the first, stretching column so that Open and Cancel occupy the
        // two 80-wide columns at the end.
        pnlButtons.add(new JLabel());
        pnlButtons.add(btnOpen);
        pnlButtons.add(btnCancel);

        this.add(workspacesScrollPane);
        this.add(pnlButtons);
        this.pack();
        GUISettings.applyOrientation(this);
    }

    /**
     * The first caller fixes the screen the dialog belongs to; later calls from another screen
     * still get the same dialog.
     */
    public static synchronized OpenWorkspaceDialog getInstance() {
        if (instance == null) {
            int screenId = UIContext.getSharedInstance().getCurrentScreenId();
            instance = new OpenWorkspaceDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), screenId);
        }
        return instance;
    }

    /**
     * Clears the vector and refills it from the home nodes, setting each node's text to its
     * native-language form through the renderer. It then sorts case-insensitively by that text, so
     * for example "beta" and "Alpha" end up ordered "Alpha", "beta".
     */
    private final void loadWorkspacesList() {
        vctWorkspace.clear();
        for (NavigatorTreeNodeObject navigatorNode : WorkspaceContext.getHomeNodes().values()) {
            WorkspaceCellRenderer cellRenderer = new WorkspaceCellRenderer();
            navigatorNode.updateNodeText(cellRenderer.getNativeWord(navigatorNode));
            vctWorkspace.add(navigatorNode);
        }
        Collections.sort(vctWorkspace, new Comparator<NavigatorTreeNodeObject>() {
            public int compare(NavigatorTreeNodeObject o1, NavigatorTreeNodeObject o2) {
                return new String(o1.getNodeText()).compareToIgnoreCase(new String(o2.getNodeText()));
            }
        });
    }

    public void showDialog() {
        loadWorkspacesList();
        // Needed because the vector was changed behind the list's model, which raised no change
        // events.
        workspacesList.updateUI();
        Point point = SharedMethods.getScreenCenterPoint(screenId);
        // Centres the dialog on the centre point of its own screen, using the size fixed by pack.
        this.setLocation(point.x - getWidth() / 2, point.y - getHeight() / 2);
        this.setVisible(true);
        this.toFront();
    }


    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == btnOpen) {
            // Same open-or-focus logic as the double click; with nothing selected it does nothing.
            if (workspacesList.getSelectedValue() == null) {
                return;
            }
            // Uses the same open-or-focus steps as the double-click handler.
            int workspaceId = Integer.valueOf(((NavigatorTreeNodeObject) workspacesList.getSelectedValue()).getId());
            if (WorkspaceContext.getWorkspaceContainerStore().containsKey(workspaceId)) {
                NavigatorContext.getSharedInstance().focusContainer(workspaceId);
            } else {
                WorkSpaceComponent component = WorkspaceContext.getPlugin(workspaceId);
                UIContext.getSharedInstance().addNewTab(component.getType(), component.getName(), workspaceId, false, false, false, null, screenId, "HOME");
            }
            setVisible(false);
        } else if (source == btnCancel) {
            setVisible(false);
        }
    }

    /**
     * Draws each value's toString passed through Language.getNativeString. It ignores isSelected
     * and cellHasFocus, so selected rows are drawn like the others.
     */
    static class WorkspaceCellRenderer extends JLabel implements ListCellRenderer {

        public WorkspaceCellRenderer() {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            String nativeWord = getNativeWord(value);
            setText(nativeWord);
            return this;
        }

        public String getNativeWord(Object value) {
            return Language.getNativeString(value.toString());
        }
    }

}
