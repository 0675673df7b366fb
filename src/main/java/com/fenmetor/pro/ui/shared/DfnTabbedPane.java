/*
 * A JTabbedPane that replaces each tab header it creates through addTab, add or addDragTab with a
 * TabComponent panel holding a title label, a middle slot and a CloseButton label. Two flags
 * govern close buttons: showHideCloseButtons reruns after adds, removals, selection changes and
 * flag changes, showing buttons on every tab or only on the selected one, while each header's
 * closable flag can refuse a show request. Clicking a close button runs the optional closeAction
 * first, then removes the tab unless that action disabled itself. A change listener restyles every
 * header's font, colour and close icon whenever the selection changes.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.jtattoo.plaf.AbstractLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DfnTabbedPane extends JTabbedPane {
    private boolean showCloseButtons = false;
    private boolean showCloseButtonOnSelectedTabOnly = false;
    /**
     * Package-visible; mouseClicked re-enables it before each call, so the action vetoes a close
     * by disabling itself.
     */
    Action closeAction;

    public DfnTabbedPane() {
        // Only this constructor takes its orientation from the shared UIContext; the other two
        // keep the default.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        setOpaque(false);
        addSelectionListener();
    }

    public DfnTabbedPane(int tabPlacement) {
        super(tabPlacement);
        setOpaque(false);
        addSelectionListener();
    }

    public DfnTabbedPane(int tabPlacement, int tabLayoutPolicy) {
        super(tabPlacement, tabLayoutPolicy);
        setOpaque(false);
        addSelectionListener();
    }

    @Override
    public void addTab(String title, Component component) {
        // The header is built before the tab exists; super.addTab still receives the title, so
        // getTitleAt keeps working.
        TabComponent tc = new TabComponent(this);
        tc.setText(title);
        super.addTab(title, component);
        // The index is looked up after insertion; a negative result means the component is not in
        // the pane, and no header is installed.
        int index = super.indexOfComponent(component);
        if (index >= 0) {
            // Calls super directly, because this class's own setTabComponentAt treats a non-null
            // argument as content for an existing TabComponent.
            super.setTabComponentAt(index, tc);
            tc.setCloseButtonVisible(showCloseButtons);
            // Space-label visibility is set only here; later setShowCloseButtons calls reach
            // setCloseButtonVisible, which leaves the space label alone.
            tc.setSpaceLabelVisible(showCloseButtons);
            showHideCloseButtons();
        }
    }


    /**
     * Inserts no tab: it only installs a fresh header, with close-button state, on a tab the
     * caller has already placed at index.
     */
    public void addDragTab(String title, Component component, int index) {
        TabComponent tc = new TabComponent(this);
        tc.setText(title);
        if (index >= 0) {
            super.setTabComponentAt(index, tc);
            tc.setCloseButtonVisible(showCloseButtons);
            tc.setSpaceLabelVisible(showCloseButtons);
            showHideCloseButtons();
        }
    }


    private final void addSelectionListener() {
        addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                updateTabUI();
            }
        });
    }

    /**
     * A tab without a TabComponent header makes the cast or the call fail; the exception is
     * swallowed so the loop still restyles the remaining tabs.
     */
    final void updateTabUI() {
        int count = this.getTabCount();
        for (int i = 0; i < count; i++) {
            try {
                TabComponent tab = (TabComponent) super.getTabComponentAt(i);
                tab.updateUI();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Restyles headers after a look-and-feel change, not only after selection changes.
        updateTabUI();
    }

    /**
     * The header's label gets no text here, so the tab shows an empty title until setTitleAt is
     * called.
     */
    public Component add(Component comp, int index) {
        TabComponent tc = new TabComponent(this);
        super.add(comp, index);
        super.setTabComponentAt(index, tc);
        tc.setCloseButtonVisible(isShowCloseButtons());
        showHideCloseButtons();
        return comp;
    }

    /**
     * Rerun so that, in selected-only mode, the close button follows the new selection.
     */
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        showHideCloseButtons();
    }

    public void removeTabAt(int index) {
        super.removeTabAt(index);
        showHideCloseButtons();
    }

    /**
     * Only changes whether later show requests are honoured; a close button already visible stays
     * visible until something hides it.
     */
    public void setTabClosable(int tabIndex, boolean closable) {
        try {
            TabComponent tc = (TabComponent) super.getTabComponentAt(tabIndex);
            tc.setClosable(closable);
        } catch (Exception e) {
            DFNLogger.error(DfnTabbedPane.class, "", e);
        }
    }

    public boolean isShowCloseButtons() {
        return showCloseButtons;
    }

    public void setShowCloseButtons(boolean showCloseButtons) {
        this.showCloseButtons = showCloseButtons;
        showHideCloseButtons();
    }

    /**
     * Example: three tabs, tab 1 selected, both flags true, gives tab 1 a button and tabs 0 and 2
     * none; with showCloseButtons false every button is hidden whatever the second flag says.
     */
    private final void showHideCloseButtons() {
        int count = this.getTabCount();
        if (showCloseButtons && showCloseButtonOnSelectedTabOnly) {
            for (int i = 0; i < count; i++) {
                if (this.getSelectedIndex() == i) {
                    closeButtonAt(i, true);
                } else {
                    closeButtonAt(i, false);
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                closeButtonAt(i, showCloseButtons);
            }
        }
    }

    public boolean isShowCloseButtonOnSelectedTabOnly() {
        return showCloseButtonOnSelectedTabOnly;
    }

    public void setShowCloseButtonOnSelectedTabOnly(boolean showCloseButtonOnSelectedTabOnly) {
        this.showCloseButtonOnSelectedTabOnly = showCloseButtonOnSelectedTabOnly;
        showHideCloseButtons();
    }

    /**
     * Hiding is always applied, but a show request on a non-closable tab returns early and leaves
     * it as it is; a missing header is logged when showing and skipped when hiding.
     */
    public void closeButtonAt(int tabIndex, boolean show) {
        try {
            TabComponent tc = (TabComponent) super.getTabComponentAt(tabIndex);
            if (show && !tc.isClosable()) return;
            if (tc != null) {
                tc.setCloseButtonVisible(show);
            }
        } catch (Exception e) {
            DFNLogger.error(DfnTabbedPane.class, "", e);
        }
    }

    @Override
    public void setTabComponentAt(int tabIndex, Component tabComponent) {
        if (tabComponent == null) {
            super.setTabComponentAt(tabIndex, null);
        } else {
            TabComponent tc = (TabComponent) super.getTabComponentAt(tabIndex);
            tc.setComponent(tabComponent);
        }
    }

    public void setCloseAction(Action closeAction) {
        this.closeAction = closeAction;
    }

    /**
     * Updates the title on the custom tab component as well as on the tab itself.
     */
    @Override
    public void setTitleAt(int index, String title) {
        // On an empty pane nothing happens.
        if (index < getTabCount()) {
            // The header must be a TabComponent, or the cast throws.
            TabComponent tc = (TabComponent) super.getTabComponentAt(index);
            tc.setText(title);
            super.setTitleAt(index, title);
        }
    }

    /**
     * A JLabel used as a button, with three icons: active on the selected tab, inactive on the
     * others, hover while the pointer is over it.
     */
    class CloseButton extends JLabel implements MouseListener {
        public CloseButton(DfnTabbedPane tabbedPane) {
            setIcon(Theme.getImageIcon("common/close.png"));
            addMouseListener(this);
            setOpaque(false);
        }

        @Override
        public void updateUI() {
            // JLabel's constructor calls updateUI before the label has a parent, so the null check
            // skips the icon choice at that point.
            TabComponent tc = (TabComponent) this.getParent();
            int index = indexOfTabComponent(tc);
            if (tc != null) {
                if (getSelectedIndex() == index) {
                    tc.getCloseButton().setIcon(Theme.getImageIcon("common/close.png"));
                } else {
                    tc.getCloseButton().setIcon(Theme.getImageIcon("common/close_inactive.png"));
                }
            }
            super.updateUI();

        }

        public void setCloseIcon(ImageIcon icon) {
            setIcon(icon);
        }

        @Override
        public void mouseClicked(MouseEvent me) {
            TabComponent tc = (TabComponent) getParent();
            int index = indexOfTabComponent(tc);
            if (index >= 0) {
                if (closeAction != null) {
                    closeAction.setEnabled(true);
                    // The event's source is the tab's content component, its id the tab index and
                    // its command the tab title.
                    closeAction.actionPerformed(new ActionEvent(DfnTabbedPane.this.getComponentAt(index), index, getTitleAt(index)));
                    // Example: an action that asks to save and disables itself on cancel keeps the
                    // tab open; one that leaves itself enabled lets the tab be removed.
                    if (closeAction.isEnabled()) {
                        removeTabAt(index);
                    }
                } else {
                    removeTabAt(index);
                }

            }
        }


        @Override
        public void mousePressed(MouseEvent me) {
        }

        @Override
        public void mouseReleased(MouseEvent me) {
        }


        @Override
        public void mouseEntered(MouseEvent me) {
            setIcon(Theme.getImageIcon("common/close_hover.png"));
        }

        @Override
        public void mouseExited(MouseEvent me) {
            // Restores the same selected or inactive icon that updateUI would pick.
            TabComponent tc = (TabComponent) this.getParent();
            int index = indexOfTabComponent(tc);
            if (tc != null) {
                if (getSelectedIndex() == index) {
                    tc.getCloseButton().setIcon(Theme.getImageIcon("common/close.png"));
                } else {
                    tc.getCloseButton().setIcon(Theme.getImageIcon("common/close_inactive.png"));
                }
            }
        }
    }

    /**
     * Laid out left to right as lead spacer, title, middle panel, close button, trail spacer, with
     * the middle three reversed for right-to-left languages.
     */
    public class TabComponent extends JPanel {
        private JLabel text;
        private JPanel component;
        private CloseButton closeButton;
        private JLabel spaceLabel;
        private JLabel leadIcon;
        private JLabel trailIcon;
        private boolean closable = true;

        /**
         * Bold marks the selected tab or an unsaved DesktopContainer; plain is used otherwise.
         */
        Font selectedFont = new DFNFont("Dialog", Font.BOLD, 14);
        Font defaultFont = new DFNFont("Dialog", Font.PLAIN, 14);

        public TabComponent(DfnTabbedPane tabbedPane) {
            setOpaque(false);
            // The selected tab's title uses the JTattoo tab selection colour; any exception during
            // the lookup falls back to green.
            text = new JLabel() {
                @Override
                public Color getForeground() {
                    try {
                        if (getSelectedIndex() == indexOfTabComponent(TabComponent.this)) {
                            return AbstractLookAndFeel.getTabSelectionForegroundColor();
                        } else {
                            return super.getForeground();
                        }
                    } catch (Exception e) {
                        return Color.GREEN;
                    }
                }

                @Override
                public Font getFont() {
                    // Example: tab 2 holds an unsaved DesktopContainer while tab 0 is selected, so
                    // both get bold; before the header is installed the index is -1 and the font
                    // is plain.
                    int index = indexOfTabComponent(TabComponent.this);
                    try {
                        if (index >= 0 && index < getTabCount()) {

                            if (DfnTabbedPane.this.getComponentAt(index) instanceof DesktopContainer && !((DesktopContainer) DfnTabbedPane.this.getComponentAt(index)).isSaved()) {
                                return selectedFont;
                            } else if (getSelectedIndex() == index) {
                                return selectedFont;
                            }
                        }
                    } catch (Exception e) {
                        DFNLogger.error(getClass(), "Tabbed Pane Set Font Error", e);
                    }
                    return defaultFont;
                }
            };
            // The three-space label pads the title from the close button until setComponent
            // replaces it.
            component = new JPanel(new BorderLayout(0, 0));
            spaceLabel = new JLabel("   ");
            component.add(spaceLabel);
            component.setOpaque(false);
            closeButton = new CloseButton(tabbedPane);
            closeButton.setVisible(tabbedPane.isShowCloseButtons());
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            leadIcon = new JLabel();
            // Transparent 5x5 images act as spacers and are hidden together with the close button.
            leadIcon.setIcon(new ImageIcon(new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB)));
            trailIcon = new JLabel();
            trailIcon.setIcon(new ImageIcon(new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB)));
            // The direction is read once, when the header is built; existing headers keep their
            // order if the language changes later.
            if (Language.isLTR()) {
                add(leadIcon);
                add(text);
                add(component);
                add(closeButton);
                add(trailIcon);
            } else {
                add(leadIcon);
                add(closeButton);
                add(component);
                add(text);
                add(trailIcon);
            }
        }

        @Override
        public void updateUI() {
            super.updateUI();
            // JPanel's constructor calls updateUI before these fields are assigned, so they may
            // still be null.
            if (text != null) {
                text.updateUI();
            }
            if (closeButton != null) {
                closeButton.updateUI();
            }
        }

        public boolean isClosable() {
            return closable;
        }

        public void setClosable(boolean closable) {
            this.closable = closable;
        }

        public CloseButton getCloseButton() {
            return closeButton;
        }

        public void setCloseButtonVisible(boolean visible) {
            leadIcon.setVisible(visible);
            trailIcon.setVisible(visible);
            // In a read-only shared workspace the button stays hidden, while the spacer icons
            // still follow the requested visibility.
            if (SharedMethods.isReadOnlySharedWorkspace())
                closeButton.setVisible(false);
            else
                closeButton.setVisible(visible);
        }

        public void setSpaceLabelVisible(boolean visible) {
            spaceLabel.setVisible(visible);
        }

        public JPanel getComponent() {
            return component;
        }

        public void setComponent(Component component) {
            this.component.removeAll();
            this.component.add(component);
        }

        public String getText() {
            return text.getText();
        }

        public void setText(String text) {
            this.text.setText(text);
        }

        public JLabel getTitleLabel() {
            return text;
        }
    }
}
