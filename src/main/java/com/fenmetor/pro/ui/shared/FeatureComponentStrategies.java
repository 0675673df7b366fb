/*
 * Static helpers that act on a plugin panel: printing it, fitting the widths of the tables inside
 * it, moving it between a docked internal frame and its own top-level window, and passing default,
 * layer and orientation requests to the plugin. detach and attach work as a pair: detach moves the
 * plugin out of its JInternalFrame into a new JFrame and keeps the hidden internal frame as the
 * plugin's attached container. attach puts the plugin back into that container and disposes the
 * window. Column fitting walks the component tree for showing tables and measures headers and cell
 * renderers on the event dispatch thread. The public methods other than changeLayer and
 * changeOrientation catch exceptions and log them through DFNLogger instead of throwing.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopupManager;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.TreeExpandablePanel;
import com.jidesoft.grid.TreeTable;
import com.jtattoo.plaf.BaseInternalFrameTitlePane;
import com.jtattoo.plaf.BaseRootPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.text.Document;
import javax.swing.text.View;

import sun.swing.SwingUtilities2;

public class FeatureComponentStrategies{

	/**
	 * All members are static, and the private constructor blocks instances.
	 */
	private FeatureComponentStrategies(){} 
	
	/**
	 * Prints the preview component when the plugin supplies one, otherwise the plugin panel
	 * itself; any failure is only logged, so callers never see a print error.
	 */
	public static void print(AbstractPlugin plugin) {
		try {
			if (plugin.getPreviewComponent() != null) // Printing custom preview component
				new PagePrinter(plugin, plugin.getPreviewComponent()).print();
			else
				new PagePrinter(plugin, plugin).print();
			
		} catch (Exception e) {
			DFNLogger.error(FeatureComponentStrategies.class,"Error - print",e); //$NON-NLS-1$
		}
	}
	
	public static void autoResizeTableColumns(final AbstractPlugin plugin){
		// A plugin with no children has no tables, so nothing is queued for it.
		if(plugin.getComponentCount()<=0)
			return;
		
		// The column measuring is queued on the event dispatch thread, so the caller returns at once.
		// The tables, cell renderers and column widths are read and set on the event dispatch thread.
		Runnable t = new Runnable(){
			public void run(){
				try{
					ArrayList<JTable> tables = new ArrayList<JTable>();
		
					// Collects into the new list every showing JTable nested anywhere under the
					// plugin's direct children.
					checkForTables(tables, plugin.getComponents());
					if (!tables.isEmpty()) {
						for(JTable table : tables){
							// Each table is measured with a floor of 40 pixels per column, across
							// every column and every row the table held when this ran.
							adjustColumnWidthsToFit(table,40,0,table.getColumnCount(),table.getRowCount());
						}
					}
					tables = null;
				}
				catch(Exception e){
					DFNLogger.error(FeatureComponentStrategies.class,"Error - auto resize table columns",e); //$NON-NLS-1$
				}
			}
		};
		SwingUtilities.invokeLater(t);
	}

	/**
	 * Depth-first search that adds to the given list and returns that same list. Containers are
	 * searched before the JTable check, and a JTable is itself a Container, so tables nested
	 * inside a table are added before the outer one. Tables that are not showing, such as those on
	 * hidden tabs, are left out.
	 */
	static ArrayList<JTable> checkForTables(ArrayList<JTable> tables, Component[] components) {
		for (Component component : components) {
			if (component instanceof Container) {
				checkForTables(tables, ((Container)component).getComponents());
			}
			
			if (component instanceof JTable) {
				if (component.isShowing()) {
					tables.add((JTable)component);
				}
			}
		}
		return tables;
	}

	/**
	 * Widths are kept per view column index over the whole table, with lastColumn exclusive. Each
	 * starts at initialWidth and can only grow in the header pass. In the content pass it grows,
	 * except for pinned panels, and the result is written as the preferred widths. A rowCount
	 * above the table's row count makes getValueAt throw; that is caught, logged and skipped for
	 * each cell.
	 */
	static void adjustColumnWidthsToFit(JTable table, int initialWidth, int initialColumn, int lastColumn, int rowCount) {
		final int[] columnWidths = new int[table.getColumnCount()];
		int additionalSpace = 0;
		Arrays.fill(columnWidths, initialWidth);
		FontMetrics fm = null;
		Insets i = null;
		
		//LOOP 1 - ADJUST COLUMN WIDTH FOR HEADER NAME
		try{
			// Header padding is the header insets left plus right plus 4, or 15 without insets.
			// With insets of 2 and 2 the padding is 8, so a 30 px header text needs 38 and the
			// column stays at 40. A header value that is not a String fails the cast, and that
			// column keeps its width.
			fm = SwingUtilities2.getFontMetrics(table.getTableHeader(),table.getTableHeader().getFont());
			i = table.getTableHeader().getInsets();
			if (i != null)
				additionalSpace = i.left + i.right + 4;
			else
				additionalSpace = 15;
			
			for (int index = initialColumn; index < lastColumn; index++) {
				try{
					String columnName = (String)table.getColumnModel().getColumn(index).getHeaderValue();
					if (fm.stringWidth(columnName)+additionalSpace > columnWidths[index])
						columnWidths[index] = fm.stringWidth(columnName)+ additionalSpace;
				}
				catch(Exception e){}
			}	
		}
		catch(Exception e){}
		
		//LOOP 2 - ADJUST COLUMN WIDTH FOR CONTENT
		if (table.getRowCount() > 0) {
			for (int row = 0; row < rowCount; row++) {
				for (int column=initialColumn;column<lastColumn;column++) {
				try {			
					int modelColumn = 0;
					int padding=0;
					// The value is read with the model column index, while the renderer is asked
					// with the view column.
					modelColumn = table.convertColumnIndexToModel(column);
					// Columns of zero width, such as hidden ones, are not measured and keep the
					// width from the header pass.
					if(table.getColumnModel().getColumn(column).getWidth()>0){
						Component comp = table.getCellRenderer(row,column).getTableCellRendererComponent(table,table.getModel().getValueAt(row, modelColumn),false,false,row,column);
						// Tree renderers wrap the real renderer. The expand icon width, plus 8 for
						// a HierarchicalTable, becomes padding, and the wrapped renderer is
						// measured instead.
						if (comp instanceof TreeExpandablePanel) {
							TreeExpandablePanel tablePanel = (TreeExpandablePanel) comp;
							if (table instanceof TreeTable){
								if (((TreeTable)table).getExpandedIcon() != null)
									padding = ((TreeTable)table).getExpandedIcon().getIconWidth();
							}
							else if (table instanceof HierarchicalTable){
								if (((HierarchicalTable)table).getExpandedIcon() != null)
									padding = ((HierarchicalTable)table).getExpandedIcon().getIconWidth() + 8;
							}
							
							comp = tablePanel.getActualRenderer();
						}
						if (comp instanceof JLabel) {							
							JLabel cell = (JLabel) comp;
							Insets inset = cell.getInsets();
							if (inset != null)
								additionalSpace = inset.left + inset.right + 4;
							
							final FontMetrics metrics = SwingUtilities2.getFontMetrics(cell, cell.getFont());
							// For HTML labels the trimmed text of the rendered document is
							// measured, so markup tags add no width.
							final View view = (View) cell.getClientProperty(BasicHTML.propertyKey);
							String plainText = null;
							if (view != null) {
								final Document document = view.getDocument();
								plainText = document.getText(0, document.getLength()).trim();
							} else {
								plainText = cell.getText();
							}
							
							int columnWidth = 0;
							// A DfnFixedLengthColumn supplies its own text width instead of a
							// measured one. Example: padding 0, text 50 px and insets 1 and 1 give
							// 50+6=56; a 16 px icon with a 4 px gap brings it to 76.
							if (cell instanceof DfnFixedLengthColumn)
								columnWidth = padding + (((DfnFixedLengthColumn)cell).getColumnWidth() + additionalSpace);
							else
								columnWidth = padding + (metrics.stringWidth(plainText) + additionalSpace);
							if (cell.getIcon() != null)
								columnWidth += (cell.getIcon().getIconWidth()+cell.getIconTextGap());
							if (columnWidth > columnWidths[column])
								columnWidths[column] = columnWidth;
						}
						else if (comp instanceof JSlider) {
							// Slider cells get at least 65 px.
							columnWidths[column] = (columnWidths[column] > (65) ? columnWidths[column]
									: 65);
						} else if (comp instanceof JPanel) {
							// A panel whose EXCLUDE_WIDTH_ADJUSTMENT property is true pins the
							// column to its preferred width plus padding. This replaces even a
							// wider value from earlier rows, but only when the preferred width is
							// at most 500. Any other panel just raises the column to its preferred
							// width. A value that is not a Boolean fails the cast and counts as
							// false.
							final int WIDTH_FOR_COLUMN = 500;
							boolean isWidthMaintained=false;
							if(((JPanel)comp).getClientProperty(EXCLUDE_WIDTH_ADJUSTMENT)!=null){
								try{
								isWidthMaintained=(Boolean)((JPanel)comp).getClientProperty(EXCLUDE_WIDTH_ADJUSTMENT);
								}
								catch(Exception e){
									isWidthMaintained=false;
								}
							}
							
							if (isWidthMaintained){
								if(comp.getPreferredSize().width<=WIDTH_FOR_COLUMN)
									columnWidths[column] =  comp.getPreferredSize().width + additionalSpace;
							}else{
								if (comp.getPreferredSize().width > columnWidths[column]) {
									columnWidths[column] = comp.getPreferredSize().width;
								}
							}
						}
					 }
					
				} catch (Exception e) {
					// A failing cell is logged and the loop goes on with the next cell.
					DFNLogger.error(FeatureComponentStrategies.class,"[adjustColumnWidthsToFit()]",e); //$NON-NLS-1$
				}
				}
			}
		}
		
		// Only columns whose preferred width is already positive are given the computed width.
		for (int index=initialColumn;index<lastColumn;index++){
			if(table.getColumnModel().getColumn(index).getPreferredWidth()>0)
				table.getColumnModel().getColumn(index).setPreferredWidth(columnWidths[index]);
		}
		// Reinstalling the UI makes the table lay out and repaint with the new widths.
		table.updateUI();
	}

	/**
	 * Does its work only when the plugin sits in a JInternalFrame. The attached flag on a
	 * FocusableInternalFrame container is cleared in every case.
	 */
	public static void detach(final AbstractPlugin plugin) {
	try {
		final Container parentContainer = plugin.getParentContainer();
		if (parentContainer instanceof JInternalFrame) {

			Point parentLocation = null;
			// getLocationOnScreen throws when the frame is not showing. The DesktopFrame's stored
			// location is used instead, or the screen origin.
			try {
				parentLocation = parentContainer.getLocationOnScreen();
			}catch(Exception e) {
				if (plugin.getParentComponentObject() instanceof DesktopFrame) {
					DesktopFrame parentObject = (DesktopFrame)plugin.getParentComponentObject();
					parentLocation = new Point(parentObject.getLocationX(),parentObject.getLocationY());
				}
				else {
					parentLocation = new Point(0,0);
				}
			}

			parentContainer.remove(plugin);

			// An attachable plugin keeps the hidden internal frame for a later attach; otherwise
			// the frame is disposed and there is no way back.
			if (plugin.isAttachable()) {
				parentContainer.setVisible(false);
				plugin.setAttachedContainer(parentContainer);
			} else {    
				((JInternalFrame)parentContainer).dispose();
			}

			final JFrame frame = new JFrame();
			// Focusing the window selects this plugin. Losing focus clears the selection unless
			// the global search popup of the plugin's screen is showing, so using that popup keeps
			// the plugin selected.
			frame.addWindowFocusListener(new WindowFocusListener() {
				public void windowGainedFocus(WindowEvent e) {
					UIContext.getSharedInstance().setSelectedPlugin(plugin);
				}

				public void windowLostFocus(WindowEvent e) {
					int screenID = plugin.getScreenId();
					if (!GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenID).isShowing())
						UIContext.getSharedInstance().setSelectedPlugin(null);
				}

			});

			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			// Closing the window also runs the hidden internal frame's default close action, so a
			// detached attachable plugin closes as it would when docked.
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent event) {
					try {
						if(plugin.isAttachable() && plugin.getAttachedContainer() instanceof JInternalFrame) {									
							((JInternalFrame)plugin.getAttachedContainer()).doDefaultCloseAction();
						}
					} catch(Exception e) {
						DFNLogger.error(FeatureComponentStrategies.class,"Error - detach",e); //$NON-NLS-1$
					}
				}
			});

			// Without a module image a blank 1x1 image is used as the window icon.
			if (plugin.getModuleImageIcon().getImage() == null)
				frame.setIconImage(new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB_PRE));
			else 
				frame.setIconImage(plugin.getModuleImageIcon().getImage());

			// The title comes from the workspace component's name, then the plugin title, then the
			// localized name of the registered plugin.
			WorkSpaceComponent comp = com.fenmetor.pro.workspace.WorkspaceContext.getPlugin(plugin.getPluginId());
			String windowTitle = null;
			if (comp != null) {
				windowTitle = comp.getName();
			}
			if(SharedMethods.isNullOrEmptyString(windowTitle))
			{
				windowTitle =(plugin.getTitle() != null && !plugin.getTitle().equals(""))
				? plugin.getTitle()
					: Language.getString(PluginContext.getPluginContext().getPlugin(plugin.getId()).getLanguageID());
			}
			frame.setTitle(windowTitle);
			
			frame.getContentPane().add(plugin, BorderLayout.CENTER);
			// Only the size is kept in the end; the location, relative to the desktop, is replaced
			// by the screen location below when one was found.
			frame.setBounds(parentContainer.getBounds());
			plugin.setParentContainer(frame);

			// The feature panel goes into the JTattoo root pane title bar. If the UI is not a
			// BaseRootPaneUI, the cast fails and detach ends in the outer handler before the
			// window is shown.
			if (plugin.getFeatureComponent().getFeaturePanel() != null)
				((BaseRootPaneUI)frame.getRootPane().getUI()).getTitlePane().setCustomizedTitlePanel(plugin.getFeatureComponent().getFeaturePanel());		

			frame.applyComponentOrientation(parentContainer.getComponentOrientation());

			if(parentLocation!=null) {
				frame.setLocation(parentLocation);
				
			}
			frame.setVisible(true);
			// The screen toolbar is hidden while detached; attach shows it again.
			UIContext.getSharedInstance().hideToolbar(plugin.getScreenId());

			if (plugin.getParentComponentObject() instanceof DesktopFrame) {
				((DesktopFrame)plugin.getParentComponentObject()).setMode(1);
			}

			// Bringing the window to the front is queued so it runs after the events caused by
			// showing it.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					frame.toFront();
					frame.repaint();
				}
			});


		} 

		plugin.getDetachMenu();

		plugin.setActiveOnRoot(true);
		
		if(plugin.getAttachedContainer() instanceof FocusableInternalFrame) {
			((FocusableInternalFrame)plugin.getAttachedContainer()).setAttached(false);
		}

		} catch (Exception e) {
			DFNLogger.error(FeatureComponentStrategies.class,"Error - detach",e); //$NON-NLS-1$
		}

	}

	/**
	 * Does its work only when the plugin lives in a detached JFrame. The JFrame is disposed even
	 * when there is no internal frame to return to, and the plugin is then not re-added.
	 */
	public static void attach(AbstractPlugin plugin) {
		try {
			if (plugin.getParentContainer() instanceof JFrame) {
				final JFrame parentFrame = (JFrame) plugin.getParentContainer();
				if (plugin.getAttachedContainer() != null && plugin.getAttachedContainer() instanceof JInternalFrame ) {
					final JInternalFrame parentInternalFrame = (JInternalFrame) plugin.getAttachedContainer();

					plugin.getAttachedContainer().add(plugin);
					try{
						// If the screen's main frame is iconified it is maximized, so the docked
						// frame can be seen.
						Frame activeFrame = UIContext.getSharedInstance().getFrameInScreen(plugin.getScreenId());
						int states = activeFrame.getExtendedState();
						if((states&JFrame.ICONIFIED)==JFrame.ICONIFIED)
							activeFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
					}catch(Exception e){
						DFNLogger.error(FeatureComponentStrategies.class,"",e); //$NON-NLS-1$
					}
					// The window's screen location is turned into desktop coordinates and clamped.
					// Negatives become 0, and a point within 20 px of the right or bottom edge
					// moves to 100 px from it. On a 1000 px wide desktop, x 990 becomes 900.
					Point loc = parentFrame.getLocation();

					SwingUtilities.convertPointFromScreen(loc, parentInternalFrame.getDesktopPane());
					if(loc.x < 0)
						loc.x = 0;
					if(loc.y < 0)
						loc.y = 0;

					if(loc.x + 20 > parentInternalFrame.getDesktopPane().getWidth())
						loc.x = parentInternalFrame.getDesktopPane().getWidth()-100;
					if(loc.y + 20 > parentInternalFrame.getDesktopPane().getHeight())
						loc.y = parentInternalFrame.getDesktopPane().getHeight()-100;

					parentInternalFrame.setLocation(loc);
					parentInternalFrame.setSize(parentFrame.getSize());
					// Unlike detach, the workspace component name is not used for this title.
					String windowTitle = (plugin.getTitle() != null && !plugin.getTitle().equals(""))
					                     ? plugin.getTitle()
					                    		 : Language.getString(PluginContext.getPluginContext().getPlugin(plugin.getId()).getLanguageID());
					parentInternalFrame.setTitle(windowTitle);
					plugin.getAttachedContainer().setVisible(true);

					UIContext.getSharedInstance().showToolbar(plugin.getScreenId());

					// The parent container is restored to the internal frame, undoing what detach
					// set.
					plugin.setParentContainer(plugin.getAttachedContainer());

					if (plugin.getFeatureComponent().getFeaturePanel() != null)
						((BaseInternalFrameTitlePane)((BasicInternalFrameUI)((JInternalFrame)plugin.getAttachedContainer())
								.getUI()).getNorthPane()).setCustomizedTitlePanel(plugin.getFeatureComponent().getFeaturePanel());	
				}

				// The detached window is disposed once the plugin is back in its internal frame.
				parentFrame.dispose();

				if (plugin.getParentComponentObject() instanceof DesktopFrame) {
					((DesktopFrame)plugin.getParentComponentObject()).setMode(0);
				}
			}

			plugin.getAttachMenu();

			if(plugin.getAttachedContainer() instanceof FocusableInternalFrame) {
				((FocusableInternalFrame)plugin.getAttachedContainer()).setAttached(true);
			}

		} catch (Exception e) {
			DFNLogger.error(FeatureComponentStrategies.class,"Error - attach",e); //$NON-NLS-1$
		}
	}

	/**
	 * Failures while saving are only logged.
	 */
	public static void setAsDefault(AbstractPlugin plugin) {
		try {
			plugin.saveDefaultComponent();
		} catch (Exception e) {
			DFNLogger.error(FeatureComponentStrategies.class,"Error - set as default",e); //$NON-NLS-1$
		}
	}

	public static void changeLayer(AbstractPlugin plugin) {
		plugin.changeLayer();
	}

	/**
	 * Returns the plugin's horizontal flag as read after the change.
	 */
	public static boolean changeOrientation(AbstractPlugin plugin) {
		plugin.changeOrientation(true);
		return plugin.isOrientationHorizontal();
	}
	
	/**
	 * Renderer panel client property read by adjustColumnWidthsToFit; Boolean true pins the column
	 * to the panel's preferred width.
	 */
	public static final String EXCLUDE_WIDTH_ADJUSTMENT  = "excludeWidthAdjustment";

}
