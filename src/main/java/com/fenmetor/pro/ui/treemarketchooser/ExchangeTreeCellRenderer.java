package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;

import java.awt.Component;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * @see javax.swing.tree.TreeCellRenderer
 * This implementation shows the country flag of the exchange whose long
 * description matches the node's text, and no icon otherwise.
 */
public class ExchangeTreeCellRenderer extends JLabel implements TreeCellRenderer {
    /**
     * Holds the exchange names passed in; each one is looked up in ExchangeStore per paint.
     */
    Set<String> exchangeNames = null;

    public ExchangeTreeCellRenderer(Set<String> longDescriptions) {
        exchangeNames = longDescriptions;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object o, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The node must be a MarketTreeNode, or the cast throws.
        String textValue = ((MarketTreeNode) o).toString();

        // The icon is cleared for each mismatch and set on the first match, so a node with no
        // matching exchange ends with no icon.
        for (String exngName : exchangeNames) {
            // A name unknown to the store gives null here and the next line throws.
            Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exngName);


            if (exchange.getLongDescription().equals(textValue)) {
                setIcon(exchange.getCountryFlag()); //if its an exchange it has an associated country's flag
                break;
            } else {
                setIcon(null); //if this isn't an exchange it won't have a flag...
            }
        }

        setText(textValue);

        return this;
    }
}
