/*
 * Display helpers for symbol search. One turns HTML text into plain text through Swing's HTML
 * rendering, and one gives the theme highlight colour as a six-digit hex string.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.View;

public class SymbolSearchUtil {
    public static FontMetrics symbolFm;

    public static String getTextFromHTML(String htmlText) {
        try{
            // Line breaks become newlines and the common entities are unescaped before Swing
            // parses the text.
            htmlText = htmlText.replaceAll("<BR>|<br>", "\n");
            htmlText = htmlText.replaceAll("&amp;", "&");
            htmlText = htmlText.replaceAll("&quot;", "\"");
            htmlText = htmlText.replaceAll("&lt;", "<");
            htmlText = htmlText.replaceAll("&gt;", ">");
            // A JLabel whose text starts with html stores a rendered View under
            // BasicHTML.propertyKey. Without one, the text is returned as preprocessed above.
            JLabel label = new JLabel(htmlText);
            View v = (View) label.getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey);
            if (v == null)
                return htmlText;
            Document d = v.getDocument();
            return d.getText(0, d.getLength()).trim();
        }catch (BadLocationException e) {
            return htmlText;
        }
    }

        public static String getHighlightedColor() {
        try {
            Color color = Theme.getColor("EASY_SEARCH_HIGHLIGHTED_FG_COLOR");
            // Each channel becomes two lowercase hex digits, so RGB 255, 0, 16 gives "ff0010".
            String r = String.format("%02x", color.getRed());
            String g = String.format("%02x", color.getGreen());
            String b = String.format("%02x", color.getBlue());
            return r+g+b;
        } catch (Exception e) {
            // Any exception, such as a null theme colour, gives this fixed fallback.
            return "296128";
        }
    }
}
