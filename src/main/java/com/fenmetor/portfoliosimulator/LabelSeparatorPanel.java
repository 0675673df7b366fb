/*
 * Shows a form label followed by a colon, as one label cell in the split factor dialog's field
 * grid.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.Language;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

class LabelSeparatorPanel extends JPanel {

    String text;

    final SplitFactorDialog owner;

    LabelSeparatorPanel(SplitFactorDialog owner, String text) {
        super(new BorderLayout(0, 0));
        this.owner = owner;
        this.text = text;
        setOpaque(true);
        JLabel symbolLableText = new JLabel(text);
        symbolLableText.setOpaque(true);
        JLabel symbolLableSeparator = new JLabel(" : ");
        symbolLableSeparator.setOpaque(true);

        // The text fills the centre and the colon sits on the trailing side: east in left-to-right
        // languages, west otherwise.
        if (Language.isLTR()) {

            super.add(symbolLableText, BorderLayout.CENTER);
            super.add(symbolLableSeparator, BorderLayout.EAST);
        } else {
            super.add(symbolLableText, BorderLayout.CENTER);
            super.add(symbolLableSeparator, BorderLayout.WEST);
        }
    }

}
