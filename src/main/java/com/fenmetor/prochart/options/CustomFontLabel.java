package com.fenmetor.prochart.options;

import com.fenmetor.pro.ui.font.FontChooser;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A font of the chart options, shown by name and size in its own font; a click opens the font
 * chooser to change it.
 */
public class CustomFontLabel extends JLabel {
    private final ChartOptionsWindow owner;

    public CustomFontLabel(ChartOptionsWindow owner, Font font) {
        this.owner = owner;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // A null font falls back to the label's default, so showFont is never given null from
        // here.
        showFont(font != null ? font : getFont());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!isEnabled()) {
                    return;
                }
                Font chosen = FontChooser.getSharedInstance().showFontCustomizer(CustomFontLabel.this.owner, getFont());
                // Cancelling the chooser gives null and leaves the font unchanged.
                if (chosen != null) {
                    showFont(chosen);
                }
            }
        });
    }

    private void showFont(Font font) {
        setFont(font);
        // Example: a 12-point Dialog font reads "Dialog 12".
        setText(font.getName() + " " + font.getSize());
    }
}
