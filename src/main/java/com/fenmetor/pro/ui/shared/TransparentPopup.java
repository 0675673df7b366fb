/*
 * Wraps an undecorated, translucent JDialog around a content component. It can show the dialog
 * centred on a screen or at a given point, and it hides it again on request or when the dialog
 * loses focus. When shown, the window's shape is clipped to the content's bounds. In transient
 * mode a global AWT mouse listener closes the popup when the first mouse button is used outside
 * it. A registered listener is told about every show and hide. Unless the popup is marked
 * reusable, hiding disposes the dialog.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

public class TransparentPopup implements AWTEventListener, WindowListener {

    private JDialog window;
    private Component content;
    /**
     * When true, each show registers a global mouse listener so that a button-1 event outside the
     * window hides the popup.
     */
    private boolean isTransient = false;
    private TransparentPopupListener popupListener;
    private int screenId;
    /**
     * Reusable popups are only hidden; others are emptied and disposed, so they cannot be shown
     * again.
     */
    private boolean reUsable;
    private AbstractPlugin parentPlugin;
    private float opacity = 0.8f;



    public static interface TransparentPopupListener {
        public void popupShown(TransparentPopup popup);
        public void popupHidden(TransparentPopup popup);
    }

    public TransparentPopup() {
        window = new JDialog();
        window.setUndecorated(true);
        window.addWindowListener(this);
        window.setOpacity(0.8f);
    }

    public TransparentPopup(Component content, AbstractPlugin plugin, int screen, float opacity) {
        window = new JDialog();
        this.opacity = opacity;
        window.setUndecorated(true);
        window.addWindowListener(this);
        this.content = content;
        this.screenId = screen;
        window.add(content, java.awt.BorderLayout.CENTER);
	Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres using the whole screen size and the dialog's preferred size; for a 1920x1080
        // screen and a 400x300 dialog this gives (760, 390). showPopup() centres again on the
        // popup's screen.
        int x = (int)size.getWidth()/2 - (int)window.getPreferredSize().getWidth()/2;
        int y = (int)size.getHeight()/2 - (int)window.getPreferredSize().getHeight()/2;
        window.setLocation(x,y);


        window.setOpacity(this.opacity);
    }

    public TransparentPopup(Component content, AbstractPlugin parentPlugin, float opacity){
        this(content, parentPlugin, parentPlugin.getScreenId(), opacity);
        // Stored after the delegate call, so showPopup() reads the plugin's screen id again at
        // show time instead of relying on the value captured here.
        this.parentPlugin = parentPlugin;
    }

    public void toFront(){
       window.toFront();
    }
    
    public boolean isReUsable() {
		return reUsable;
	}

	public void setReUsable(boolean reUsable) {
		this.reUsable = reUsable;
	}
    
	public void showPopup() {
		// The dialog is made visible before anything else because getLocationOnScreen, used below
		// for the shape, fails on a window that is not showing. The fully transparent background
		// leaves only the content visible.
		window.setVisible(true);
		window.pack();
		window.setBackground(new Color(0, 0, 0, 0));
		if (parentPlugin == null) {
			SharedMethods.placeInCenter(window, screenId);
		} else {
			SharedMethods.placeInCenter(window, parentPlugin.getScreenId());
		}
		if (isTransient()) {
			Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
		}
		if (getPopupListener() != null) {
			getPopupListener().popupShown(this);
		}
		/*
		 * setting shape of the window - use shape of its content
		 */
		try {
			Point wPoint = window.getLocationOnScreen();
			Point cPoint = content.getLocationOnScreen();
			// The content's offset inside the window and its size; if the content sits at the
			// window's origin this is (0, 0, width, height).
			Rectangle r = new Rectangle(cPoint.x - wPoint.x, cPoint.y - wPoint.y, content.getWidth(), content.getHeight());
			window.setShape(r);
		} catch (Exception e) {
			// Any failure while shaping is logged, and the popup stays shown with its default
			// shape.
			DFNLogger.error(this.getClass(), "", e);
		}	
	}

	public void showPopup(int x, int y) {
		window.setVisible(true);
		window.pack();
		window.setBackground(new Color(0, 0, 0, 0));
		// Places the dialog at the caller's screen point, where showPopup() centres it instead;
		// the listener, transient and shape steps are the same.
		window.setLocation(x, y);
		if (isTransient()) {
			Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
		}
		if (getPopupListener() != null) {
			getPopupListener().popupShown(this);
		}
		/*
		 * setting shape of the window - use shape of its content
		 */
		try {
			Point wPoint = window.getLocationOnScreen();
			Point cPoint = content.getLocationOnScreen();
			Rectangle r = new Rectangle(cPoint.x - wPoint.x, cPoint.y - wPoint.y, content.getWidth(), content.getHeight());
			window.setShape(r);
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "", e);
		}	
	}
	public void hidePopup(){
		window.setVisible(false);
		// Disposal happens after hiding; a reusable popup keeps its content and can be shown
		// again.
		if(!isReUsable()){
			window.removeAll();
			window.dispose();
		}
		if(isTransient()){
			Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		}
		if(getPopupListener() != null){
			getPopupListener().popupHidden(this);
		}
	}

    public boolean isShowing() {
        return window.isShowing();
    }

    public JDialog getWindow() {
        return window;
    }

    public boolean isTransient() {
        return isTransient;
    }

    public void setTransient(boolean isTransient) {
        this.isTransient = isTransient;
        // showPopup only registers the listener at show time, so turning transient on while
        // already showing registers it here.
        if (this.isTransient && isShowing()) {
            Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
        }
    }

    public void eventDispatched(AWTEvent evt) {
        try {
            MouseEvent mouseEv = (MouseEvent)evt;
            // Only MOUSE_EVENT_MASK is subscribed, so the cast holds. Any button-1 press, release
            // or click outside the window's screen rectangle hides the popup.
            if (mouseEv.getButton() == MouseEvent.BUTTON1) {
                Component ins = null;
                if (window.isShowing() && !new Rectangle(window.getLocationOnScreen(), window.getSize()).contains(mouseEv.getLocationOnScreen())) {
                    hidePopup();
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
            // After a failure the global listener is removed, so the error is not logged again on
            // every later mouse event.
            Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        }
    }


    public TransparentPopupListener getPopupListener() {
        return popupListener;
    }

    public void setPopupListener(TransparentPopupListener popupListener) {
        this.popupListener = popupListener;
    }
    
	@Override
	public void windowOpened(WindowEvent e) {
		
	}

	@Override
	public void windowClosing(WindowEvent e) {
		
	}

	@Override
	public void windowClosed(WindowEvent e) {
		
	}

	@Override
	public void windowIconified(WindowEvent e) {
		
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		
	}

	@Override
	public void windowActivated(WindowEvent e) {
		
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		// Losing focus hides the popup; hidePopup tells the listener, so a popup already hidden
		// (hiding deactivates it) is not reported again.
		if(isShowing()){
			hidePopup();
		}	
	}
}
