/*
 * Stacks a news plugin above an announcements plugin on a description-page tab, each under a bold
 * title. loadPlugins reads the saved states and the current symbol from the parent description
 * page, hands them to fresh copies of both plugins, and sets minimum heights from the page's tab
 * size. Symbol changes go to both plugins, with option symbols redirected by key to their base
 * symbol. getInnerPluginStatus returns the first save-state value of each plugin, news first, then
 * announcements.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.descriptionpage.DPUtilities.Plugin;
import com.fenmetor.descriptionpage.DescriptionPagePlugin;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NewsAndAnnouncementsPanel extends DPAbstractPanel {

    private AbstractPlugin newsPlugin;
    private AbstractPlugin announcementsPlugin;

    public NewsAndAnnouncementsPanel(AbstractPlugin ownerPlugin) {
        super(ownerPlugin);
        initLayout();
        // Swing applies the orientation to this container and the children it holds at this
        // moment, which is none yet; the plugins are added later in loadPlugins.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    private final void initLayout() {
        // Both rows size from their components' minimum sizes and grow with equal weight, so the
        // minimum heights set in loadPlugins decide how the space starts out split.
        setLayout(new FormLayout("fill:pref:grow", "fill:min:grow,fill:min:grow"));
    }

    @Override
    public synchronized void loadPlugins() {
        try {
            newsPlugin = PluginContext.getPluginContext().getPlugin(Plugin.NEWS.getId()).createFreshCopy(Plugin.NEWS.getId(), null);
            // The parent must be a DescriptionPagePlugin; otherwise the cast throws before either
            // plugin is added, and the exception is logged below.
            DescriptionPagePlugin parent = (DescriptionPagePlugin) getParentPlugin();
            try {
                newsPlugin.setMode(2);
                // Thirteen slots: slot 0 holds the saved news state and slot 5 the page's current
                // symbol, and the rest are null. Announcements below use the same shape, with a
                // new component id in slot 1.
                newsPlugin.setStatus(new Object[]{parent.getNewsSavedString(), null, null, null, null, parent.getSymbolSearchedObject(),
                        null, null, null, null, null, null, null});
            } catch (Exception e) {
                DFNLogger.error(NewsAndAnnouncementsPanel.class, "News set Status error", e);
            }
            JPanel newsPanel = getTitledPluginPanel(Plugin.NEWS, newsPlugin);
            // Full tab width and a sixth of the tab height; with a 600-pixel tab that is 100
            // pixels here, against 200 for announcements.
            newsPanel.setMinimumSize(new Dimension(parent.getTabContentWidth(), parent.getTabContentHeight() / 6));
            add(newsPanel, CC.xy(1, 1));
            announcementsPlugin = PluginContext.getPluginContext().getPlugin(Plugin.ANNOUNCEMENTS.getId()).createFreshCopy(Plugin.ANNOUNCEMENTS.getId(), null);
            try {
                announcementsPlugin.setMode(2);
                announcementsPlugin.setStatus(new Object[]{parent.getAnnSavedString(), WorkspaceContext.getNextCmpId(), null, null, null, parent.getSymbolSearchedObject(),
                        null, null, null, null, null, null, null});
            } catch (Exception e) {
                DFNLogger.error(NewsAndAnnouncementsPanel.class, "Announcements set Status error", e);
            }
            JPanel announcementsPanel = getTitledPluginPanel(Plugin.ANNOUNCEMENTS, announcementsPlugin);
            announcementsPanel.setMinimumSize(new Dimension(parent.getTabContentWidth(), parent.getTabContentHeight() / 3));
            add(announcementsPanel, CC.xy(1, 2));
            setPluginLoaded(true);
        } catch (Exception e) {
            DFNLogger.error(NewsAndAnnouncementsPanel.class, "[loadPlugins()]", e);
        }
    }

    @Override
    public JPanel getTitledPluginPanel(Plugin plugin, AbstractPlugin abstractPlugin) {
        // Replaces the base two-argument version: a title row at preferred height sits over a
        // plugin row that starts at 10 and grows, so the plugin takes all remaining height.
        JPanel parentPanel = new JPanel();
        parentPanel.setLayout(new FormLayout("fill:pref:grow", "fill:pref,fill:10:grow"));
        JPanel titlePanel = new JPanel(new BorderLayout());

        // Insets of 1 on top, 3 on the left, 1 on the bottom and 1 on the right keep the title
        // text just off the left edge.
        titlePanel.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 1));
        JLabel lblTitle = new JLabel(Language.getString(plugin.getTitle()));
        lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD));
        // The 20-pixel preferred height sets the height of the title row, whatever the text.
        lblTitle.setPreferredSize(new Dimension(100, 20));
        titlePanel.add(lblTitle, BorderLayout.CENTER);

        parentPanel.add(titlePanel, CC.xy(1, 1));
        parentPanel.add(abstractPlugin, CC.xy(1, 2));
        return parentPanel;
    }

    @Override
    public void changeSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
        // Any exception, including one from the asset-class lookup, skips the update for both
        // plugins and is only logged.
        try {
            // Options show the news and announcements of their underlying symbol
            if (AssetClassStore.getInstance().getAssetClassByInstrumentType(symbolSearchObject.getInsType())
                    .getAssetClassId() == DPUtilities.AssetMapping.OPTIONS.getAssetId()) {
                // The key is built from the base symbol and base exchange with a null third part,
                // and is passed by key through changeSymbolKey instead of as a search object.
                String key = SharedMethods.getSymbolKey(symbolSearchObject.getBaseSymbol(), symbolSearchObject.getBaseExchange(), null);
                newsPlugin.changeSymbolKey(key);
                announcementsPlugin.changeSymbolKey(key);
            } else {
                newsPlugin.changeSymbol(symbolSearchObject);
                announcementsPlugin.changeSymbol(symbolSearchObject);
            }
        } catch (Exception e) {
            DFNLogger.error(NewsAndAnnouncementsPanel.class, "[changeSymbolSearchObject()]", e);
        }
    }

    @Override
    public void applyTheam() {
    }

    @Override
    public void closePlugin() {
        try {
            newsPlugin.closePlugin();
            announcementsPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(NewsAndAnnouncementsPanel.class, "[closePlugin()]", e);
        }
    }

    @Override
    public Object[] getInnerPluginStatus() {
        // Each status read has its own try, so a failure leaves only its own slot null; the result
        // always has two elements.
        Object innerPluginStatusNews = null;
        try {
            innerPluginStatusNews = newsPlugin.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE)[0];
        } catch (Exception e) {
            DFNLogger.error(NewsAndAnnouncementsPanel.class, "", e);
        }
        Object innerPluginStatusAnnouncement = null;
        try {
            innerPluginStatusAnnouncement = announcementsPlugin.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE)[0];
        } catch (Exception e) {
            DFNLogger.error(NewsAndAnnouncementsPanel.class, "", e);
        }
        return new Object[]{innerPluginStatusNews, innerPluginStatusAnnouncement};
    }
}
