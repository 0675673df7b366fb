/*
 * Small Swing panel with a label and a 0-100 progress bar. The progressBar method drives it in a
 * timed loop while repeatedly deleting two folders on the event thread, then closes the window and
 * opens the finishing dialog.
 */
package com.fenmetor.shared;

import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressBarUI extends JPanel {
    JProgressBar progressBar = new JProgressBar(0, 100);
    private JLabel deleting=new JLabel("Uninstalling...");
    static final int MY_MINIMUM = 0;
    static final int MY_MAXIMUM = 100;

    public ProgressBarUI() {
        progressBar.setPreferredSize(new Dimension(400, 20));
        JPanel panel = new JPanel();
        panel.add(progressBar);

        add(deleting);
        add(panel);
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    }

    public void updateBar(int newValue) {
        progressBar.setValue(newValue);
    }

    /**
     * Standalone demo that steps the bar from 0 to 100: 101 updates 100 ms apart, about ten
     * seconds.
     */
    public static void main(String[] args) {
        final ProgressBarUI bar = new ProgressBarUI();
        

        JFrame frame = new JFrame("Progress Bar");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(bar);
        frame.setVisible(true);
        frame.setSize(500,130);
        frame.setResizable(false);
        frame.setLocationRelativeTo(null);

        for (int i = MY_MINIMUM; i <= MY_MAXIMUM; i++) {
            final int percent = i;
            try {
                // Updates go through invokeLater because Swing components should be changed only
                // on the event dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        bar.updateBar(percent);
                    }
                });
                java.lang.Thread.sleep(100);
            } catch (Exception e) {
            	InstallLogger.error(ProgressBarUI.class, "Error--", e);
            }
        }
    }
    
    
    // Shows progress while the profile and user data directories are removed, then opens the finisher dialog
    public static void progressBar(final File directory,final File userDataDir,String title){
    final ProgressBarUI bar = new ProgressBarUI();
    JFrame frame = new JFrame(title);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setContentPane(bar);
    frame.setVisible(true);
    frame.setSize(500,130);
    frame.setResizable(false);
    frame.setLocationRelativeTo(null);
    
    InstallLogger.log(ProgressBarUI.class, "Start progressBar painting");
    // 101 iterations with a 30 ms sleep each keep the window up for roughly three seconds; the
    // deletions run inside the queued tasks, not in this loop.
    for (int i = MY_MINIMUM; i <= MY_MAXIMUM; i++) {
        final int percent = i;
        try {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                	// At 80 the bar shows 80 whichever branch runs; the removeDirectory call in
                	// the condition is one more deletion attempt, evaluated only at 80.
                	if ((percent == 80) && SharedMethods.removeDirectory(directory)) {
						bar.updateBar(80);
					}else{
						bar.updateBar(percent);
					}
                	// Every queued task calls removeDirectory on both folders, so deletion is
                	// attempted on each tick.
                	SharedMethods.removeDirectory(directory);
                	SharedMethods.removeDirectory(userDataDir);
                	
                }
            });
            java.lang.Thread.sleep(30);
        } catch (Exception e) {
        	InstallLogger.error(ProgressBarUI.class, "Error--", e);
        }
    }
    frame.dispose();
    InstallLogger.log(ProgressBarUI.class, "progressBar disposed and call finisher");
    // Called after dispose, on the thread that ran the loop.
    UninstallFinisherUI.uninstallFinisherUI(title); 
}

    }
