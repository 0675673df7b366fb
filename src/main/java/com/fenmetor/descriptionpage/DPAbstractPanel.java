/*
 * Base for description-page panels: it keeps the owning plugin and a loaded flag, declares the
 * hooks subclasses supply for symbol changes, theming, loading and closing, and builds titled
 * wrappers that stack a bold header, whose text comes from Language.getString, above a plugin
 * component.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.DfnToolTip;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class DPAbstractPanel extends JPanel {
    private AbstractPlugin parentPlugin;
    /**
     * Starts false, and only the setter changes it, so whoever loads the plugins must set it.
     */
    private boolean isPluginLoaded = false;

    protected DPAbstractPanel(AbstractPlugin parentPlugin) {
        this.parentPlugin = parentPlugin;
    }

    public AbstractPlugin getParentPlugin() {
        return parentPlugin;
    }

    public void setParentPlugin(AbstractPlugin parentPlugin) {
        this.parentPlugin = parentPlugin;
    }

    public boolean isPluginLoaded() {
        return isPluginLoaded;
    }

    public void setPluginLoaded(boolean pluginLoaded) {
        isPluginLoaded = pluginLoaded;
    }

    public abstract void changeSymbolSearchObject(SymbolSearchObject ob);
    public abstract void applyTheam();
    public abstract void loadPlugins();
    public abstract void closePlugin();

    /**
     * Returns null unless a subclass overrides it, so callers must handle null.
     */
    public Object[] getInnerPluginStatus(){
    	return null;
    }

    public JPanel getTitledPluginPanel(final DPUtilities.Plugin title, final AbstractPlugin pluginPanel) {
        final JPanel mainPanel = new JPanel();
        // One column fills the width. Row 1 takes the header's preferred height, and row 2, which
        // holds the plugin, starts at size 10 and takes all extra height.
        mainPanel.setLayout(new FormLayout("fill:pref:grow", "fill:pref,fill:10:grow"));

        final JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 1));
        // The title enum supplies the key that Language.getString turns into the shown text.
        final JLabel newsPanelLabel = new JLabel(Language.getString(title.getTitle()));
        newsPanelLabel.setFont(newsPanelLabel.getFont().deriveFont(Font.BOLD));
        // Fixing the preferred size at 100 by 20 keeps the header row's height from following the
        // font size.
        newsPanelLabel.setPreferredSize(new Dimension(100, 20));
        headerPanel.add(newsPanelLabel, BorderLayout.CENTER);

        mainPanel.add(headerPanel, CC.xy(1, 1));
        mainPanel.add(pluginPanel, CC.xy(1, 2));
        return mainPanel;
    }

    public JPanel getTitledPluginPanel(final DPUtilities.Plugin title, final AbstractPlugin pluginPanel, final String tooltips) {
        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new FormLayout("fill:pref:grow", "fill:pref,fill:10:grow"));

        // The columns are a 2dlu indent, the title label, a 3dlu gap, and then the DfnToolTip
        // built from tooltips, which takes the remaining width. Here the label keeps its natural
        // size.
        final JPanel headerPanel = new JPanel(new FormLayout("2dlu, fill:pref,3dlu,fill:pref:grow", "fill:pref"));
        headerPanel.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 1));
        final JLabel newsPanelLabel = new JLabel(Language.getString(title.getTitle()));
        newsPanelLabel.setFont(newsPanelLabel.getFont().deriveFont(Font.BOLD));
        headerPanel.add(newsPanelLabel, CC.xy(2, 1));
        headerPanel.add(new DfnToolTip(tooltips), CC.xy(4, 1));
        mainPanel.add(headerPanel, CC.xy(1, 1));
        mainPanel.add(pluginPanel, CC.xy(1, 2));
        return mainPanel;
    }
}
