/*
 * A two-row cell used by SliderPanel: a header label above a value label, each 15 pixels tall with
 * a theme-colored border. SliderPanel uses the setters to write the percentage and to restyle the
 * header and value labels, marking its selected band and dimming the other two.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class UnitPane extends JPanel {
    JLabel textLabel;
    JLabel valueLabel;

    final SliderPanel owner;

    UnitPane(SliderPanel owner,String text) {
    	super();
        this.owner = owner;
    	setLayout(new FormLayout("fill:pref:grow", "15px,15px"));
        setOpaque(false);

        textLabel = new JLabel(text, JLabel.CENTER);
        // Both labels are opaque so the background colors set by setHeaderBackground and
        // setValueColor are painted.
        textLabel.setOpaque(true);
        textLabel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor")));
        
        valueLabel = new JLabel("",JLabel.CENTER);
        // getWidth() is 0 before layout, so only the 15-pixel height matters; the fill column sets
        // the width.
        valueLabel.setPreferredSize(new Dimension(valueLabel.getWidth(),15));
        valueLabel.setOpaque(true);
        valueLabel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor")));

        CellConstraints cc = new CellConstraints();
        add(textLabel, cc.xy(1,1));
        add(valueLabel, cc.xy(1,2));
    }

    public void setValue(String value){
        this.valueLabel.setText(value);
    }

    public void setValueColor(Color color){
        this.valueLabel.setBackground(color);
    }

    public void setHeaderBackground(Color color){
        this.textLabel.setBackground(color);
    }

    public void setHeaderFontColor(Color color){
        this.textLabel.setForeground(color);
    }

    /**
     * Each call builds a new line border, replacing the theme border set in the constructor.
     */
    public void setValueLabelBorder(Color color){
        this.valueLabel.setBorder(BorderFactory.createLineBorder(color));
    }

    public void setHeaderLabelBorder(Color color){
        this.textLabel.setBorder(BorderFactory.createLineBorder(color));
    }


}
