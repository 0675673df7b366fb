/*
 * Shows the uninstaller's closing window: a side image, a bordered message naming
 * SharedMethods.SHORTCUT_NAME, and a Finish button. uninstallFinisherUI sets the Metal look and
 * feel, then builds the frame on the Swing event thread through createAndShowGUI, which fills the
 * content pane through addComponentsToPane. Both the Finish button and the window's close box end
 * the whole process.
 */
package com.fenmetor.shared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class UninstallFinisherUI {
    /**
     * This flag is read while components are added, so it must be set before uninstallFinisherUI
     * is called for the mirrored layout to apply.
     */
    public static boolean RIGHT_TO_LEFT = false;
    JButton finishButton;
    JFrame frame;

    public void addComponentsToPane(Container pane, String title) {
        if (RIGHT_TO_LEFT) {
        	pane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        JLabel compLabel;
        JPanel comp2;

        comp2 = new JPanel();

        // load the side image
        ImageIcon icon = new ImageIcon(getClass().getClassLoader().getResource("com/fenmetor/img/uninstaller.jpg"));

        compLabel = new JLabel();
        // The content pane's BorderLayout puts the image at LINE_START, the message at CENTER and
        // the button panel at PAGE_END.
        pane.add(compLabel, BorderLayout.LINE_START);
        compLabel.setIcon(icon);


        // message label
        String text = "<html>" +
                "<B>" +"Uninstall Complete" + "</B> " + "<br><br> Uninstaller has finished uninstalling " ;
        text += SharedMethods.SHORTCUT_NAME + "</html>";

        compLabel = new JLabel(text);
        compLabel.setPreferredSize(new Dimension(300, 100));
        Border border = BorderFactory.createLineBorder(Color.GRAY, 1);
        compLabel.setBorder(border);
        pane.add(compLabel, BorderLayout.CENTER);
        finishButton = new JButton("Finish");
        finishButton.setPreferredSize(new Dimension(75, 25));
        comp2.add(finishButton, BorderLayout.WEST);
        pane.add(comp2, BorderLayout.PAGE_END);
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                frame.dispose();
                // Exits with status 0 right after disposing, ending the process rather than just
                // closing the window.
                System.exit(0);
            }
        });
    }

    private void createAndShowGUI(String title) {
    	final UninstallFinisherUI oThis = this;
        frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        
        oThis.addComponentsToPane(frame.getContentPane(),title);

        frame.pack();
        frame.setVisible(true);
        // Passing null centers the frame on the screen once it has been sized and shown.
        frame.setLocationRelativeTo(null);
    }

    public static void uninstallFinisherUI(final String title) {
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (Exception e) {
            InstallLogger.error(UninstallFinisherUI.class, "Error--", e);
        }
        // This is set before the runnable builds any components, so labels and buttons use plain
        // Metal fonts rather than bold ones.
        UIManager.put("swing.boldMetal", Boolean.FALSE);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                (new UninstallFinisherUI()).createAndShowGUI(title);
            }
        });
    }
}
