/*
 * Wraps a plugin and a symbol search result as a Runnable; running it fires the plugin's
 * symbol-changed notification with that captured symbol and nothing else.
 */
package com.fenmetor.pro.commands.shortcut;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class ShortcutListnerClosure3 implements Runnable {

    final AbstractPlugin plugin;
    final SymbolSearchObject symbolObject;
    final ShortcutListner listener;

    ShortcutListnerClosure3(ShortcutListner listener, AbstractPlugin plugin, SymbolSearchObject symbolObject) {
        this.listener = listener;
        this.plugin = plugin;
        this.symbolObject = symbolObject;
    }

    @Override
    public void run() {
        plugin.fireSymbolChanged(symbolObject);
    }
}
