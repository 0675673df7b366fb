/*
 * loadMenuXML parses the menu file into a fresh MenuBarXML and then replaces the static one that
 * getMenuBarXML hands out. readItem recurses into nested item elements, and the children helper
 * picks direct child elements by tag. Numeric attributes fall back to defaults through toInt.
 * Until loadMenuXML has run, callers get a menu bar with no menus.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Loads the skeleton of the top menu bar from config/menuBar.xml: a menubar element holding menu
 * elements (id, language_text_id) whose item elements (language_text_id, icon_id, menu_index,
 * action_command, user_type, sso_disable, trading_disable, sub_menu_type, sub_menu_type_id) may
 * hold further items. Plugin items are added to these menus by TopMenuBar.
 */
public class MenuXMLLoader {

    private static final String MENU_FILE = "config/menuBar.xml";
    /**
     * Starts empty, so a caller that reads before the first load gets no menus rather than null.
     */
    private static MenuBarXML menuBarXML = new MenuBarXML();

    /** The loaded menu bar: its menus in order. */
    public static class MenuBarXML {
        private List<MenuXML> menuXMLs = new ArrayList<MenuXML>();

        public List<MenuXML> getMenuXMLs() {
            return menuXMLs;
        }
    }

    public static void loadMenuXML() {
        MenuBarXML loaded = new MenuBarXML();
        try (InputStream in = FileSystemManager.getInputStream(MENU_FILE)) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Refusing a DOCTYPE stops the parser from resolving external entities or expanding
            // declared ones; a file that declares one fails to parse and is logged.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            for (Element menuElement : children(root, "menu")) {
                MenuXML menu = new MenuXML();
                menu.setId(menuElement.getAttribute("id"));
                menu.setLanguageTextId(menuElement.getAttribute("language_text_id"));
                for (Element itemElement : children(menuElement, "item")) {
                    menu.getItemXMLs().add(readItem(itemElement));
                }
                loaded.getMenuXMLs().add(menu);
            }
        } catch (Exception e) {
            DFNLogger.error(MenuXMLLoader.class, "Menu bar definition " + MENU_FILE + " could not be read", e);
        }
        // Assigned after the try, so on an error the menus read up to the failure, possibly none,
        // replace the previous bar rather than keeping it.
        menuBarXML = loaded;
    }

    public static MenuBarXML getMenuBarXML() {
        return menuBarXML;
    }

    private static MenuItemXML readItem(Element element) {
        MenuItemXML item = new MenuItemXML();
        item.setLanguageTextId(element.getAttribute("language_text_id"));
        item.setIconId(element.getAttribute("icon_id"));
        item.setMenuIndex(toInt(element.getAttribute("menu_index"), -1));
        item.setActionCommand(element.getAttribute("action_command"));
        item.setUserType(element.getAttribute("user_type"));
        item.setSSODisable(Boolean.parseBoolean(element.getAttribute("sso_disable")));
        item.setTradingDisable(Boolean.parseBoolean(element.getAttribute("trading_disable")));
        item.setSubMenuType(toInt(element.getAttribute("sub_menu_type"), 0));
        item.setSubMenuTypeID(toInt(element.getAttribute("sub_menu_type_id"), -1));
        for (Element child : children(element, "item")) {
            item.getSubMenuItems().add(readItem(child));
        }
        return item;
    }

    /**
     * Takes direct children only, unlike getElementsByTagName, so an item's own sub items are not
     * read a second time as items of the menu.
     */
    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).getTagName().equals(tag)) {
                list.add((Element) node);
            }
        }
        return list;
    }

    /**
     * A missing attribute arrives as an empty string and fails to parse, giving the default; " 3 "
     * gives 3 after trimming.
     */
    private static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
