package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A tabbed panel with image painted tab buttons and a card layout content area.
 */
public class TabPane extends JPanel implements Themeable, MouseListener {

    /**
     * The panel to hold the tab buttons.
     */
    TabScrollPanel tabBar;

    // Tracks currently visible component
    private JPanel cardPanel;
    private CardLayout cardLayout;

    // Themed images
    Image normalLeftImage;
    Image normalRightImage;
    Image normalMiddleImage;
    Image highlightedLeftImage;
    Image highlightedRightImage;
    Image highlightedMiddleImage;
    Image selectedLeftImage;
    Image selectedRightImage;
    Image selectedMiddleImage;

    // Sizing constants
    int leftInset;
    int rightInset;
    int tileWidth;
    int tabHeight;

    /**
     * A tab listener for this tab panel.
     */
    private TabStateListener tabPanelListener;
    /**
     * <code>ArrayList</code> of <code>TabButton</code> objects
     */
    private List<TabButton> tabButtons;
    /**
     * <code>ArrayList</code> of <code>Component</code> objects
     */
    private List<Component> tabComponents;
    /**
     * Flags this tabbed pane to be layed out from top.
     */
    boolean topPlacement;
    /**
     * Flags the layout style.
     */
    private boolean absoluteLayout;
    /**
     * The image prefix passed to the constructor.
     */
    private String imagePrefix;
    /**
     * The color to be used for selected tab text, if any.
     * To override, the value can be set using {@link #setSelectedFontColor(java.awt.Color)}
     * anytime.
     */
    Color selectedFontColor;
    /**
     * The font to be used for selected tab text, if any.
     */
    Font selectedFont;
    /**
     * The color to be used for unselected tab text, if any.
     * To override, the value can be set using ({@link #setUnselectedFontColor(java.awt.Color)}
     * anytime.
     */
    Color unselectedFontColor;
    /**
     * The font to be used for unselected tab text, if any.
     */
    Font unselectedFont;
    /**
     * Flags whether the tab bar is shown or not.
     */
    private boolean tabLineVisible;
    /**
     * A counter used to generate unique ids for added tabs.
     */
    private static int tabCounter = 0;

    private MouseListener tabMouseListener;
    /**
     * Flags the placement layout style.
     */
    TabPlacement placement;
    /**
     * The layout policy for this tabbed pane
     */
    TabOverflowMode layoutPolicy;

    public TabPane() {
        this(TabPlacement.Top, LayoutMode.Absolute, TabAlignment.Right, TabOverflowMode.ScrollTabLayout, "sc", false);
    }
    public TabPane(TabOverflowMode policy) {
        this(TabPlacement.Top, LayoutMode.Absolute, TabAlignment.Right,  policy, "", false);
    }
    
    public TabPane(TabPlacement tabPlacement, LayoutMode layoutStyle, String imagePrefix) {
        this(tabPlacement, layoutStyle, TabAlignment.Right, TabOverflowMode.ScrollTabLayout, imagePrefix, false);
    }
    
    public TabPane(TabPlacement tabPlacement, LayoutMode layoutStyle, String imagePrefix, boolean tabLineVisible) {
        this(tabPlacement, layoutStyle, TabAlignment.Right, TabOverflowMode.ScrollTabLayout, imagePrefix, tabLineVisible);
    }
    /**
     * Constructor for the <code>TabPane</code> object.
     */
    public TabPane(TabPlacement tabPlacement, LayoutMode layoutStyle, TabAlignment alignment,
            TabOverflowMode policy, String imagePrefix, boolean tabLineVisble) {

        // Only Absolute mode adds tab components to the card panel and shows them; in any other
        // mode the components are only recorded in tabComponents.
        this.absoluteLayout = layoutStyle == LayoutMode.Absolute;
        this.placement = tabPlacement;
        this.imagePrefix = imagePrefix;
        this.tabLineVisible = tabLineVisble;
        this.layoutPolicy = policy;
        String pref = imagePrefix;
        // The image file is looked up per theme id; if it is missing, pref is reset to an empty
        // prefix, but pref is not read again in the constructor.
        File f = new File("images/theme"+Theme.getID()+"/tab/"+imagePrefix+"_tabLeft.jpg");
        if(!f.exists()){pref = "";}
         // tabButtons and tabComponents are parallel lists, so index i in one always pairs with
         // index i in the other, and every add or remove must touch both.
         tabButtons = Collections.synchronizedList(new ArrayList<TabButton>());
         this.tabComponents = Collections.synchronizedList(new ArrayList<Component>());
        topPlacement = tabPlacement == TabPlacement.Top;
        // buildLayout must run before applyTheme and before any tab is added, because it creates
        // tabBar, cardLayout and cardPanel, which the later calls use.
        buildLayout(tabPlacement, alignment);
        applyTheme();
    }

    /**
     * Adds the tab to the last position, use this method when tab needs adding
     * and immidiate display of this component.
     *
     * This method will generate  a unique id when adding buttons.
     *
     * @param text Text to be displayed on the tab button.
     * @param component <code>Component</code> to be displayed when the tab button is selected.
     * @return The add component
     */
    public Component addTab(String text, Component component) {
        return addTab(-1, text, component);
    }

    /**
     * Adds tab to the last position
     * @param text Text to be displayed on the tab button.
     * @param component <code>Component</code> to be displayed when the tab button is selected.
     * @param tip The text to be shown as tool tip.
     * @return The add component
     */
    public Component addTab(String text, Component component, String tip) {
        return addTab(-1, text, component, tip);
    }

    /**
     * Adds the tab to the specified position, use this method when tab needs adding
     * and immidiate display of this component.
     *
     * @param position The position of the tab to be added.
     * @param text Text to be displayed on the tab button.
     * @param component <code>Component</code> to be displayed when the tab button is selected.
     * @return The add component
     */
    public Component addTab(int position, String text, Component component) {
        return addTab(position, text, component, null);
    }
    /**
     * Adds tab to the specified position, use this method when tab needs adding
     * and immidiate display of this component.
     *
     * @param position The Position to be added.
     * @param text Text to be displayed on the tab button.
     * @param component <code>Component</code> to be displayed when the tab button is selected.
     * @param tip The text to be shown as tool tip.
     * @return The add component
     */
    public Component addTab(int position, String text, Component component, String tip) {
        // The counter is static, so ids are unique across all TabPane instances and are never
        // reused after a removal; for example, the third tab added in the process gets id "3".
        tabCounter++;
        String id = "" + tabCounter;
        TabButton tab = new TabButton(this, text);
        tab.setContentAreaFilled(false);
        tab.setToolTipText(tip);
        // The action command doubles as the CardLayout key, so showing a tab's card only needs the
        // button's getActionCommand().
        tab.setActionCommand(id);
        // A negative position appends the tab; a position past the end makes List.add throw
        // IndexOutOfBoundsException after tabBar has already received the button.
        if (position >= 0) {
            tabBar.addTab(tab, position);
            this.tabButtons.add(position, tab);
            this.tabComponents.add(position, component);
        } else {
            tabBar.addTab(tab);
            this.tabButtons.add(tab);
            this.tabComponents.add(component);
        }
        if (this.absoluteLayout) {
            cardPanel.add(component, id);
        }
        tab.addMouseListener(this);
        tabBar.updateUI();

        fireChangeEvent(TabStateEvent.STATE_ADDED);

        // A new tab is always selected and shown, so STATE_SELECTED follows STATE_ADDED when the
        // tab was not already selected.
        if (position >= 0) {
            showTab(position);
        } else {
            showTab(this.getTabCount() - 1);
        }
        return component;
    }

    /**
     * Removes the tab with the specified index.
     * @param index The index of the tab to remove;
     * @see #removeTab(java.awt.Component)
     */
    public void removeTab(int index) {
        try {
            if (this.absoluteLayout) {
                // The component is dropped from the card layout first, while
                // tabComponents.get(index) still returns it; the remove on the next lines shifts
                // the indices.
                cardLayout.removeLayoutComponent(tabComponents.get(index));
            }
            tabBar.removeTab(index);
            tabButtons.remove(index);
            cardPanel.remove(tabComponents.remove(index));
            tabBar.doLayout();
            fireChangeEvent(TabStateEvent.STATE_REMOVED);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        updateComponent(tabBar);
    }
    public static void updateComponent(JComponent c) {
        // The refresh is queued on the event dispatch thread, so it runs after the current event
        // finishes rather than straight away.
        SwingUtilities.invokeLater(new UiRefreshTask(c));
    }
    /**
     * Removes the tab with the specified component.
     * @param component The component of the tab to remove;
     * @see #removeTab(int)
     */
    public void removeTab(Component component) {
        // Only the first matching tab is removed; a component added twice keeps its later tab.
        for (int i = 0; i < tabComponents.size(); i++) {
            Component tabComponent = tabComponents.get(i);
            if (tabComponent.equals(component)) {
                removeTab(i);
                break;
            }
        }
    }

    /**
     * Hides the tab at the specified position.
     * @param position The position of the tab to be selected.
     */
    public void hideTab(int position) {
        // Index counts only TabButton children of the tab bar, skipping struts, glue and other
        // added components, so position matches the tabButtons index.
        int count = tabBar.getTComponentCount();
        int tabIndex = 0;
        for (int i = 0; i < count; i++) {
            if (tabBar.getTComponent(i) instanceof TabButton) {
                if (tabIndex == position) {
                	tabBar.getTComponent(i).setVisible(false);
                    break;
                }
                tabIndex++;
            }
        }
        // After hiding, selection, focus and the card move to the next tab; if there is none, they
        // move to the previous one. If neither exists, nothing happens and no event is fired.
        try {
            try {
                selectTab(position+1);
            } catch (Exception ex) {
                selectTab(position-1);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Selects tab at the specified position.
     * @param position The position of the tab to be selected.
     */
    public void setSelectedIndex(int position) {
        showTab(position);
    }

    /**
     * Selects tab at the specified position.
     * @param position The position of the tab to be selected.
     */
    public void showTab(int position) {
        try {
            int count = tabBar.getTComponentCount();
            int tabIndex = 0;
            for (int i = 0; i < count; i++) {
                if (tabBar.getTComponent(i) instanceof TabButton) {
                    if (tabIndex == position) {
                        tabBar.getTComponent(i).setVisible(true);
                        TabButton tabButton = (TabButton) tabBar.getTComponent(i);
                        // Reselecting the tab that is already selected only makes it visible; no
                        // selection change or event happens.
                        if (!tabButton.isSelected()) {
                            this.selectButton((TabButton) tabBar.getTComponent(i));
                            if (this.absoluteLayout) {
                                cardLayout.show(cardPanel, tabButton.getActionCommand());
                            }
                            tabBar.getTComponent(i).requestFocus();
                            fireChangeEvent(TabStateEvent.STATE_SELECTED);
                        }
                        break;
                    }
                    tabIndex++;
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Selects tab at the specified position.
     * @param position The position of the tab to be selected.
     */
    public void selectTab(int position) {
        // The selection state is captured before selectButton, so STATE_SELECTED fires only when
        // this call actually changes the selection.
        boolean bool = tabButtons.get(position).isSelected();
        if (this.absoluteLayout) {
            cardLayout.show(cardPanel, tabButtons.get(position).getActionCommand());
        }
        this.selectButton(tabButtons.get(position));
         tabButtons.get(position).requestFocus();
        if (!bool) {
            fireChangeEvent(TabStateEvent.STATE_SELECTED);
        }
    }

    /**
     * Highlights the tab at the specified posstion.
     * @param position The position of the tab to be selected.
     * @param flag The <b>true</b> to highlight, <b>false</b> to remove
     *  highlight
     */
    public void highlightTab(int position, boolean flag) {
        // STATE_HIGHLIGHTED fires only on a false-to-true change; clearing a highlight fires
        // nothing.
        boolean bool = tabButtons.get(position).isHighlighted();
        TabButton tabButton = tabButtons.get(position);
        tabButton.setHighlighted(flag);
        if (flag && !bool) {
            fireChangeEvent(TabStateEvent.STATE_HIGHLIGHTED);
        }
        tabButton.updateUI();
    }

    /**
     * Adds the mouse listener to tab buttons.
     * @param mouselistener The mouse listener to be added.
     */
    public void addTabMouseListenerToTab(MouseListener mouselistener) {
        // Only one tab mouse listener is kept; a second call replaces the first rather than adding
        // to it.
        this.tabMouseListener = mouselistener;
    }

    /**
     * Adds the specified number of pixels as horizontal space.
     * @param value The amount of pixels to be added.
     */
    public void addSpace(int value) {
        // Struts, glue and extra components go into the tab bar alongside the buttons, which is
        // why index lookups filter by TabButton.
        tabBar.add(Box.createHorizontalStrut(value));
    }

    /**
     * Adds a spring (glue) to the tab bar.
     */
    public void addSpring() {
        tabBar.add(Box.createGlue());
    }

    /**
     * Adds the specified component to this tab bar.
     * @param c <code>Component</code> to be added;
     */
    public void addComponent(Component c) {
        tabBar.add(c);
    }

    /**
     * Returns the number of tabs at this tab bar.
     * @return Number of tabs.
     */
    public int getTabCount() {
        return tabButtons.size();
    }

    /**
     * Sets the tab title for the specified position.
     * @param position The posstion of the selected tab.
     * @param title The title to setFor the selected tab.
     */
    public void setTitleAt(int position, String title) {
        try {
             tabButtons.get(position).setText(title);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Selects the tab of the specified <code>Component</code>.
     * @param component Selected component;
     */
    public void setSelectedComponent(Component component)  {
        for (int i = 0; i < tabComponents.size(); i++) {
            Component c = tabComponents.get(i);
            if (c.equals(component)) {
                showTab(i);
                break;
            }
        }
    }

    /**
     * Returns the tab at the specified position
     * @param position The position of the tab
     * @return The tab with specified position.
     */
    public Component getTabComponentAt(int position) {
        try {
            return tabButtons.get(position);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the component at the specified position
     * @param position The position of the tab
     * @return The component of the tab with specified position.
     */
    public Component getComponentAt(int position) {
        try {
            return tabComponents.get(position);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the component of the selected tab.
     * @return The component of the selected tab;
     */
    public Component getSelectedComponent() {
        for (int i = 0; i <  tabButtons.size(); i++) {
            Component c = (Component) tabButtons.get(i);
            // Selection is read from TabButton's own flag; with no tab selected, this returns
            // null.
            if (((TabButton) c).isSelected()) {
                return tabComponents.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the selected tab index.
     * @return The selected tab index
     * */
    public int getSelectedIndex() {
        for (int i = 0; i <  tabButtons.size(); i++) {
            Component c = (Component) tabButtons.get(i);
            if (((TabButton) c).isSelected()) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Visibility status of the sepcified tab
     * @param position The position of the tab
     * @return Visibilty status of the tab;
     */
    public boolean isVisible(int position) {
        try {
            Component c = (Component) tabButtons.get(position);
            return c.isVisible();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Visibility status of the sepcified tab component
     * @param c The tab component.
     * @return Visibilty status of the tab component
     */
    public boolean isVisible(Component c) {
        try {
            for (int i = 0; i < tabComponents.size(); i++) {
                Component component = tabComponents.get(i);
                if (component.equals(c)) {
                    Component c2 = (Component) tabButtons.get(i);
                    return c2.isVisible();
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean contains(Component component) {
        try {
            for (int i = 0; i < tabComponents.size(); i++) {
                Component tabComponent = tabComponents.get(i);
                if (tabComponent.equals(component)) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Registers the tab change listener to the tab bar
     * @param listener The <code>TabStateListener</code> implementation
     * @see #removeTabPaneListener
     */
    public void addTabPanelListener(TabStateListener listener) {
        // Only one listener is held; registering another replaces the previous one.
        this.tabPanelListener = listener;
    }

    /**
     * Removes the registered tab state listener from tab bar
     * @see #addTabPanelListener
     */
    public void removeTabPaneListener() {
        tabPanelListener = null;
    }

    /**
     * Notifies the state changes to the <code>TabStateListener</code>
     * @param type The type of event, as given in {@code TabStateEvent}.
     */
    public void fireChangeEvent(int type) {
        if (this.tabPanelListener != null) {
            TabStateEvent se = new TabStateEvent(this, type);
            this.tabPanelListener.tabStareChanged(se);
        }
    }

    private final void buildLayout(TabPlacement placement, TabAlignment alignment) {
        this.setLayout(new BorderLayout(0, 0));
        this.tabBar = new TabScrollPanel(this);
        cardLayout = new CardLayout();
        this.cardPanel = new JPanel(cardLayout);
        if (placement == TabPlacement.Top) {
            this.add(tabBar, BorderLayout.NORTH);
        } else {
            this.add(tabBar, BorderLayout.SOUTH);
        }
        if (this.absoluteLayout) {
            this.add(cardPanel, BorderLayout.CENTER);
        }
    }

    public void setTabLineVisible(boolean visible) {
        this.tabLineVisible = visible;
        // Both children are taken out and re-added so that BorderLayout positions are rebuilt
        // whether the bar is being shown or hidden.
        try{remove(this.tabBar);}catch(Exception ex){ex.printStackTrace();}
        try{remove(this.cardPanel);}catch(Exception e){e.printStackTrace();}
        if (this.tabLineVisible) {
            if (this.placement == TabPlacement.Top) {
                this.add(tabBar, BorderLayout.NORTH);
            } else {
                this.add(tabBar, BorderLayout.SOUTH);
            }
        }

        if (this.absoluteLayout) {
            this.add(cardPanel, BorderLayout.CENTER);
        }
        try{javax.swing.SwingUtilities.updateComponentTreeUI(this);}catch(Exception ex){ex.printStackTrace();}
    }


    public boolean isTabLineVisible() {
        return tabLineVisible;
    }

    public void unregisterTheme() {
    }

    public void mouseClicked(MouseEvent event) {
        // The listener gets a single converted event at the end, so mouseClicked reaches it once
        // per click.
        try {
            // Exactly one button, the event source, ends up selected; all the others are
            // deselected and repainted.
            for (TabButton tabButton : tabButtons) {
                if (tabButton.equals(event.getSource())) {
                    if (this.absoluteLayout) {
                        cardLayout.show(cardPanel, ((JButton) event.getSource()).getActionCommand());
                    }
                    tabButton.setSelected(true);
                } else {
                    tabButton.setSelected(false);
                }
                tabButton.repaint();
            }
            fireChangeEvent(TabStateEvent.STATE_SELECTED);
        } catch (Exception ex) {
        }

        if (tabMouseListener != null) {
                // The point is converted into this pane's coordinates so the listener sees a
                // location relative to the pane rather than the button.
                Point p = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), this);
                MouseEvent convertedEvent = new MouseEvent(this,
                        event.getID(),
                        event.getWhen(),
                        event.getModifiers(),
                        p.x, p.y,
                        event.getClickCount(),
                        event.isPopupTrigger(),
                        event.getButton());
                event.setSource(this);
                tabMouseListener.mouseClicked(convertedEvent);
        }
    }

    public void mouseEntered(MouseEvent event) {

        if (tabMouseListener != null) {
            Point p = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), this);
            MouseEvent convertedEvent = new MouseEvent(this,
                    event.getID(),
                    event.getWhen(),
                    event.getModifiers(),
                    p.x, p.y,
                    event.getClickCount(),
                    event.isPopupTrigger(),
                    event.getButton());
            tabMouseListener.mouseEntered(convertedEvent);
        }
    }

    public void mouseExited(MouseEvent event) {
        if (tabMouseListener != null) {
            tabMouseListener.mouseExited(event);
        }
    }

    public void mousePressed(MouseEvent event) {
        if (tabMouseListener != null) {
            tabMouseListener.mousePressed(event);
        }
    }

    public void mouseReleased(MouseEvent event) {
        if (tabMouseListener != null) {
            tabMouseListener.mouseReleased(event);
        }
    }

    /**
     * This mirrors the selection logic of mouseClicked, but the pane is not registered as a focus
     * listener anywhere in these files.
     */
    public void focusGained(FocusEvent event) {
        try {
            for (TabButton tabButton : tabButtons) {
                if (tabButton.equals(event.getSource())) {
                    if (this.absoluteLayout) {
                        cardLayout.show(cardPanel, ((JButton) event.getSource()).getActionCommand());
                    }
                    tabButton.setSelected(true);
                } else {
                    tabButton.setSelected(false);
                }
                tabButton.repaint();
            }
            fireChangeEvent(TabStateEvent.STATE_SELECTED);
        } catch (Exception ex) {
        }
    }

    public void focusLost(FocusEvent event) {
    }

    private final void selectButton(TabButton selectedTabButton) {
        for (TabButton tabButton : tabButtons) {
            if (tabButton.equals(selectedTabButton)) {
                tabButton.setSelected(true);
                // The tab bar is asked to bring the selected button into view.
                tabBar.showTab(tabButton);
            } else {
                tabButton.setSelected(false);
            }
        }
    }
    
    public void applyTheme() {
    }


    protected boolean isRightToLeft() {
        return (this.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT);
    }

    public int getIndexForText(String toString) {
        for (int i = 0; i < tabButtons.size(); i++) {
            String str = tabButtons.get(i).getText();
            if (str.equals(toString)) {
                return i;
            }
        }
        // When no tab has the text, this returns 0, so the first tab's index stands for "not
        // found". Comparison uses getText, which truncates titles over 25 characters.
        return 0;
    }

    /**
     * Sets the color used for the selected tab text.
     */
    public void setSelectedFontColor(Color color){
        this.selectedFontColor = color;
    }

    /**
     * Sets the color used for the unselected tab text.
     */
    public void setUnselectedFontColor(Color color){
        this.unselectedFontColor = color;
    }


}
