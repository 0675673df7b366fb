// Stand-in for the market-data SDK's SymbolMappingStore: per exchange, the file name each symbol's
// history is kept under, read from a downloaded symbolmapping.csv (lines "SYMBOL,MAPPED_NAME";
// further columns and a header line starting with SYMBOL are ignored). Callers pass the symbol and
// the exchange in either order; the exchange is the argument a mapping file was loaded for. Where
// no mapping file was loaded (the program downloads one only in archive-CSV mode), the callers'
// second argument, the symbol, is the name.
package com.mubasher.mmdi.webcontent.downloadmanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SymbolMappingStore {

    private static final SymbolMappingStore instance = new SymbolMappingStore();

    private final Map<String, Map<String, String>> mappings = new ConcurrentHashMap<String, Map<String, String>>();

    public static SymbolMappingStore getSharedInstance() {
        return instance;
    }

    public void processSymbolMapping(String exchange, File file) {
        Map<String, String> map = new HashMap<String, String>();
        try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] cells = line.split(",");
                if (cells.length < 2 || cells[0].trim().isEmpty() || "SYMBOL".equalsIgnoreCase(cells[0].trim())) {
                    continue;
                }
                map.put(cells[0].trim(), cells[1].trim());
            }
        } catch (IOException e) {
            return;
        }
        mappings.put(key(exchange), map);
    }

    /** The mapped name of the symbol, the symbol itself when it has none, or b when neither is an exchange loaded. */
    public String getMappingForSymbol(String a, String b) {
        Map<String, String> byB = b == null ? null : mappings.get(key(b));
        Map<String, String> byA = a == null ? null : mappings.get(key(a));
        if (byB != null && byB.containsKey(a)) {
            return byB.get(a);
        }
        if (byA != null && byA.containsKey(b)) {
            return byA.get(b);
        }
        if (byB != null) {
            return a;
        }
        return b;
    }

    private static String key(String exchange) {
        return exchange.toUpperCase();
    }
}
