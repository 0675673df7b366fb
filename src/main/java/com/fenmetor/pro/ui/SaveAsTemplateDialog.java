/*
 * A modal dialog that asks for a name and turns its owner into a saved template. The constructor
 * keeps a clone of a WorkspaceContainer owner when cloning succeeds. showDialog must run first,
 * because it sets withTemplate, originalName, the suggested name and currentNode. On Save or
 * Enter, saveTemplateActionPerformed copies the owner's unsaved navigator node and each of its
 * sub-nodes under fresh component ids. It registers the copies and attaches the copied node to the
 * LAYOUTS root. It then passes control to saveActionPerformed(String, NavigatorTreeNodeObject),
 * which asks the owner to save itself under the typed name. currentNode and pendingNode both start
 * as the LAYOUTS navigator root.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.ContainerObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SaveAsTemplateDialog extends JDialog implements ActionListener {
    private Component owner;
    JTextField nameField = new JTextField();
    private JButton saveButton = new JButton(Language.getString("SAVE"));
    private JButton cancelButton = new JButton(Language.getString("CANCEL"));
    private boolean withTemplate = false;
    private Vector<NavigatorTreeNodeObject> templateNodes = new Vector<NavigatorTreeNodeObject>();

    private NavigatorTreeNodeObject currentNode = WorkspaceContext.getNavigatorPanel("LAYOUTS").getRootNode();
    private NavigatorTreeNodeObject pendingNode = WorkspaceContext.getNavigatorPanel("LAYOUTS").getRootNode();
    private Stack<NavigatorTreeNodeObject> nodeStack = new Stack<NavigatorTreeNodeObject>();
    private int screenIndex;
    private String originalName = "";
    private boolean unusedFlag = false;

    public SaveAsTemplateDialog(Frame owner, Component component, int id) {
        super(owner, Language.getString("SAVE_AS_TEMPLATE"), true);
        // A cloneable WorkspaceContainer is held as a clone; if the clone is refused, the original
        // component is used, and any other component is always used as given.
        if (component instanceof WorkspaceContainer) {
            try {
                this.owner = (Component) ((WorkspaceContainer) component).clone();
            } catch (CloneNotSupportedException e) {
                this.owner = component;
            }
        } else {
            this.owner = component;
        }
        this.screenIndex = id;
        // This replaces the plain modal flag passed to super: only windows in the owner's document
        // are blocked while the dialog is shown.
        this.setModalityType(ModalityType.DOCUMENT_MODAL);
        this.setPreferredSize(new Dimension(250, 90));
        this.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "25"}, 8, 8));
        this.getRootPane().setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));

        // Pressing Enter in the field fires actionPerformed, so it saves just as the Save button
        // does.
        nameField.addActionListener(this);
        nameField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Whitespace is stripped and the rest must contain none of ! / : ; . ? " < > * |.
                // For example "My.Layout" fails on the dot, a warning is shown and the field is
                // emptied.
                if (!nameField.getText().replaceAll("\\s", "").matches("[^!/\\:;.?\"<>*|]*")) {
                    JOptionPane.showMessageDialog(SaveAsTemplateDialog.this, Language.getString("MSG_ALPHA_NUMERIC_CHARACTERS"),
                            Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
                    nameField.setText("");
                } else if (nameField.getText().length() > UiConstants.TEMPLATE_NAME_MAX_LENGTH) {
                    JOptionPane.showMessageDialog(SaveAsTemplateDialog.this, String.format(Language.getString("MAXIMUM_LENGTH_FOR_COMPONENT_NAME"), UiConstants.TEMPLATE_NAME_MAX_LENGTH),
                            Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
                    nameField.setText("");
                }
            }
        });

        saveButton.addActionListener(this);
        cancelButton.addActionListener(this);

        JPanel namePanel = new JPanel(new FlexGridLayout(new String[]{"40", "115", "100%", "20", "20", "20"}, new String[]{"100%"}, 3, 0));
        // Holds the name label and the text field; buttonPanelC holds the Save and Cancel buttons.
        JPanel buttonPanelA = new JPanel(new FlexGridLayout(new String[]{"40", "100%"}, new String[]{"100%"}));
        JPanel buttonPanelC = new JPanel(new FlexGridLayout(new String[]{"100%", "70", "70"}, new String[]{"100%"}, 5, 0));

        buttonPanelA.add(new JLabel(Language.getString("COMPONENT_NAME")));
        buttonPanelA.add(nameField);
        // This empty label takes the first cell, so the two buttons go into the following 70-wide
        // cells.
        buttonPanelC.add(new JLabel());

        buttonPanelC.add(saveButton);
        buttonPanelC.add(cancelButton);


        this.add(buttonPanelA);
        this.add(buttonPanelC);

        this.pack();
        GUISettings.applyOrientation(this);
    }

    /**
     * Wraps the template save so that any exception, for example from a clone or a failed id
     * parse, is logged instead of escaping the event handler; the dialog stays open.
     */
    public void saveActionPerformed() {
        try {
            saveTemplateActionPerformed();
        } catch (Exception e) {
            DFNLogger.error(SaveAsTemplateDialog.class, "error", e);
        }
    }

    //Save As Template
    public void saveTemplateActionPerformed() {

        // Names must be unique among node's sub-nodes of the same type. node is currentNode, which
        // showDialog copies from pendingNode.
        NavigatorTreeNodeObject node = currentNode;
        String text = nameField.getText().trim();
        int id = 0;
        String typeStr = "";
        boolean isOpenByTemplate = true;
        // typeStr comes from the registered plugin with the owner's id and stays "" for other
        // owners. isOpenByTemplate defaults to true, so only a WorkspaceContainer owner can enable
        // the red link group further down.
        if (owner instanceof WorkspaceContainer) {
            typeStr = WorkspaceContext.getPlugin(((WorkspaceContainer)owner).getId()).getType();
            isOpenByTemplate = ((WorkspaceContainer) owner).isOpenByTemplate();
        } else if (owner instanceof AbstractPlugin) {
            typeStr = WorkspaceContext.getPlugin(((AbstractPlugin)owner).getPluginId()).getType();
        }
        // An empty or blank name makes no copy; the two-argument save shows the "enter a name"
        // warning.
        if (SharedMethods.isNullOrEmptyString(text)) {
            saveActionPerformed(text, node);
            return;
        }
        if (!node.containsSubNodeName(text, typeStr)) {


            // Maps each old component id to its new id, so that a copied desktop frame pointing at
            // the old container can be redirected. Example: container 5 becomes 40, so a frame
            // with container id 5 gets 40.
            Hashtable<Integer, Integer> nodeIdTable = new Hashtable<Integer, Integer>();
            AbstractPlugin plugin = null;
            ContainerObject containerObject;
            WorkspaceContainer icf = ((WorkspaceContainer) owner);
            int nodeId = icf.getId();
            // The copy starts from the unsaved navigator node registered under the owner's id.
            NavigatorTreeNodeObject origNavigatorTreeNodeObj = WorkspaceContext.getUnsavedNavigatorTreeNodeObject(nodeId);
            NavigatorTreeNodeObject clonedNavigatorTreeNodeObject = null;
            try {
                clonedNavigatorTreeNodeObject = (NavigatorTreeNodeObject) origNavigatorTreeNodeObj.clone();
                // The container takes its new id before any of its children do, so every child can
                // be reparented to contNewId.
                int contNewId = WorkspaceContext.getNextCmpId();
                int contOldId = Integer.parseInt(clonedNavigatorTreeNodeObject.getId());
                WorkSpaceComponent componentOrg = WorkspaceContext.getPlugin(contOldId);
                WorkSpaceComponent clonedComponent = (WorkSpaceComponent) componentOrg.clone();
                clonedComponent.setId(contNewId);
                WorkspaceContext.addSavedUserPlugin(contNewId, clonedComponent);
                // A copied desktop is recorded as the last desktop created.
                if (clonedComponent.getType().equals(ComponentKind.DESKTOP.name()))
                    UIContext.getSharedInstance().setLastCreatedDesktopID(clonedComponent.getId());
                clonedNavigatorTreeNodeObject.setId(String.valueOf(contNewId));
                nodeIdTable.put(contOldId, contNewId);
                // Each sub-node of the cloned node gets a fresh id, its plugin type's localized
                // default name, the template flag and contNewId as its parent. Each sub-node is
                // also registered as a saved user plugin.
                for (NavigatorTreeNodeObject navigatorTreeNodeObject : clonedNavigatorTreeNodeObject.getSubNodes()) {
                    int cmpNewId = WorkspaceContext.getNextCmpId();
                    int cmpOldId = Integer.parseInt(navigatorTreeNodeObject.getId());
                    WorkSpaceComponent cmpComponentOrg = WorkspaceContext.getPlugin(cmpOldId);
                    WorkSpaceComponent cmpClonedComponent = (WorkSpaceComponent) cmpComponentOrg.clone();

                    String languageID = PluginContext.getPluginContext().getPlugin(cmpClonedComponent.getType()).getLanguageID();
                    cmpClonedComponent.setName(Language.getString(languageID));
                    navigatorTreeNodeObject.setNodeText(Language.getString(languageID));
                    cmpClonedComponent.setTemplate(true);
                    cmpClonedComponent.setId(cmpNewId);
                    WorkspaceContext.addSavedUserPlugin(cmpNewId, cmpClonedComponent);
                    navigatorTreeNodeObject.setId(String.valueOf(cmpNewId));
                    navigatorTreeNodeObject.setParentId(String.valueOf(contNewId));
                    nodeIdTable.put(cmpOldId, cmpNewId);
                    // An unsaved-workspace entry is made for the new id only when the old id had
                    // one.
                    if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(cmpOldId))
                        WorkspaceContext.addUnsavedWorkspaceObject(cmpNewId, navigatorTreeNodeObject);

                    // Only components with a live workspace plugin get a cloned plugin. Its parent
                    // object is cloned only when it is a DesktopFrame; otherwise cloneObject stays
                    // null and is set as the parent.
                    if (WorkspaceContext.getWorkspacePlugin(cmpOldId) != null) {
                        plugin = (AbstractPlugin) WorkspaceContext.getWorkspacePlugin(cmpOldId).clone();
                        containerObject = plugin.getParentComponentObject();
                        ContainerObject cloneObject = null;
                        if (containerObject instanceof DesktopFrame) {
                            cloneObject = (ContainerObject) ((DesktopFrame) containerObject).clone();
                            ComponentObject component = ((DesktopFrame) cloneObject).getComponent();

                            component.setId(cmpNewId);
                            int ContainerId = component.getContainerId();
                            // The container reference is remapped only when that container was
                            // copied in this pass; otherwise it is kept.
                            if (nodeIdTable.containsKey(ContainerId)) {
                                component.setContainerId(nodeIdTable.get(ContainerId));
                            }
                            // The "red" link group is applied only to Linkable plugins whose owner
                            // was not opened from a template.
                            if (!isOpenByTemplate && plugin instanceof Linkable) {
                                component.setLinkGroup("red");
                            }
                        }
                        plugin.setParentComponentObject(cloneObject);
                        WorkspaceContext.addWorkspacePlugin(cmpNewId, plugin);
                    }
                }
            } catch (Exception e) {
                // Any failure returns before the copy is attached to the tree. Components already
                // registered in the loop stay registered.
                DFNLogger.error(SaveAsTemplateDialog.class, "", e);
                return;
            }
            NavigatorTreeNodeObject templateNode;
            // The copy always goes under the LAYOUTS root, whatever currentNode is.
            templateNode = WorkspaceContext.getNavigatorPanel("LAYOUTS").getRootNode();
            clonedNavigatorTreeNodeObject.setParentId(templateNode.getId());
            templateNode.addSubNode(clonedNavigatorTreeNodeObject);
            // The navigator is told about the new node after it has been added as a sub-node of
            // the root.
            NavigatorContext.getSharedInstance().addTemplateNode(templateNode, clonedNavigatorTreeNodeObject);
            DFNLogger.log(this.getClass(), "---------------------------------- added to template tree");
            // A DesktopContainer owner keeps a reference to its template node.
            if (owner instanceof DesktopContainer) {
                ((DesktopContainer) owner).setTemplateNodeObject(clonedNavigatorTreeNodeObject);
            }
            saveActionPerformed(text, node);
        } else {
            JOptionPane.showMessageDialog(this, Language.getString("MSG_COMPONENT_NAME_ALREADY_EXISTS"),
                    Language.getString("SAVE_ERROR"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Checks the name again: it must be non-empty and unique by name and type under node. The
     * owner then saves itself under text into currentNode rather than node, passing withTemplate.
     * The dialog hides only after a successful save.
     */
    public void saveActionPerformed(String text, NavigatorTreeNodeObject node) {
        if (!SharedMethods.isNullOrEmptyString(text)) {
            String typeStr = "";
            if (owner instanceof WorkspaceContainer) {
                typeStr = WorkspaceContext.getPlugin(((WorkspaceContainer)owner).getId()).getType();
            } else if (owner instanceof AbstractPlugin) {
                typeStr = WorkspaceContext.getPlugin(((AbstractPlugin)owner).getPluginId()).getType();
            }
            if (!node.containsSubNodeName(text, typeStr)) {
                if (owner instanceof WorkspaceContainer) {
                    ((WorkspaceContainer) owner).saveContainerTemplate(text, currentNode, withTemplate);
                } else if (owner instanceof AbstractPlugin) {
                    ((AbstractPlugin) owner).savePlugin(text, currentNode, withTemplate);
                }

                setVisible(false);
            } else {
                int count = 0;
                if (!SharedMethods.isNullOrEmptyString(originalName) && text.equals(originalName))
                    count = 1;

                JOptionPane.showMessageDialog(this, Language.getString("MSG_COMPONENT_NAME_ALREADY_EXISTS"),
                        Language.getString("SAVE_ERROR"), JOptionPane.WARNING_MESSAGE);
            }
        } else {
            // Reached for a null, empty or blank name; the dialog stays open.
            JOptionPane.showMessageDialog(this, Language.getString("MSG_ENTER_COMPONENT_NAME"),
                    Language.getString("SAVE_ERROR"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Opens the dialog and must run before any save. It stores withTemplate, keeps the owner's
     * current name as originalName and suggests "TEMPLATE" plus the next template id. The
     * suggestion is fully selected, so typing replaces it.
     */
    public void showDialog(boolean isWithTemplate) {
        withTemplate = isWithTemplate;
        int id = 0;
        if (owner instanceof AbstractPlugin) {
            id = ((AbstractPlugin) owner).getPluginId();
        } else {
            // Every owner that is not an AbstractPlugin is treated as a WorkspaceContainer here.
            id = ((WorkspaceContainer) owner).getId();
        }
        originalName = WorkspaceContext.getPlugin(id).getName();
        nameField.setText(Language.getString("TEMPLATE") + WorkspaceContext.getNextTemplateId());
        nameField.selectAll();
        // currentNode is reset from pendingNode each time the dialog opens.
        currentNode = pendingNode;
        Point point = SharedMethods.getScreenCenterPoint(screenIndex);
        // Centers the dialog on the chosen screen: with a center of (960, 540) and a 250 by 90
        // dialog, the location is (835, 495).
        int x = point.x - this.getWidth() / 2;
        int y = point.y - this.getHeight() / 2;
        this.setLocation(x, y);
        this.setVisible(true);
        this.toFront();
    }

    /**
     * Enter in the field and the Save button both go through the logging wrapper; Cancel only
     * hides the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if ((source == nameField) || (source == saveButton)) {
            saveActionPerformed();
        } else if (source == cancelButton) {
            this.setVisible(false);
        }
    }
}
