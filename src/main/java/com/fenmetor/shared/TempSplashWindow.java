/*
 * Shows a shared, modal, undecorated, always-on-top dialog with a "Loading Proxy Settings" label
 * above an animated image, centered on the screen. Because the dialog is modal, display blocks its
 * calling thread until remove hides it from another thread or event.
 */
package com.fenmetor.shared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TempSplashWindow extends JDialog{
	    
	    private static TempSplashWindow self = null;

	    public TempSplashWindow() {
	        setUndecorated(true);
	        setModal(true);
	        setAlwaysOnTop(true);

	    }
	    public static synchronized TempSplashWindow getSharedInstance() {
	        if ( self == null ) {
	            self = new TempSplashWindow();
	        }
	        return self;
	    }



	    public void display() {
	        JPanel content = (JPanel) getContentPane();


	        // load and get the image
	        ImageIcon icon = new ImageIcon(getClass().getClassLoader().getResource("com/fenmetor/img/loading.gif"));
	        int width = icon.getIconWidth();
	        int height = icon.getIconHeight();
	        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	        // Centering uses the image size: on a 1920-pixel-wide screen with a 100-pixel image, x
	        // is (1920-100)/2 = 910.
	        int x = (screen.width - width) / 2;
	        int y = (screen.height - height) / 2;

	        content.setLayout(new BorderLayout(10, 10));


	        JLabel message = new JLabel("Loading Proxy Settings", SwingConstants.CENTER);
	        content.add(message, BorderLayout.NORTH);
	        content.add(new JLabel(icon), BorderLayout.SOUTH);
	        // The width comes from the label's preferred width plus 10, and the height is the
	        // image height plus 20.
	        setBounds(x, y, (int)(message.getPreferredSize().getWidth()+10), (height + 20));
	        setBackground(new Color(0, 0, 0, 0)); // transparent overall
	        setVisible(true);
	    }

	    public void remove() {
	        setVisible(false);
	    }
	    
	    

	
}
