/*
 * Turns a plugin descriptor XML stream into a PluginDescriptor. setAttributes reads the whole
 * stream into a buffer and hands the text to an XmlNode root for parsing. It then walks the root's
 * direct children, mapping each element name to a setter on the descriptor built in the
 * constructor, and skips unknown names. The descriptor and root are fields created once per
 * parser, so a second call fills the same descriptor and returns that same object.
 */
package com.fenmetor.pro.plugins;

import com.fenmetor.pro.shared.DFNLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class PluginDescriptorParser {
    /**
     * Created once in the constructor and returned by every setAttributes call, so all calls on
     * one parser fill the same descriptor.
     */
    PluginDescriptor descriptor;

    XmlNode root;

    BufferedReader reader;

    /**
     * Replaced on each setAttributes call; it holds the whole stream text before parsing.
     */
    StringBuffer buffer;

    public PluginDescriptorParser() {
        descriptor = new PluginDescriptor();
        root = new XmlNode();
    }

    /**
     * Reads the stream fully before parsing, decoding with the platform default charset. readLine
     * drops line terminators, so "\n" is appended again to keep lines apart: lines "a" and "b"
     * become "a\nb\n".
     */
    public PluginDescriptor setAttributes(InputStream inputStream) {
        String line;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            buffer = new StringBuffer();
            while((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }
        } catch (IOException e) {
            DFNLogger.error(PluginDescriptorParser.class, "", e);
        }
        root.parseString(buffer.toString());
        // Only the root's direct children are matched; nested elements are read only for the two
        // dependency lists.
        ArrayList list = root.getChildren(), list1;
        XmlNode node;
        for (int i = 0; i < list.size(); i++) {
            node = (XmlNode) list.get(i);
            // Names are matched with exact, case-sensitive equals, and unknown names fall through
            // with no effect. A repeated element overwrites an earlier scalar value, but for
            // assert-class and the billing codes it appends.
            if (node.getName().equals("name"))
                descriptor.setName(node.getContent());
            else if (node.getName().equals("id"))
                descriptor.setId(node.getContent());
            else if (node.getName().equals("version"))
                descriptor.setVersion(node.getContent());
            else if (node.getName().equals("description"))
                descriptor.setDescription(node.getContent());
            else if (node.getName().equals("change-notes"))
                descriptor.setChangenote(node.getContent());
            else if (node.getName().equals("plugin-dependencies")) {
                list1 = node.getChildren();
                // A fresh list is built per element, so a second plugin-dependencies element
                // replaces the first instead of adding to it; children not named depends are
                // ignored.
                ArrayList tmpAList = new ArrayList();
                for (int j = 0; j < list1.size(); j++) {
                    XmlNode xNode = (XmlNode) list1.get(j);
                    if (xNode.getName().equals("depends"))
                        tmpAList.add(xNode.getContent());
                }
                descriptor.setPluginDependancies(tmpAList);
            } else if (node.getName().equals("right-click-menu")) {
                // The attributes go into a new table each time. rc_menu and dp_panel become
                // booleans through Boolean.valueOf, so only a case-insensitive "true" enables
                // them, and a missing attribute gives false.
                Hashtable rcmtable = new Hashtable();
                putAttribute(rcmtable, node, "language_text_id");
                putAttribute(rcmtable, node, "index");
                descriptor.setRCMenuAccessible(Boolean.valueOf(node.getAttribute("rc_menu")));
                descriptor.setDPPanelAccessible(Boolean.valueOf(node.getAttribute("dp_panel")));
                descriptor.setRightClickMenu(rcmtable);
            } else if (node.getName().equals("desktop-panel-image"))
                descriptor.setDesktopPanelImage(node.getContent());
            else if (node.getName().equals("datastore-dependancies")) {
                list1 = node.getChildren();
                // Uses the same collection rule as plugin-dependencies, but into a Vector to match
                // setStoreDependancies.
                Vector tmpVec = new Vector();
                for (int j = 0; j < list1.size(); j++) {
                    XmlNode xNode = (XmlNode) list1.get(j);
                    if (xNode.getName().equals("depends"))
                        tmpVec.add(xNode.getContent());
                }
                descriptor.setStoreDependancies(tmpVec);
            } else if (node.getName().equals("core-version")) {
                Hashtable mahtable = new Hashtable();
                // Build bounds are stored as raw strings. A missing attribute here (or on the
                // right-click menu) is left out of the table.
                putAttribute(mahtable, node, "since-build");
                putAttribute(mahtable, node, "until-build");
                descriptor.setCoreVersion(mahtable);
            } else if (node.getName().equals("implementation-class"))
                descriptor.setImplementaionClass(node.getContent());
            else if (node.getName().equals("command-string"))
                descriptor.setCommandString(node.getContent());
            else if (node.getName().equals("on-demand"))
                descriptor.setOnDemand(node.getContent());
            else if (node.getName().equals("plugin-type"))
                descriptor.setPluginType(node.getContent());
            else if (node.getName().equals("shortcut-key"))
                descriptor.setKeyBoardShortcut(node.getContent());
            else if (node.getName().equals("link-group"))
                descriptor.setLinkGroup(node.getContent());
            else if (node.getName().equals("is-symbol-specific"))
                descriptor.setSymbolSpecific(Boolean.valueOf(node.getContent()));
            else if (node.getName().equals("is-open-once"))
                descriptor.setOpenOnce(Boolean.valueOf(node.getContent()));
            else if (node.getName().equals("is-dfnplus_component"))
                descriptor.setDfnPlusComponent(Boolean.valueOf(node.getContent()));
            else if (node.getName().equals("is-dfnplus_url"))
                descriptor.setDfnPlusURL(node.getContent());
            else if (node.getName().equals("is_trade_shortcut_key_available"))
                descriptor.setTradeShortcutKeyAvailable(Boolean.valueOf(node.getContent()));
            else if (node.getName().equals("rightclickmenu_category"))
                descriptor.setRightClickMenuCategory(node.getContent());
            else if (node.getName().equals("plugin-rc-accessible"))
                descriptor.setPluginRightClickMenuAccessible(Boolean.valueOf(node.getContent()));
            else if (node.getName().equals("plugin-rc-accessible-index"))
                descriptor.setPluginRightClickMenuAccessibleIndex(node.getContent());
            else if (node.getName().equals("args"))
                descriptor.setArgs(node.getContent());
            else if (node.getName().equals("global-navigation"))
                descriptor.setGlobalNavigationAccessible(Boolean.valueOf(node.getContent()));
            else if (node.getName().equals("window_type")) {
                // A window_type that fails to parse is ignored, leaving the previous window type,
                // 0 by default.
                try {
                    descriptor.setWindowType(Integer.parseInt(node.getContent()));
                } catch (Exception ex) { }
            } else if (node.getName().equals("top-menu-bar-category"))
                descriptor.setTopMenuBarCategory(node.getContent());
            else if (node.getName().equals("layer-id"))
                descriptor.setLayer(Integer.parseInt(node.getContent()));
            else if (node.getName().equals("default-component-name")) {
                descriptor.setDefaultComponentName(node.getContent());
            } else if (node.getName().equals("os"))
                descriptor.setOperatingSystem(node.getContent());

            else if (node.getName().equals("top-menu-index"))
                descriptor.setTopMenuIndex(Integer.parseInt(node.getContent()));
            else if (node.getName().equals("assert-class"))
                descriptor.setAssertClassList(node.getContent());
            else if (node.getName().equals("enable-billing-code"))
                descriptor.setEnableBillingCodeList(node.getContent());
            else if (node.getName().equals("disable-billing-code"))
                descriptor.setDisableBillingCodeList(node.getContent());
            else if (node.getName().equals("feature_type")) {
                // Uses the same ignore-on-failure rule as window_type, so the default 0 survives
                // bad text.
                try {
                    descriptor.setFeatureType(Integer.parseInt(node.getContent()));
                } catch (Exception ex) { }
            }
            else if (node.getName().equals("side-bar-category"))
                descriptor.setSideBarCategory(node.getContent());

        }
        // Returned even after a read error, with only the fields found in the buffered text set.
        return descriptor;
    }

    /**
     * Hashtable throws NullPointerException on a null value, so the put happens only when the
     * attribute exists.
     */
    private static void putAttribute(Hashtable table, XmlNode node, String name) {
        Object value = node.getAttribute(name);
        if (value != null)
            table.put(name, value);
    }


}
