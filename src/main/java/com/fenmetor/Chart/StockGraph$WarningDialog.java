package com.fenmetor.Chart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

/**
 * Yes/No confirmation dialog for a delete; only Yes marks the delete as allowed on the graph.
 */
class StockGraph$WarningDialog extends JDialog implements ActionListener {
    private JLabel messageLabel;
    private JButton yesButton, noButton;
    private StockGraph graph;

    StockGraph$WarningDialog(boolean isModal,StockGraph graph,String message){
        // Owned by the application frame, so it opens over it.
        super(UIContext.getFrame());
        setModal(isModal);
        this.graph= graph;
        // The title is always the delete caption, whatever message is passed in.
        setTitle(Language.getString("DELETE"));


        JPanel warningPanel = new JPanel();
        JPanel warningPanelInner = new JPanel();

        ImageIcon icon = Theme.getImageIcon("chart/customIDE/warning-msg.png");
        JLabel   imgLabel= new JLabel(icon);
        imgLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        warningPanel.add(imgLabel);

        messageLabel = new JLabel();
        messageLabel.setText(message);
        messageLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        warningPanelInner.add(messageLabel);
        warningPanelInner.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray),
                " Confirm ", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION,
                warningPanelInner.getFont().deriveFont(Font.BOLD), Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR")));


        JPanel contentPane= new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        contentPane.add(warningPanel,BorderLayout.WEST);
        contentPane.add(warningPanelInner,BorderLayout.CENTER);
        contentPane.add(createBottomPanel(),BorderLayout.SOUTH);

        this.add(contentPane);
        // Packs first, then forces a fixed 330x150 size that the user cannot change.
        this.pack();
        this.setPreferredSize(new Dimension(330,150));
        this.setSize(new Dimension(330,150));
        this.setResizable(false);

    }

    /**
     * Builds the separator and the Yes/No buttons, with the buttons placed on the right.
     */
    public JPanel createBottomPanel(){

        yesButton= new JButton(Language.getString("YES"));
        noButton = new JButton(Language.getString("NO"));

        yesButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        noButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));

        yesButton.setPreferredSize(new Dimension(60, 20));
        noButton.setPreferredSize(new Dimension(60, 20));
        yesButton.addActionListener(this);
        noButton.addActionListener(this);

        JSeparator sperator = new JSeparator(JSeparator.HORIZONTAL);
        JPanel buttonPanel = new JPanel(new BorderLayout());
        JPanel leftPanel = new JPanel();
        JPanel rightPanel = new JPanel();

        leftPanel.add(yesButton);
        leftPanel.add(noButton);
        // The empty panel fills the left side so that the buttons stay on the right.
        buttonPanel.add(rightPanel,BorderLayout.WEST);
        buttonPanel.add(leftPanel,BorderLayout.EAST);

        JPanel bottomPanel= new JPanel(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
        bottomPanel.add(sperator,BorderLayout.NORTH);
        bottomPanel.add(buttonPanel,BorderLayout.CENTER);

        return bottomPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // No leaves the delete flag unchanged; both buttons close the dialog.
        if(actionEvent.getSource() == yesButton){
            graph.setDeleteOK(true);
            dispose();
        }else if(actionEvent.getSource() == noButton){
            dispose();
        }
    }
}
