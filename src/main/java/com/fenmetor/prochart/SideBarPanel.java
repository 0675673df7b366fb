/*
 * Builds the chart window's side bar: a strip holding a coloured toggle button, the
 * SideBarNavigator in the centre and a thin drag handle, mirrored for right-to-left languages.
 * Dragging the handle widens the strip to the pointer position with a 120-pixel floor. The toggle
 * shows or hides the navigator, and closing asks ChartFrame to lay out its navigation bar with 0.
 * createSideBar must run before controlSideBar or setMainPainPreferedsize, because it creates
 * leftTriggerMainPan and centerPanel.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SideBarPanel extends JPanel {
	private static SideBarPanel instance;
	private ChartFrame frame;
	private JPanel contentPanel;
	private JPanel sideBarPanel;
	private JButton toggleButton;
	private JButton resizeButton;
	private ViewSettings sideBarView;
	JPanel centerPanel;
	public JPanel leftTriggerMainPan;
	private String selectedKey;
	private Dimension panelSize;

	SideBarNavigator navigator;

	public SideBarPanel(ChartFrame frame) {
		navigator = new SideBarNavigator(frame, this);
		this.frame = frame;
		contentPanel = new JPanel(new BorderLayout());
		sideBarPanel = new JPanel(new BorderLayout());
		toggleButton = new JButton();
		resizeButton = new JButton();
		// Default remembered width; setMainPainPreferedsize overwrites it with the strip's last
		// size of 120 or more.
		panelSize = new Dimension(120, 1);
	}

	public boolean isNeedsToDisplay() {
		return sideBarView.isVisible();
	}

	public JPanel createSideBar() {
		final JButton resize = new JButton();
		final JButton toggle = new JButton();
		centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(navigator, BorderLayout.CENTER);
		toggle.setBackground(Color.RED);
		// The toggle and handle are 2 pixels wide, so they show as thin bars. Height 1 is a
		// minimum that the strip's BorderLayout stretches to full height.
		toggle.setPreferredSize(new Dimension(2, 1));
		resize.setPreferredSize(new Dimension(2, 1));
		leftTriggerMainPan = new JPanel(new BorderLayout());
		leftTriggerMainPan.setPreferredSize(new Dimension(2, 1));
		final MouseMotionListener ml = new MouseMotionListener() {
			public void mouseDragged(final MouseEvent e) {

				if (navigator.isVisible()) {
					// Converts the drag point from the handle's coordinates to the toggle's, so x
					// is the distance from the toggle at the strip's outer edge. For example, a
					// pointer 200 pixels from it gives a width of 200.
					Point p = SwingUtilities.convertPoint(resize, e.getX(), e.getY(), toggle);
					// In right-to-left layout the toggle sits on the east side, so the pointer
					// lies left of it and x is negative. Taking absolute values gives the same
					// distance as in left-to-right layout.
					if(!Language.isLTR()) {
						p = new Point(Math.abs(p.x), Math.abs(p.y));
					}
					// Widths below 120 are clamped; for example, dragging to x=80 still leaves the
					// strip 120 wide.
					if (p.x < 120) {
						leftTriggerMainPan.setPreferredSize(new Dimension(120, 1));
						leftTriggerMainPan.doLayout();
						leftTriggerMainPan.updateUI();
						centerPanel.doLayout();
						centerPanel.updateUI();
					} else {
						leftTriggerMainPan.setPreferredSize(new Dimension(p.x, 1));
						leftTriggerMainPan.doLayout();
						leftTriggerMainPan.updateUI();
						centerPanel.doLayout();
						centerPanel.updateUI();
					}
				}

			}

			public void mouseMoved(final MouseEvent e) {
				// Hovering over the handle switches to the east-west resize cursor and turns the
				// handle grey.
				resize.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
				resize.setBackground(Color.GRAY);
			}

			public void mouseReleased(final MouseEvent e) {
			}
		};
		resize.addMouseMotionListener(ml);

		leftTriggerMainPan.setBorder(BorderFactory.createEmptyBorder());
		toggle.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				controlSideBar();
			}
		});

		if(Language.isLTR()){
    		leftTriggerMainPan.add(toggle, BorderLayout.WEST);
    		leftTriggerMainPan.add(centerPanel, BorderLayout.CENTER);
    		leftTriggerMainPan.add(resize, BorderLayout.EAST);
    	}else{
    		leftTriggerMainPan.add(toggle, BorderLayout.EAST);
    		leftTriggerMainPan.add(centerPanel, BorderLayout.CENTER);
    		leftTriggerMainPan.add(resize, BorderLayout.WEST);
    	}
		return leftTriggerMainPan;
	}

	public void closeSideBar() {
		navigator.setVisible(false);
		frame.doNavigationBarLayout(0);
	}

	public void setMainPainPreferedsize() {
		if (this.leftTriggerMainPan != null) {
			// Only a width of 120 or more is saved before the strip collapses to 2. A second call
			// therefore sees width 2 and keeps the first saved size.
			if (leftTriggerMainPan.getPreferredSize().width >= 120) {
				panelSize = leftTriggerMainPan.getPreferredSize();
				leftTriggerMainPan.setPreferredSize(new Dimension(2, 1));
			}
		}
	}

	public String getSelectedKey() {
		return selectedKey;
	}

	public void setSideBar() {

	}

	public void controlSideBar() {
		// Closes only when the navigator is visible and the strip is at least 120 wide; a visible
		// navigator in a narrower strip takes the open branch instead. That branch sets no width,
		// so the strip keeps its current preferred size.
		if (navigator.isVisible() && (leftTriggerMainPan.getPreferredSize().width >= 120)) {
			closeSideBar();
		} else {
			navigator.setVisible(true);
			leftTriggerMainPan.doLayout();
			leftTriggerMainPan.updateUI();
			centerPanel.doLayout();
			centerPanel.updateUI();
		}
	}
}
