/*
 * Imports the dialog's parsed rows into the shared portfolio manager on a background thread, then
 * closes the dialog. run first asks the dialog to validate every row's type. If all are known,
 * each row becomes a transaction added to portfolio pfName. Otherwise the user chooses between
 * importing only the rows with a known type and abandoning the import. The portfolio is created
 * from the first row if the manager lacks it, and every path ends by discarding the import table,
 * clearing newPortfolio and disposing the dialog.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import javax.swing.JOptionPane;

class ImportTask implements Runnable{

	/**
	 * The dialog is reached through listener.dialog and supplies the rows, target portfolio name,
	 * currency, initial balance and newPortfolio flag.
	 */
	final ImportButtonListener listener;
	
	ImportTask( ImportButtonListener listener ){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// validateTransList returns true only when no row has an unknown type, or when the list is
		// null; a single unknown type sends control to the confirmation branch instead.
		if (listener.dialog.validateTransList()){
			try{
			// Rows are added in list order; an exception on any row is caught below, so rows
			// already added stay imported and the remaining rows are skipped.
			for (PortfolioImportRow ipr : listener.dialog.transactions){
				// The portfolio is looked up on every row: when it is missing, the else branch
				// creates it, and from the next row on this branch finds it.
				if(PortfolioManager.getSharedInstance().getPortfolio(listener.dialog.pfName) != null){

					PortfolioTransaction pt= new PortfolioTransaction();
					pt.setPfName(listener.dialog.pfName);
					// Empty fields are skipped and keep the transaction's defaults; non-empty but
					// malformed numbers throw, are logged, and stop the remaining rows.
					if (!"".equals(ipr.getHolding()))
						pt.setHolding(Integer.parseInt(ipr.getHolding()));

					pt.setCurrency(ipr.getCurrency());
					// formatDate returns null for text it cannot parse as dd/MM/yyyy, so getTime
					// then throws NullPointerException, which the catch logs and which ends the
					// loop.
					if (!"".equals(ipr.getDate()))
						pt.setTxnDate(listener.dialog.formatDate(ipr.getDate()).getTime());
					pt.setSymbol(ipr.getSymbol());
					pt.setMemo(ipr.getMemo());
					if (!"".equals(ipr.getCommission()))
						pt.setCommission(Double.parseDouble(ipr.getCommission()));

					// The int from PortfolioUtils is narrowed to a byte, so only its low eight
					// bits are kept.
					pt.setTxnType((byte)PortfolioUtils.getTrasctionTypeInt(ipr.getType()));

					if (!"".equals(ipr.getPrice()))
						pt.setPrice(Double.parseDouble(ipr.getPrice()));

					pt.setStock(new Stock(ipr.getSymbol(), ipr.getExchange(), null));


					PortfolioManager.getSharedInstance().addTransaction(listener.dialog.pfName, pt);
				}else {
					//create pf
					Portfolio pf=new Portfolio(listener.dialog.pfName, true, listener.dialog.currency,ipr.getCommission(),listener.dialog.initialBalance );
					// The portfolio built just above takes the dialog's currency and initial
					// balance, but its commission argument is the current row's commission text,
					// so the row that triggers creation decides it.
					PortfolioManager.getSharedInstance().addPortfolio(pf);

					PortfolioTransaction pt= new PortfolioTransaction();
					pt.setPfName(listener.dialog.pfName);
					if (!"".equals(ipr.getHolding()))
						pt.setHolding(Integer.parseInt(ipr.getHolding()));
					pt.setCurrency(ipr.getCurrency());
					if (!"".equals(ipr.getDate()))
						pt.setTxnDate(listener.dialog.formatDate(ipr.getDate()).getTime());
					pt.setSymbol(ipr.getSymbol());
					pt.setMemo(ipr.getMemo());
					if (!"".equals(ipr.getCommission()))
						pt.setCommission(Double.parseDouble(ipr.getCommission()));
					pt.setTxnType((byte)PortfolioUtils.getTrasctionTypeInt(ipr.getType()));

					if (!"".equals(ipr.getPrice()))
						pt.setPrice(Double.parseDouble(ipr.getPrice()));

					pt.setStock(new Stock(ipr.getSymbol(), ipr.getExchange(), null));
					PortfolioManager.getSharedInstance().addTransaction(listener.dialog.pfName, pt);
				}
			}
			}catch (Exception e2) {
				// The exception is only logged, with no message to the user, and control still
				// reaches the cleanup at the end of run.
				DFNLogger.log(ImportTransactionsDialog.class,e2+"");
			}
		}else{

			// Closing this prompt, NO or CANCEL all differ from YES_OPTION and lead to abandoning
			// the import; only YES imports the rows that pass the type filter.
			int select = JOptionPane.showConfirmDialog(listener.dialog, Language.getString("SKIP_INVALID"), Language.getString("IMPORT_FILE"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
			if (select==JOptionPane.YES_OPTION){
				try{
					for (PortfolioImportRow ipr : listener.dialog.transactions){
						// Accepts the same kinds as validateTransList, matching either the
						// localised label or the literal key while ignoring case, e.g. a row typed
						// sell passes through the literal SELL; rows that fail are skipped
						// silently.
						if (ipr.getType().equalsIgnoreCase(Language.getString("PS_BUY")) ||  ipr.getType().equalsIgnoreCase("BUY")
								||ipr.getType().equalsIgnoreCase(Language.getString("PS_SELL")) || ipr.getType().equalsIgnoreCase("SELL")
								||ipr.getType().equalsIgnoreCase(Language.getString("PS_OPENING_BAL")) || ipr.getType().equalsIgnoreCase("Opening Balance")
								||ipr.getType().equalsIgnoreCase(Language.getString("PS_DIVIDENDS")) || ipr.getType().equalsIgnoreCase("PS_DIVIDENDS")
								||ipr.getType().equalsIgnoreCase(Language.getString("DEPOSITES")) || ipr.getType().equalsIgnoreCase("DEPOSITES")
								||ipr.getType().equalsIgnoreCase(Language.getString("WITHDROWALS")) || ipr.getType().equalsIgnoreCase("WITHDROWALS")
								||ipr.getType().equalsIgnoreCase(Language.getString("CHARGES")) || ipr.getType().equalsIgnoreCase("CHARGES")
								||ipr.getType().equalsIgnoreCase(Language.getString("REFUNDS")) || ipr.getType().equalsIgnoreCase("REFUNDS")
								||ipr.getType().equalsIgnoreCase(Language.getString("DIVIDEND")) || ipr.getType().equalsIgnoreCase("DIVIDEND")){
							// Same per-row portfolio creation and field conversion as the first
							// branch, applied only to accepted rows.
							if(PortfolioManager.getSharedInstance().getPortfolio(listener.dialog.pfName) != null){

								PortfolioTransaction pt= new PortfolioTransaction();
								pt.setPfName(listener.dialog.pfName);
								if (!"".equals(ipr.getHolding()))
									pt.setHolding(Integer.parseInt(ipr.getHolding()));

								pt.setCurrency(ipr.getCurrency());
								if (!"".equals(ipr.getDate()))
									pt.setTxnDate(listener.dialog.formatDate(ipr.getDate()).getTime());
								pt.setSymbol(ipr.getSymbol());
								pt.setMemo(ipr.getMemo());
								if (!"".equals(ipr.getCommission()))
									pt.setCommission(Double.parseDouble(ipr.getCommission()));

								pt.setTxnType((byte)PortfolioUtils.getTrasctionTypeInt(ipr.getType()));

								if (!"".equals(ipr.getPrice()))
									pt.setPrice(Double.parseDouble(ipr.getPrice()));

								pt.setStock(new Stock(ipr.getSymbol(), ipr.getExchange(), null));


								PortfolioManager.getSharedInstance().addTransaction(listener.dialog.pfName, pt);
							}else {
								//create pf
								Portfolio pf=new Portfolio(listener.dialog.pfName, true, listener.dialog.currency,ipr.getCommission(),listener.dialog.initialBalance );
								PortfolioManager.getSharedInstance().addPortfolio(pf);

								PortfolioTransaction pt= new PortfolioTransaction();
								pt.setPfName(listener.dialog.pfName);
								if (!"".equals(ipr.getHolding()))
									pt.setHolding(Integer.parseInt(ipr.getHolding()));

								pt.setCurrency(ipr.getCurrency());
								if (!"".equals(ipr.getDate()))
									pt.setTxnDate(listener.dialog.formatDate(ipr.getDate()).getTime());
								pt.setSymbol(ipr.getSymbol());
								pt.setMemo(ipr.getMemo());
								if (!"".equals(ipr.getCommission()))
									pt.setCommission(Double.parseDouble(ipr.getCommission()));

								pt.setTxnType((byte)PortfolioUtils.getTrasctionTypeInt(ipr.getType()));

								if (!"".equals(ipr.getPrice()))
									pt.setPrice(Double.parseDouble(ipr.getPrice()));

								pt.setStock(new Stock(ipr.getSymbol(), ipr.getExchange(), null));
								PortfolioManager.getSharedInstance().addTransaction(listener.dialog.pfName, pt);
							}   
						}
					}
				}catch (Exception e2) {
					DFNLogger.log(ImportTransactionsDialog.class,e2+"");
				}
			}
			else {
				// Only a portfolio flagged as new is removed; an existing portfolio named pfName
				// is left as it is.
				if (listener.dialog.newPortfolio){
					PortfolioManager.getSharedInstance().removePortfolio(listener.dialog.pfName);
				}
			}
		}
		// Reached after whichever branch ran, including after a logged exception, so the panel's
		// pending import table is released in each of those cases.
		listener.dialog.importPage.disposeImportTable();
		listener.dialog.importPage.setPfImportDataTable(null);
		// With the flag cleared, CancelButtonListener would no longer remove the portfolio if it
		// fired on this dialog again.
		listener.dialog.newPortfolio=false;
		listener.dialog.dispose();
	}

}
