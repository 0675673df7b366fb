/*
 * Modal dialog that previews imported transaction rows in a table, highlights rows whose type is
 * unknown, and offers import and cancel buttons. Its fields hold the state that the listeners and
 * ImportTask read: the rows, target portfolio name, currency, initial balance, owning panel and
 * newPortfolio flag. The import button hands the work to ImportTask on a new thread. ImportTask
 * uses validateTransList to choose its path and formatDate to turn row dates into timestamps.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ImportTransactionsDialog extends JDialog {

	
	/**
	 * Rows shown in the table and imported in list order; when null, validateTransList reports
	 * success.
	 */
	ArrayList<PortfolioImportRow> transactions;

	JTable table;

	JButton importButton;

	JButton cancelButton;
	
	String pfName;
	
	String currency;

	double initialBalance;
	
	PortfolioSimulatorPanel importPage;
	
	/**
	 * True when the portfolio named pfName counts as created for this import; cancelling or
	 * declining a partial import then removes it, and ImportTask clears the flag when done.
	 */
	boolean newPortfolio;

	public ImportTransactionsDialog(ArrayList<PortfolioImportRow> transactions, 
			String pfName, String currency, double initialBalance, PortfolioSimulatorPanel importPage,
			boolean newPortfolio){

		this.transactions = transactions;
		this.pfName=pfName;
		this.currency=currency;
		this.initialBalance=initialBalance;
		this.importPage = importPage;
		this.newPortfolio = newPortfolio;
		// init needs transactions already assigned, because it builds the table model from them.
		init();
		
		addWindowListener(new ImportDialogCloseListener(this));

		this.setModal(true);

		this.setAlwaysOnTop(true);
		
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}

	public void init() {

		this.setSize(700,300);
		this.setTitle(Language.getString("IMPORT_FILE"));
		this.setLayout(new BorderLayout());

		TransactionTableModel tableModel = new TransactionTableModel(transactions);

		table = new JTable(tableModel);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollPane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		this.add(scrollPane, BorderLayout.CENTER);


		JPanel buttonPanel  = new JPanel(new FlowLayout());		
		
		importButton = new JButton(Language.getString("PF_IMPORT"));
		cancelButton = new JButton(Language.getString("PF_CANCEL"));
		buttonPanel.add(importButton);
		buttonPanel.add(cancelButton);

		importButton.addActionListener(new ImportButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));

		this.add(buttonPanel, BorderLayout.SOUTH );
		// Each of columns 0 to 8 gets its own InvalidRowRenderer, so every cell of a row with an
		// unknown type is highlighted, not only the type column; getColumn(8) requires the model
		// to have at least nine columns.
		table.getColumnModel().getColumn(0).setCellRenderer(new InvalidRowRenderer(this));
		table.getColumnModel().getColumn(1).setCellRenderer(new InvalidRowRenderer(this));
		table.getColumnModel().getColumn(2).setCellRenderer(new InvalidRowRenderer(this));
		table.getColumnModel().getColumn(3).setCellRenderer(new InvalidRowRenderer(this));
		table.getColumnModel().getColumn(4).setCellRenderer(new InvalidRowRenderer(this));
		table.getColumnModel().getColumn(5).setCellRenderer(new InvalidRowRenderer(this));
		table.getColumnModel().getColumn(6).setCellRenderer(new InvalidRowRenderer(this));
		table.getColumnModel().getColumn(7).setCellRenderer(new InvalidRowRenderer(this));
		table.getColumnModel().getColumn(8).setCellRenderer(new InvalidRowRenderer(this));

	}	

	/**
	 * Parses with a new dd/MM/yyyy formatter on each call; unparseable text is logged and null is
	 * returned, so callers must handle a null Date. The formatter is lenient by default, so an
	 * out-of-range part such as day 32 rolls over into the next month instead of failing.
	 */
	public Date formatDate(String dateStr){

	    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	    Date date = null;
		try {
			date = formatter.parse(dateStr);
		} catch (ParseException e) {
			DFNLogger.error(ImportTransactionsDialog.class,"", e);
		}

	    return date;

	}

	/**
	 * Returns false at the first row whose type matches none of the accepted kinds. Each kind is
	 * checked against its localised label and a literal key, ignoring case except for the
	 * localised DIVIDEND label; an empty or null list yields true.
	 */
	public boolean validateTransList(){
		if(transactions!=null){
			for(PortfolioImportRow ipr : transactions){
				// An empty branch means the row is accepted; only the final else rejects it.
				if (ipr.getType().equalsIgnoreCase(Language.getString("PS_BUY")) ||  ipr.getType().equalsIgnoreCase("BUY")){
				} else if (ipr.getType().equalsIgnoreCase(Language.getString("PS_SELL")) ||  ipr.getType().equalsIgnoreCase("SELL")){
				} else if (ipr.getType().equalsIgnoreCase(Language.getString("PS_OPENING_BAL")) ||  ipr.getType().equalsIgnoreCase("Opening Balance")){
				} else if (ipr.getType().equalsIgnoreCase(Language.getString("PS_DIVIDENDS")) ||  ipr.getType().equalsIgnoreCase("PS_DIVIDENDS")){
				} else if (ipr.getType().equalsIgnoreCase(Language.getString("DEPOSITES")) ||  ipr.getType().equalsIgnoreCase("DEPOSITES")){					
				} else if (ipr.getType().equalsIgnoreCase(Language.getString("WITHDROWALS")) ||  ipr.getType().equalsIgnoreCase("WITHDROWALS")){					
				} else if (ipr.getType().equalsIgnoreCase(Language.getString("CHARGES")) ||  ipr.getType().equalsIgnoreCase("CHARGES")){					
				} else if (ipr.getType().equalsIgnoreCase(Language.getString("REFUNDS")) ||  ipr.getType().equalsIgnoreCase("REFUNDS")){					
				} else if (ipr.getType().equals(Language.getString("DIVIDEND")) ||  ipr.getType().equalsIgnoreCase("DIVIDEND")){
				} else{
					return false;
				}
			}
		}
		return true;
	}

}
