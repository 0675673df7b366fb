/*
 * Shows a modal dialog where the user moves a table's columns between a hidden list and a visible
 * list, then hands the chosen layout back to the table. The constructor sorts the table's column
 * names into visible, hidden and fixed vectors, builds the lists on those vectors and shows the
 * dialog. The buttons and double-clicks move selected names between the vectors. On OK the hidden
 * names become a bit mask with one bit per column, which is passed with the visible order to
 * adjustColumns before applyChanges.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.timeandsalessummary.TimeAndSalesSummaryUI;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jtattoo.border.JTBorderFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PFTableCustomizer extends JDialog implements ActionListener, MouseListener, KeyListener {
    private CustomizableTable table;
    private JButton okButton;
    private JButton cancelButton;
    private JButton sendToRightButton;
    private JButton sendToLeftButton;

    /**
     * The JLists are built on these vectors, so edits here appear after updateUI; visibleColumns
     * is a raw Vector, so items read from it must be turned into strings.
     */
    private Vector visibleColumns = new Vector();
    private Vector<String> hiddenColumns = new Vector<String>();
    /**
     * Used only in the empty-layout check in saveColumnLayout; fixed columns are never shown in
     * either list.
     */
    private Vector fixedColumns = new Vector();
    private JList visibleList;
    private JList hiddenList;

    private JTextArea textArea;


    public PFTableCustomizer(CustomizableTable table1) {
        super(UIContext.getFrame());
        this.setModal(true);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        this.table = table1;
        // Must run before initComponents, because the lists are built from the filled vectors.
        loadColumns();
        // initComponents ends by showing the modal dialog, so the constructor does not return
        // until the dialog is hidden.
        initComponents();
    }

    /*
       This method is responsible for retrieving the table columns
       and splitting them into visible, hidden and fixed lists.
    */
    private final void loadColumns() {
        // The cast fails with a ClassCastException for any table that is not a
        // TimeAndSalesSummaryUI.
        DfnColumnObject[] sym = ((TimeAndSalesSummaryUI) table).getTableObject().getColumns();
        String columnName;

        for (int i = 0; i < sym.length; i++) {
            // A nonzero fixed flag puts the column in the fixed list whatever its size; otherwise
            // size 0 means hidden, and permanently hidden columns are left out of every list.
            if (sym[i].getFixed() == 0) {

                if (sym[i].getColumnSize() == 0) {
                    if (!sym[i].isPermanentHidden()) {
                        columnName = Language.getString(sym[i].getColumnNameID());
                        if (columnName.contains("\u001d")) {
                            columnName = columnName.replace("\u001d", "-");
                        }
                        hiddenColumns.add(columnName);
                    }
                } else {
                    columnName = Language.getString(sym[i].getColumnNameID());
                    if (columnName.contains("\u001d")) {
                        columnName = columnName.replace("\u001d", "-");
                    }
                    visibleColumns.add(columnName);
                }

            } else {
                columnName = Language.getString(sym[i].getColumnNameID());
                if (columnName.contains("\u001d")) {
                    columnName = columnName.replace("\u001d", "-");
                }
                fixedColumns.add(columnName);
            }
        }
    }

    private final void initComponents() {
        Dimension screenSize;

        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(460, 600);
        // Offsets are taken from screen centre; pack() in showPopup later replaces this size with
        // the preferred size.
        this.setLocation((int) screenSize.getWidth() / 2 - 230, (int) screenSize.getHeight() / 2 - 200);
        this.setResizable(false);

        okButton = new JButton(Language.getString("OK"));
        cancelButton = new JButton(Language.getString("CANCEL"));
        sendToRightButton = new JButton(Language.getString("SEND_TO_RIGHT"));
        sendToLeftButton = new JButton(Language.getString("SEND_TO_LEFT"));

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        sendToRightButton.addActionListener(this);
        sendToLeftButton.addActionListener(this);

        okButton.setPreferredSize(new Dimension(80, 25));
        cancelButton.setPreferredSize(new Dimension(80, 25));

        JPanel pNorth = new JPanel();
        JPanel pCenter = new JPanel();
        JPanel pCenterMiddle = new JPanel(new BorderLayout());
        // The growing outer columns centre the two buttons, which sit in columns 2 and 4.
        JPanel pSouth = new JPanel(new FormLayout("1dlu:grow,fill:pref,2dlu,fill:pref,1dlu:grow", "fill:pref"));
        pSouth.setBackground(Theme.getColor("PD_BG_BOTTOM_COLOR"));
        JPanel southPanel = new JPanel(new FormLayout("fill:pref:grow", "2dlu,fill:pref,2dlu"));
        southPanel.setBackground(Theme.getColor("PD_BG_BOTTOM_COLOR"));

        visibleList = new JList(visibleColumns);
        // Only the hidden list is sorted; the visible list keeps table order, because that order
        // is passed to adjustColumns.
        Collections.sort(hiddenColumns);
        hiddenList = new JList(hiddenColumns);
        // rightPanel holds the visible list and selectedPanel the hidden list.
        JScrollPane rightPanel = new JScrollPane(visibleList);
        JScrollPane selectedPanel = new JScrollPane(hiddenList);
        visibleList.setBackground(Theme.getColor("PD_COLOR_PNL_BG_COLOR"));
        hiddenList.setBackground(Theme.getColor("PD_COLOR_PNL_BG_COLOR"));
        rightPanel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("CCT_TC_SELECTED_SYMBOLS")));
        selectedPanel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("CCT_TC_UNSELECTED_SYMBOLS")));
        rightPanel.setPreferredSize(new Dimension(200, 300));
        selectedPanel.setPreferredSize(new Dimension(200, 300));

        visibleList.addMouseListener(this);
        hiddenList.addMouseListener(this);

        pCenterMiddle.add(sendToRightButton, BorderLayout.NORTH);
        pCenterMiddle.add(sendToLeftButton, BorderLayout.SOUTH);

        // pCenter keeps JPanel's default flow layout, so the parts are placed in the order added:
        // hidden list, move buttons, visible list.
        pCenter.add(selectedPanel, BorderLayout.BEFORE_LINE_BEGINS);
        pCenter.add(pCenterMiddle, BorderLayout.CENTER);
        pCenter.add(rightPanel, BorderLayout.AFTER_LINE_ENDS);

        selectedPanel.setOpaque(false);
        pCenterMiddle.setOpaque(false);
        rightPanel.setOpaque(false);

        pSouth.add(okButton, CC.xy(2, 1));
        pSouth.add(cancelButton, CC.xy(4, 1));
        southPanel.add(pSouth, CC.xy(1, 2));

        textArea = new JTextArea();
        textArea.setPreferredSize(new Dimension(100, 20));
        textArea.addKeyListener(this);

        pNorth.add(textArea, BorderLayout.WEST);

        this.getContentPane().add(pCenter,BorderLayout.CENTER);
        this.getContentPane().add(southPanel,BorderLayout.SOUTH);

        GUISettings.applyOrientation(this);


        showPopup();
    }

    public void showPopup() {
        this.pack();
        this.setVisible(true);
    }

    /* This method is responsible for mapping
       user selection on the list box into its underlying arrays.
    */
    private final void addSelected() {
        // Indices come in ascending order; the chosen names are appended to the end of the visible
        // list.
        int[] visSelIndex = hiddenList.getSelectedIndices();
        if (visSelIndex.length >= 0) {
            for (int i = 0; i < visSelIndex.length; i++) {
                visibleColumns.addElement(hiddenColumns.elementAt(visSelIndex[i]));
            }
            for (int i = 0; i < visSelIndex.length; i++) {
                // Each earlier removal shifts later items left by one, so i is subtracted;
                // selected indices 1 and 3 remove index 1, then index 2.
                hiddenColumns.removeElementAt(visSelIndex[i] - i);
            }

        }
        // Re-sorting keeps the hidden list alphabetical after items are moved in or out.
        Collections.sort(hiddenColumns);
        visibleList.updateUI();
        hiddenList.updateUI();
    }

    private final void removeSelected() {
        int[] hdnSelIndex = visibleList.getSelectedIndices();
        if (hdnSelIndex.length >= 0) {
            for (int i = 0; i < hdnSelIndex.length; i++) {
                // Names returned to the hidden list are sorted in below, not kept in selection
                // order.
                hiddenColumns.addElement(String.valueOf(visibleColumns.elementAt(hdnSelIndex[i])));
            }
            for (int i = 0; i < hdnSelIndex.length; i++) {
                // Same index shift as in addSelected, since copying finished before any removal.
                visibleColumns.removeElementAt(hdnSelIndex[i] - i);
            }
        }
        Collections.sort(hiddenColumns);
        visibleList.updateUI();
        hiddenList.updateUI();
    }

    private final void saveColumnLayout() {
        // With no visible or fixed columns the layout is left unchanged, but applyChanges at the
        // end still runs.
        if ((visibleColumns.size() <= 0) && (fixedColumns.size() <= 0)) {
            JOptionPane.showMessageDialog(this, Language.getString("CCT_TC_MSG_REMOVE_ALL"));
        } else {
            DfnTableObject dto = table.getDfnTableObject();
            int columnCount = dto.getColumns().length;
            StringBuilder columnBin = new StringBuilder();
            // Every column starts visible, with one '1' per column.
            for (int i = 0; i < columnCount; i++) {
                columnBin.append("1");
            }
            /*
                    Clear the bit of every hidden column; the reversed string
                    is read as a binary number with column 0 as the lowest bit.
             */
            for (int i = 0; i < columnCount; i++) {
                DfnColumnObject doc = dto.getColumns()[i];
                // Columns are matched by translated heading, so two columns with the same heading
                // are both cleared if that name is hidden.
                String columnHeading = Language.getString(doc.getColumnNameID()).replace("\u001d", "-");

                if (hiddenColumns.contains(columnHeading)) {
                    // The position is the column's own index, not i; an index at or past
                    // columnCount makes StringBuilder.replace throw.
                    columnBin.replace(doc.getColumnIndex(), doc.getColumnIndex() + 1, "0");
                } else {
                    if (doc.isPermanentHidden()) {
                        columnBin.replace(doc.getColumnIndex(), doc.getColumnIndex() + 1, "0");
                    }
                }
            }
            // Example with four columns and column 0 hidden: "0111" reversed is "1110", which
            // parses to 14, leaving only bit 0 clear.
            BigInteger colLayout = new BigInteger((columnBin.reverse()).toString(), 2);
            table.adjustColumns(colLayout, visibleColumns);
        }

        table.applyChanges();
    }

    public void actionPerformed(ActionEvent e) {
        // OK saves and then hides; setVisible(false) hides the dialog without disposing it.
        if (e.getSource() == okButton) {
            saveColumnLayout();
            this.setVisible(false);
        } else if (e.getSource() == cancelButton) {
            // Cancel drops all moves, since they were made only in this dialog's vectors.
            this.setVisible(false);
        } else if (e.getSource() == sendToRightButton) {
            addSelected();
        } else if (e.getSource() == sendToLeftButton) {
            removeSelected();
        }
    }

    public void mouseClicked(MouseEvent e) {
        // Single clicks only change the selection; a double-click moves the whole selection, which
        // includes the clicked item.
        if (e.getClickCount() <= 1)
            return;

        Object object;
        object = e.getSource();

        // A double-click on the hidden list shows its selection; one on the visible list hides it.
        if (object.equals(hiddenList)) {
            addSelected();
        } else if (object.equals(visibleList)) {
            removeSelected();
        }
    }


    /**
     * The remaining mouse handlers are required by MouseListener and do nothing.
     */
    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * The key handlers are required by KeyListener and do nothing.
     */
    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
}
