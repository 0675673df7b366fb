/*
 * Handles drag-and-drop and clipboard export for the watchlist tree table, working through the
 * host mediator's table, panel and model. A drag builds a WatchlistRowsTransferable holding the
 * topmost selected movable rows, with text and an image from CopyWatchlistAction, and publishes
 * the dragged stock rows and columns through getSharedInstance(). A drop is sorted by the
 * representation class of its first flavor. A symbol-tree node is forwarded as a string to the
 * parent plugin, and a navigator node opens a workspace or menu component. Anything else is a row
 * move: canImport rejects loops and bad targets, and moveRows removes the rows from the model and
 * re-adds them under the resolved drop node.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.SymbolTreeNodeObject;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.dfntable.DfnTransferable;
import com.fenmetor.pro.ui.watchlist.actions.CopyWatchlistAction;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.ITreeTableModel;
import com.jidesoft.grid.Node;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

public class WatchlistTransferHandler extends SymbolTransferHandler {
	private static final long serialVersionUID = 782232536379799089L;

	/**
	 * Source of the watchlist table, panel and model, and passed to CopyWatchlistAction to build
	 * the text and image forms.
	 */
	private WatchlistMediator host;

	boolean dropPending = false;

	/**
	 * Joins the symbol keys of the selected stock rows with newlines, so selecting stocks A and B
	 * gives "A\nB"; non-stock rows are skipped. Any other component yields an empty string. An
	 * exception is logged and null is returned, and createTransferable then skips publishing drag
	 * rows and columns.
	 */
	@Override
	protected String exportString(JComponent p_c) {

		String strExportedSymbols = "";

		try {
			if (p_c instanceof WatchlistTable) {
				WatchlistTable wt = (WatchlistTable) p_c;
				int[] lastSelections = wt.getSelectedRows();
				for (int i : lastSelections) {

					Row row = wt.getRowAt(i);
					if (!(row instanceof WatchlistRow)) {
						continue;
					}
					WatchlistRow wr = (WatchlistRow) row;
					if (!wr.isStock()) {
						continue;
					}
					String internalsymbol = wr.getStock().getSymbolKey();

					// The newline is placed only between symbols, so the result has no leading or
					// trailing separator.
					if (strExportedSymbols.length() > 0) {
						strExportedSymbols += "\n" + internalsymbol;
					} else {
						strExportedSymbols = internalsymbol;
					}
				}
			}
			return strExportedSymbols;
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
		return null;
	}

	@Override
	protected void importString(JComponent p_c, String p_content) {
		super.importString(p_c, p_content);
	}

	public WatchlistTransferHandler(WatchlistMediator p_host) {
		host = p_host;
	}

	/**
	 * Dragging is enabled, as a move only, just for a WatchlistTable that wraps a sortable
	 * tree-table model.
	 */
	@Override
	public int getSourceActions(JComponent p_c) {
		if (p_c instanceof WatchlistTable && ((WatchlistTable) p_c).getEnclosedSortableTreeTableModel() != null)
			return MOVE;
		return NONE;
	}

	/**
	 * Scans the box from the first selected row and column to the highest selected indices and
	 * emits only the cells that are actually selected. Cells on one row are separated by tabs and
	 * a row change inserts a newline, with nothing before the first cell. For example, selected
	 * cells (0,0)="a", (0,1)="b" and (1,0)="c" give "a\tb\nc"; null values become empty strings.
	 */
	private final String getSelectedCellsText(WatchlistTable p_table) {
		StringBuilder sbAllValues = new StringBuilder("");
		int minRow = p_table.getSelectedRow();
		int maxRow = p_table.getSelectionModel().getMaxSelectionIndex();

		int minCol = p_table.getSelectedColumn();
		int maxCol = p_table.getColumnModel().getSelectionModel().getMaxSelectionIndex();

		int lastRowIndex = -1;
		for (int i = minRow; i <= maxRow; i++) {

			for (int j = minCol; j <= maxCol; j++) {

				if (p_table.isCellSelected(i, j)) {
					String sep = "\t";
					if (lastRowIndex != -1 && lastRowIndex != i) { // change the line
						sep = "\n";
					} else if (lastRowIndex == -1) {
						sep = "";
					}
					lastRowIndex = i;

					Object valueObj = p_table.getValueAt(i, j);
					String value = "";
					if (valueObj != null)
						value = valueObj.toString();

					sbAllValues.append(sep).append(value);
				}
			}
		}

		return sbAllValues.toString();
	}

	/**
	 * Only tree tables produce a transferable; other components get null, so no drag starts.
	 */
	@Override
	protected Transferable createTransferable(JComponent p_c) {
		if (p_c instanceof TreeTable) {
			WatchlistTable wt = (WatchlistTable) p_c;
			int[] lastSelections = wt.getSelectedRows();
			ArrayList<Integer> al = new ArrayList<Integer>(10);
			List<Row> transferredRows = new ArrayList<Row>(lastSelections.length);
			// A row whose parent is also selected is marked as not top-level, so only the topmost
			// selected row of a branch is carried and its children travel with it.
			for (int i : lastSelections) {
				WatchlistRow sr = (WatchlistRow) wt.getRowAt(i);

				boolean lastItem = true;
				for (int j : lastSelections) {
					if (sr.getParent() == wt.getRowAt(j)) {
						lastItem = false;
						break;
					}
				}

				// Stock view indices are recorded for the shared drag rows even when the row
				// itself is left out of the transferred list.
				if (sr.isStock())
					al.add(Integer.valueOf(i));

				// Panels, leaf rows and rows with a selected parent are excluded from the list
				// that moveRows will re-parent.
				if (sr.isPanel() || sr instanceof WatchlistLeafRow || !lastItem)
					continue;

				transferredRows.add(sr);
			}

			WatchlistRowsTransferable wtf = new WatchlistRowsTransferable(transferredRows);
			// The copy action renders the current selection; only its image is used here, while
			// the text comes from exportString.
			DfnTransferable copyTransferable = new CopyWatchlistAction(host, false).getTransferable();
			try {
				String txt = exportString(wt);
				if (txt != null) {
					int[] dragRows = new int[al.size()];
					for (int i = 0; i < dragRows.length; i++) {
						dragRows[i] = al.get(i).intValue();
					}
					getSharedInstance().setDragRows(dragRows);

					// Drag columns are every column with a positive width, or, with cell selection
					// enabled, only those selected in the first selected row; for example, visible
					// columns 0 to 2 with cells 1 and 2 selected give {1,2}.
					boolean selectColumns = wt.getCellSelectionEnabled();
					int row = wt.getSelectedRow();
					ArrayList<Integer> colList = new ArrayList<Integer>();
					for (int j = 0; j < wt.getColumnCount(); j++) {
						if (wt.getColumnModel().getColumn(j).getWidth() <= 0) {
							continue;
						}
						if (!selectColumns || wt.isCellSelected(row, j)) {
							colList.add(Integer.valueOf(j));
						}
					}
					int[] dragColumns = new int[colList.size()];
					for (int j = 0; j < colList.size(); j++) {
						dragColumns[j] = colList.get(j).intValue();
					}
					getSharedInstance().setDragColumns(dragColumns);
				}
				wtf.setStringContent(txt);
				// If reading the image throws, the error is logged and the transferable is still
				// returned with the rows and any text already set.
				wtf.setImageContent(copyTransferable.getTransferData(DataFlavor.imageFlavor));
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			}

			return wtf;
		}
		return null;
	}

	@Override
	public void exportDone(JComponent p_c, Transferable p_t, int p_action) {
	}

	/**
	 * Accepts only when some flavor is the rows flavor or represents a NavigatorTreeNodeObject,
	 * and the target is a tree table.
	 */
	@Override
	public boolean canImport(JComponent p_c, DataFlavor[] p_dfs) {
		boolean isWatchlistFlavor = false;

		for (DataFlavor df : p_dfs) {
			if (WatchlistRowsTransferable.rowsFlavor.equals(df)
					|| df.getRepresentationClass().equals(NavigatorTreeNodeObject.class)) {
				isWatchlistFlavor = true;
				break;
			}
		}

		if (!isWatchlistFlavor || !(p_c instanceof TreeTable)) // this will
																// happen when
																// some other
																// data is
																// selected
																// other than a
																// DFNTable
			return false;

		return true;
	}

	/**
	 * The first flavor alone decides the navigator and symbol-tree cases; every other drop must
	 * pass the row checks below.
	 */
	@Override
	public boolean canImport(TransferHandler.TransferSupport info) {
		DataFlavor[] dfs = info.getDataFlavors();
		Class<?> cl = dfs[0].getRepresentationClass();

		// Navigator nodes are accepted on any part of the component without further checks.
		if (cl.equals(NavigatorTreeNodeObject.class)) {
			return true;
		}

		// Symbol-tree drags are accepted only when a string flavor is also offered, because
		// importData reads the symbols as a string.
		if (info.getDataFlavors()[0].getRepresentationClass().equals(SymbolTreeNodeObject.class)) {
			for (DataFlavor df : info.getDataFlavors()) {
				if (DataFlavor.stringFlavor.equals(df))
					return true;
			}
			return false;
		}

		Component comp = info.getComponent();
		if (comp instanceof TreeTable && canImport((JComponent) comp, info.getDataFlavors())) {
			// Only MOVE or COPY drops are evaluated; a paste or a drag that is not a drop falls
			// through to false.
			if (info.isDrop() && (info.getDropAction() == MOVE || info.getDropAction() == COPY)) {
				JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
				int index = dl.getRow();
				boolean insert = dl.isInsertRow();
				try {
					// A transferable without the rows flavor throws UnsupportedFlavorException,
					// which ends in false.
					@SuppressWarnings("unchecked")
					List<Row> sr = (List<Row>) info.getTransferable()
							.getTransferData(WatchlistRowsTransferable.rowsFlavor);
					SortableTreeTableModel treeModel = ((WatchlistTable) comp).getEnclosedSortableTreeTableModel();
					Row dropRow = ((WatchlistTable) comp).getRowAt(index);
					if (dropRow != null) {
						WatchlistRow wr = (WatchlistRow) dropRow;
						Expandable parent = wr.getParent();
						WatchlistRow parentWr = null;
						if (parent instanceof WatchlistRow) {
							parentWr = (WatchlistRow) parent;
						}

						// A group header cannot be dropped onto a row whose parent is itself a
						// group header, which keeps group headers from nesting.
						if (parentWr != null) {
							for (Row r : sr) {
								WatchlistRow srow = ((WatchlistRow) r);
								if (srow.isGroupHeader() && parentWr.isGroupHeader()) {
									return false;
								}
							}
						}

						// Together with the next check, this means a drop onto an existing row is
						// allowed only when that row is a stock.
						if (!wr.isStock() && !wr.isPanel())
							return false;

						if (wr.isPanel())
							return false;
					}
					// The drop node is resolved the same way moveRows will resolve it, so the loop
					// check matches the actual move.
					Node dropNode = resolveDropNode((ITreeTableModel<Row>) treeModel, index, insert);

					// Check for Loop: The node to be dropped into can not be a
					// child of the container node
					for (Row r : sr) {
						if (!canMoveRowTo((ITreeTableModel<Row>) treeModel, dropNode, r))
							return false;
					}

					return true;

				} catch (UnsupportedFlavorException e) {
					return false;
				} catch (IOException e) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Rejects a move into the row itself or into any node beneath it, and requires that the model
	 * root is a Node.
	 */
	private final boolean canMoveRowTo(ITreeTableModel<Row> model, Node moveToNode, Row r) {
		return r != moveToNode && !isDescendantOf(r, moveToNode) && (model.getRoot() instanceof Node);
	}

	/**
	 * For tree tables, the clipboard receives text and an image from CopyWatchlistAction with null
	 * rows, and the ownership callback ignores losing the clipboard.
	 */
	@Override
	public void exportToClipboard(JComponent comp, Clipboard clip, int action) {

		if (comp instanceof TreeTable) {
			DfnTransferable copyTransferable = new CopyWatchlistAction(host, false).getTransferable();

			WatchlistRowsTransferable wtf = new WatchlistRowsTransferable(null);
			try {
				String txtData = (String) copyTransferable.getTransferData(DataFlavor.stringFlavor);
				wtf.setStringContent(txtData);
				wtf.setImageContent(copyTransferable.getTransferData(DataFlavor.imageFlavor));
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			}
			clip.setContents(wtf, new ClipboardOwner() {

				@Override
				public void lostOwnership(Clipboard p_clipboard, Transferable p_contents) {

				}
			});
		}
		// super.exportToClipboard runs for every component, tree table or not, after the contents
		// above are set.
		super.exportToClipboard(comp, clip, action);
	}

	/**
	 * Stores the enclosing plugin in the inherited target field and passes it the symbol string
	 * with the component; nothing happens when no parent plugin is found.
	 */
	private final void sendSymbolToParentPlugin(JComponent p_c, String symbolsString) {
		target = SharedMethods.getParentPlugin(p_c);
		if (target != null) {
			target.setSymbolDragDropString(symbolsString, p_c);
		}
	}

	/**
	 * Dispatches on the representation class of the first flavor in the same order as canImport:
	 * symbol-tree nodes, then navigator nodes, then row moves.
	 */
	@Override
	public boolean importData(TransferHandler.TransferSupport info) {
		String data;
		Component comp = info.getComponent();

		// The symbols are sent to the parent plugin of the watchlist panel, not of the drop
		// component.
		if (info.getDataFlavors()[0].getRepresentationClass().equals(SymbolTreeNodeObject.class)) {
			try {
				data = (String) info.getTransferable().getTransferData(DataFlavor.stringFlavor);
				sendSymbolToParentPlugin(host.getWatchlistPanel(), data);
				return true;
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
		}

		// The node is read through the transferable's own first flavor, not the flavor reported by
		// the drop support.
		if (info.getDataFlavors()[0].getRepresentationClass().equals(NavigatorTreeNodeObject.class)) {

			Object idData = null;
			try {
				idData = info.getTransferable()
						.getTransferData(info.getTransferable().getTransferDataFlavors()[0]);
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
			NavigatorTreeNodeObject widgetTreeNode = (NavigatorTreeNodeObject) idData;
			int id = -1;

			AbstractPlugin flexWatch = SharedMethods.getParentPlugin(comp);

			WorkspaceContainer wc = WorkspaceContext
					.getWorkspaceContainer(flexWatch.getComponentObject().getContainerId());
			// A non-folder node with a numeric id adds that workspace unless the id is this
			// plugin, this container or one of the container's ancestors, which keeps a workspace
			// from being nested into itself. A non-numeric id leaves id at -1.
			if (!widgetTreeNode.getType().equals("FOLDER")) {
				try {
					id = Integer.valueOf(widgetTreeNode.getId());

					if (id != flexWatch.getPluginId() && id != wc.getId()
							&& !WorkspaceContext.isAncestorOf(id, wc.getId())) {
						wc.addWorkspace(id, false);
					}
				} catch (NumberFormatException e) {
					id = -1;
				}
			}

			// Folders and non-numeric ids reach this branch; a numeric id that was handled above
			// skips it, even when the workspace was not added.
			if (id == -1 && widgetTreeNode != null) {
				String menuName = widgetTreeNode.getType();
				String linkedPanel = widgetTreeNode.getId();
				int x = 1;
				int y = 1;
				// A flex-sheet node whose id is not the kind name carries a size such as "3,2",
				// giving x=3 and y=2. With fewer than two tokens the size stays 1x1. Other nodes
				// use their id as the menu action with 1x1.
				if (menuName.equals(ComponentKind.FLEX_SHEET.name())
						&& !linkedPanel.equals(ComponentKind.FLEX_SHEET.name())) {
					StringTokenizer st = new StringTokenizer(linkedPanel, ",");
					if (st.countTokens() > 1) {
						x = Integer.valueOf(st.nextToken());
						y = Integer.valueOf(st.nextToken());
					}
					wc.menuActionPerformed(menuName, x, y);
				} else {
					wc.menuActionPerformed(linkedPanel, x, y);
				}
			}
			return true;
		}

		try {
			if (!(info.getDropAction() == MOVE || info.getDropAction() == COPY)
					|| !(comp instanceof TreeTable)) {
				return false;
			}

			JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
			int index = dl.getRow();
			boolean insert = dl.isInsertRow();

			// A DfnTransferable from another drag source first has its text imported as symbols
			// into the panel, with failures only logged. The row move is still attempted
			// afterwards.
			if (info.getTransferable() instanceof DfnTransferable) {
				DfnTransferable dfnIt = (DfnTransferable) info.getTransferable();
				if (dfnIt.getDragSource() != host.getWatchlistTable()) {
					try {
						data = (String) dfnIt.getTransferData(DataFlavor.stringFlavor);
						importString(host.getWatchlistPanel(), data);
					} catch (UnsupportedFlavorException e) {
						DFNLogger.error(getClass(), "", e);
					} catch (IOException e) {
						DFNLogger.error(getClass(), "", e);
					}
				}
			}
			return moveRows((WatchlistTable) comp, info.getTransferable(), index, insert);
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/**
	 * Re-parents the dragged rows at the drop position and returns false only when no expandable
	 * drop node is found or the rows flavor cannot be read.
	 */
	private final boolean moveRows(WatchlistTable p_table, Transferable p_transferable,
			int p_index, boolean p_insert) {

		@SuppressWarnings("unchecked")
		List<Row> sr;
		// Unsorting first makes view order match model order, so the view-to-model index
		// conversion below and the child positions agree.
		try {
			((SortableTable) p_table.getTable()).unsort();
			// The list is copied because the local object-reference flavor hands over the
			// transferable's own list, and loop filtering removes entries from this copy.
			sr = new ArrayList<Row>((List<Row>) p_transferable.getTransferData(WatchlistRowsTransferable.rowsFlavor));

			// Convert the view row index to the row index of the underlying model
			int index = TableModelWrapperUtils.getActualRowAt(p_table.getModel(), p_index);

			SortableTreeTableModel treeModel = p_table.getEnclosedSortableTreeTableModel();
			TreeTableModel ttm = host.getWatchlistModel();

			Node dropNode = resolveDropNode((ITreeTableModel<Row>) treeModel, index, p_insert);

			// A null result from a failed resolveDropNode also stops the move here.
			if (!(dropNode instanceof Expandable))
				return false;

			Expandable expandable = (Expandable) dropNode;

			int childCount = expandable.getChildrenCount();

			// When inserting between rows, the target position is the index of the row at the drop
			// point among the drop node's children; if that row is not a direct child, the rows
			// are appended at the end.
			if (p_insert && index >= 0 && index < ttm.getRowCount()) {
				int newIndex = expandable.getChildIndex(ttm.getRowAt(index));
				if (newIndex != -1)
					childCount = newIndex;
			} else if (p_insert && index >= 0 && index == ttm.getRowCount()) {
				childCount--;
			}

			// Check for Loop: The node to be dropped into can not be a child of the container node
			Iterator<Row> iter = sr.iterator();
			// Rows that would land inside themselves are dropped from the copy and are not moved.
			while (iter.hasNext()) {
				if (!canMoveRowTo((ITreeTableModel<Row>) treeModel, expandable, iter.next()))
					iter.remove();
			}

			// Count the moved rows that sit before the target position in the same parent
			int movedBefore = 0;
			// Removing moved rows that sit earlier under the same parent shifts the target up. For
			// children [A,B,C,D] with B dropped at position 3, movedBefore is 1, so B is inserted
			// at 2 into [A,C,D], giving [A,C,B,D].
			for (Row wr : sr) {
				int childIndex = expandable.getChildIndex(wr);
				if (childIndex != -1 && childIndex < childCount)
					movedBefore++;
			}

			// First remove the rows from the model
			for (Row wr : sr) {
				ttm.removeRow((WatchlistRow) wr);
			}

			// Next add in the tree
			childCount = childCount - movedBefore;

			for (Row wr : sr) {
				try {
					// Consecutive positions keep the dragged order. A row that fails to insert is
					// skipped without advancing the position.
					expandable.addChild(childCount, (WatchlistRow) wr);
					childCount++;
				} catch (Exception e) {
					continue;
				}
			}

		} catch (UnsupportedFlavorException e) {
			return false;
		} catch (IOException e) {
			return false;
		}

		// True is returned even when the loop check filtered out every row.
		return true;
	}

	/**
	 * Recursively removes a row's children from the model's row list, going down as many levels as
	 * depth allows; a depth of 0 removes nothing.
	 */
	@SuppressWarnings("unused")
	private final void removeChildRows(WatchlistRow wr, WatchlistTable wt, int depth) {
		if (depth > 0 && wr != null && wr.getChildren() != null) {
			for (WatchlistRow r : wr.getChildren()) {
				wt.getWatchlistModel().getRows().remove(r);
				removeChildRows(r, wt, depth - 1);
			}
		}
	}

	/**
	 * For a row inside the model range, the drop node is that row, or its parent for an insert, so
	 * the dropped rows become its siblings. An out-of-range index such as -1 or the row count
	 * gives the root. An exception is logged and null is returned.
	 */
	private final Node resolveDropNode(ITreeTableModel<Row> p_treeModel, int p_index, boolean p_insert) {

		Node dropNode = null;
		try {
			// The model is cast to TableModel only to read its row count.
			if (p_index >= 0 && p_index < ((TableModel) p_treeModel).getRowCount()) {
				dropNode = p_treeModel.getRowAt(p_index);
				if (p_insert) {
					dropNode = dropNode.getParent();
				}
			} else {
				dropNode = (Node) p_treeModel.getRoot();
			}
		}
		catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}

		return dropNode;
	}

	/**
	 * Keeps only rows that have no ancestor in the list, whatever the order. For [S, G] where G is
	 * S's parent, S is added, then G evicts it, giving [G].
	 */
	@SuppressWarnings("unused")
	private final List<Row> filterTopLevelRows(ITreeTableModel<? extends Row> model, int[] rows) {
		List<Row> topLevelRows = new ArrayList<Row>();
		for (int t : rows) {
			Row topRow = model.getRowAt(t);

			boolean skip = false;
			Iterator<Row> iter = topLevelRows.iterator();
			while (iter.hasNext()) {
				Row ir = iter.next();
				if (isDescendantOf(ir, topRow)) {
					skip = true;
					break;
				} else if (isDescendantOf(topRow, ir)) {
					iter.remove();
				}
			}
			if (!skip) {
				topLevelRows.add(topRow);
			}
		}

		return topLevelRows;
	}

	/**
	 * Returns true when childRow appears among parentRef's ancestors, climbing one getParent per
	 * recursive call. For root > G > S, isDescendantOf(G, S) is true and isDescendantOf(S, G) is
	 * false. The loop runs at most once, since both branches return.
	 */
	private final boolean isDescendantOf(Node childRow, Node parentRef) {
		while (parentRef != null) {
			Expandable parent = parentRef.getParent();
			if (parent == childRow) {
				return true;
			} else {
				return isDescendantOf(childRow, parent);
			}
		}
		return false;
	}
}
