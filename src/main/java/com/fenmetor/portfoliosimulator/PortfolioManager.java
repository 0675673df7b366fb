/*
 * Holds the simulator's portfolios, commissions and per-portfolio transaction lists behind one
 * lazily created shared instance. Most changes are pushed to every registered valuation store and
 * then committed through PortfolioPersistence. Buy transactions are also indexed by portfolio name
 * and symbol key. Sells are matched against those buy lots by raising each lot's sold quantity and
 * recording links on both sides, and unlinkSellTransaction undoes this. Only addTransaction and
 * setTransactionMap fill the buy index. Registering the first store starts the cash balance
 * updater and subscribes symbols, and removing the last store commits and unsubscribes.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Commission;
import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.portfoliosimulator.TransactionUtils;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class PortfolioManager{

	/**
	 * Created on the first getSharedInstance call and reused afterwards.
	 */
	private static PortfolioManager instance;
	private ArrayList<Portfolio> portfolios;
	private ArrayList<Commission> commissions;
	/**
	 * Keyed by portfolio name. addPortfolio creates an empty list for each new portfolio, and
	 * editPortfolio moves the list when a portfolio is renamed.
	 */
	private HashMap<String,ArrayList<PortfolioTransaction>> transactions;
	/**
	 * Maps portfolio name to symbol key to buy lots (type 1). It is created lazily by
	 * getBuyTransactionMap, so read it through that method. addWASellTransaction reads the field
	 * directly only after calling the getter.
	 */
	private HashMap<String,HashMap<String,ArrayList<PortfolioTransaction>>> buyTransactions;
	private CashBalanceUpdater cashBalanceUpdater;
	/**
	 * Package-private so that CashBalanceUpdater can poll it. Its size decides whether that thread
	 * keeps running.
	 */
	ArrayList<ValuationManager> valuationStores;
	/**
	 * Split records keyed by their id as decimal text. The constructor assigns a fresh table to
	 * this static field.
	 */
	private static Hashtable<String, SplitRecord> splitRecords=null;
	
	/**
	 * Static result of the last createFilteredTransactionList call. getFilterdTrasactionList hands
	 * out this same list, so callers see it cleared and refilled by later calls.
	 */
	private static ArrayList filteredTransactions = new ArrayList();
	/**
	 * Last id handed out by createSplitRecord, so ids start at 1.
	 */
	private long splitCounter=0;

	private PortfolioManager(){
		portfolios = new ArrayList<Portfolio>();
		commissions = new ArrayList<Commission>();
		transactions = new HashMap<String,ArrayList<PortfolioTransaction>>();
		valuationStores = new ArrayList<ValuationManager>();
		splitRecords=new Hashtable<String, SplitRecord>();
	}

	public static PortfolioManager getSharedInstance(){
		if (instance == null){
			instance = new PortfolioManager();
		}
		return instance;
	}

	/**
	 * Adds the store and fills it for every existing portfolio: it puts an empty valuation list
	 * under the portfolio's name, recomputes valuations when the portfolio has transactions, and
	 * shows the portfolio in the store's window. Returns false only for a null store.
	 */
	public boolean registerValuationStore(ValuationManager vs){

		if (vs == null){
			return false;
		}
		valuationStores.add(vs);
		if (portfolios.size() > 0){
			for (Portfolio portfolio : portfolios) {
				// The empty list is registered before refreshValuations runs, so the map holds an
				// entry even for portfolios without transactions.
				ArrayList valuationList = new ArrayList();
				vs.getValuationMap().put(portfolio.getName(),valuationList);
				refreshValuations(portfolio.getName(),vs);
				vs.getParentWindow().addPortfolio(portfolio);
			}
		}

		// The first registration, or the first one after the last store left and cleared this
		// field, starts the updater thread (its constructor starts it) and subscribes all symbols.
		if (cashBalanceUpdater == null){
			cashBalanceUpdater = new CashBalanceUpdater(this);
			SymbolSubscriber.subscribeAllAvailableSymbols();
		}

		return true;

	}

	/**
	 * When the last store leaves, data is committed, the updater reference is dropped and symbols
	 * are unsubscribed. The updater thread itself ends when its loop next sees the empty list.
	 */
	public boolean unRegisterValuationStore(ValuationManager vs){

		if (vs == null){
			return false;
		}

		valuationStores.remove(vs);
		if (valuationStores.size() == 0 ){
			PortfolioPersistence.commit();
			cashBalanceUpdater = null;
			SymbolSubscriber.unSubscribeAllAvailableSymbols();
		}

		return true;

	}

	public ArrayList<ValuationManager> getValuationStoreList(){
		return valuationStores;
	}

	public ArrayList<Portfolio> getPortfolioList(){
		return portfolios;
	}

	public void setPortfolioList(ArrayList<Portfolio> portfolios){
		this.portfolios = portfolios;
	}

	/**
	 * Returns false for a portfolio already in the list by equals, or when any step throws.
	 */
	public boolean addPortfolio(Portfolio portfolio){

		try {
			if (portfolios.contains(portfolio)){
				return false;
			}

			portfolios.add(portfolio);
			// A new default portfolio clears the default flag on every other portfolio that has a
			// non-null name.
			if (portfolio.isDefault()){
				setDefaultPortfolio(portfolio);
			}
			// put replaces any existing transaction list under the same name with an empty one.
			this.transactions.put(portfolio.getName(),new ArrayList<PortfolioTransaction>());

			if (valuationStores.size() > 0){
				for (ValuationManager vs : valuationStores) {
					ArrayList valuationList = new ArrayList();
					vs.getValuationMap().put(portfolio.getName(),valuationList);
					vs.getParentWindow().addPortfolio(portfolio);
				}
			}

			PortfolioPersistence.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * True when time1 is strictly later than time2, or when both fall on the same calendar day in
	 * the default time zone, compared as yyyyMMdd text. For example, 10:00 and 09:00 on one day
	 * give true in either order, and a time1 one day earlier gives false.
	 */
	private final boolean isSameDayOrAfter(long time1,long time2){
		if(time1>time2)return true;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String str1=sdf.format(time1);
		String str2=sdf.format(time2);
		if(str1.equals(str2))return true;
		return false;
	}
	
	/**
	 * Builds adjustment records without changing any transaction. One record is made for each buy
	 * or sell (types 1 and 2) of the split's symbol that still has remaining holding and whose
	 * date is on or before the split's start day.
	 */
	public ArrayList<SplitAdjustmentRecord> getRecordsForSplitAdjustment(SplitRecord st){
		ArrayList<SplitAdjustmentRecord> l=new ArrayList<SplitAdjustmentRecord>();
		ArrayList<PortfolioTransaction> portfolioTransactions = null;
		for(Portfolio p:portfolios){
			portfolioTransactions = transactions.get(p.getName());
			if (portfolioTransactions != null){
				for (PortfolioTransaction transaction : portfolioTransactions) {
					if (transaction.getSymbolKey() != null && transaction.getSymbolKey().equals(st.getKey())  && (transaction.getTxnType() == 1 || transaction.getTxnType() == 2)) {
						if(isSameDayOrAfter(st.getStartDate(),transaction.getTxnDate()) && transaction.getRemainingHolding()>0) {
							SplitAdjustmentRecord rec=new SplitAdjustmentRecord(transaction.getId());
							rec.setOldPrice(transaction.getPrice());
							rec.setOldQty(transaction.getHolding());
							rec.setPortfolioName(transaction.getPfName());
							rec.setSplitID(st.getId());
							// The new quantity is holding times the second factor over the first,
							// in integer arithmetic, so it truncates: with first 2 and second 3,
							// 100 shares give 150 and 101 give 151. Total cost is kept, so 100 at
							// 9.00 becomes 150 at 6.00. A new quantity of zero gives an infinite
							// or NaN price, because the price uses double division.
							int newqty=(transaction.getHolding()*st.getSecondFactor())/st.getFirstFactor();
							rec.setNewQty(newqty);
							double newprice=(transaction.getHolding()*transaction.getPrice())/newqty;
							rec.setNewPrice(newprice);
							l.add(rec);
						}
					}
				}
			}
		}
		return l;
	}
	
	/**
	 * Renames in place: getPreviousName is the old key and getName the new one. The transaction
	 * list, buy index and each store's valuation list move to the new key, and each transaction is
	 * relabelled. A previous name with no list throws NullPointerException at the size check.
	 */
	public void editPortfolio(Portfolio portfolio){
		ArrayList<PortfolioTransaction> tl = transactions.get(portfolio.getPreviousName());
		if (tl.size() > 0){
			for (PortfolioTransaction transaction : tl) {
				transaction.setPfName(portfolio.getName());
			}
		}

		// Remove comes before put, so renaming to the same name keeps the list.
		transactions.remove(portfolio.getPreviousName());
		transactions.put(portfolio.getName(),tl);
		HashMap<String,ArrayList<PortfolioTransaction>> bmap = getBuyTransactionMap().remove(portfolio.getPreviousName());
		if (bmap != null){
			getBuyTransactionMap().put(portfolio.getName(),bmap);
		}

		if (valuationStores.size() > 0){
			for (ValuationManager vs : valuationStores) {
				ArrayList valList = vs.getValuationList(portfolio.getPreviousName());
				vs.getValuationMap().remove(portfolio.getPreviousName());
				vs.getValuationMap().put(portfolio.getName(),valList);
				vs.getParentWindow().editPortfolio(portfolio);
			}
		}

		PortfolioPersistence.commit();
	}

	/**
	 * Drops the portfolio, its transactions, its buy index and each store's valuation list, then
	 * tells every window to delete it and commits.
	 */
	public void removePortfolio(Portfolio portfolio){
		portfolios.remove(portfolio);
		transactions.remove(portfolio.getName());
		getBuyTransactionMap().remove(portfolio.getName());

		for (ValuationManager vs : valuationStores) {
			vs.getValuationMap().remove(portfolio.getName());
			vs.getParentWindow().deletePortfolio(portfolio);
		}

		PortfolioPersistence.commit();
		
	}

	/**
	 * Works like the Portfolio overload but looks the portfolio up first. An unknown name still
	 * clears that name's entries and passes null to each window's deletePortfolio.
	 */
	public void removePortfolio(String portfolioName){
		Portfolio pf = this.getPortfolio(portfolioName);
		portfolios.remove(pf);
		transactions.remove(portfolioName);
		getBuyTransactionMap().remove(portfolioName);

		for (ValuationManager vs : valuationStores) {
			vs.getValuationMap().remove(portfolioName);
			vs.getParentWindow().deletePortfolio(pf);
		}
		PortfolioPersistence.commit();
	}

	/**
	 * Linear search by name; returns null when nothing matches.
	 */
	public Portfolio getPortfolio(String portfolioName){
		for (Portfolio portfolio : portfolios) {
			if( (portfolio.getName() != null) && (portfolio.getName().equals(portfolioName)) ){
				return portfolio;
			}
		}
		return null;
	}

	public Portfolio getPortfolio(int index){
		return portfolios.get(index);
	}

	/**
	 * Unlike getPortfolio, a portfolio with a null name throws NullPointerException here.
	 */
	public boolean isPortfolioExists(String name){
		for (Portfolio pf : portfolios) {
			if (pf.getName().equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Sets the default flag on portfolios whose name equals the given one and clears it on the
	 * rest. Portfolios with a null name keep their flag.
	 */
	public void setDefaultPortfolio(Portfolio portfolio){
		for (Portfolio p : portfolios) {
			if( (p.getName() != null) ){
				if (p.getName().equals(portfolio.getName())){
					p.setDefault(true);
				}else{
					p.setDefault(false);
				}
			}
		}
	}

	/**
	 * Returns the first portfolio flagged as default, or null.
	 */
	public Portfolio getDefaultPortfolio(){
		for (Portfolio portfolio : portfolios) {
			if(portfolio.isDefault()){
				return portfolio;
			}
		}

		return null;
	}

	public ArrayList<PortfolioTransaction> getTransactionList(String portfolioName){
		return transactions.get(portfolioName);
	}

	public HashMap<String,ArrayList<PortfolioTransaction>> getTransactionMap(){
		return this.transactions;
	}

	/**
	 * Replaces all transaction lists, then rebuilds stock references, subscriptions, saved links
	 * and the buy index from them. Buy lots are appended to whatever index already exists.
	 */
	public void setTransactionMap(HashMap<String,ArrayList<PortfolioTransaction>> transactions){
		this.transactions = transactions;
		this.loadTransactionStocks();
	}

	/**
	 * A buy is indexed first. It is then appended to its portfolio's list, each store recomputes
	 * that portfolio and refreshes its tables, and the data is committed. An unknown portfolio
	 * name throws at the list lookup and returns false after the buy was already indexed.
	 */
	public boolean addTransaction(String portfolioName,PortfolioTransaction transaction){

		try {
			if (transaction.getTxnType() == 1){
				this.addBuyTransaction(portfolioName,transaction);
			}

			transactions.get(portfolioName).add(transaction);
			
			for (ValuationManager vs : valuationStores) {
				vs.populateValuations(portfolioName);
				vs.getParentWindow().updateTables();
			}
			PortfolioPersistence.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Changes no transaction itself. The caller edits the transaction first, and this method then
	 * recomputes the portfolio's valuations and commits.
	 */
	public boolean editTransaction(String portfolioName){
		try {

			for (ValuationManager vs : valuationStores) {
				vs.populateValuations(portfolioName);
				vs.getParentWindow().updateTables();
			}
			PortfolioPersistence.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Applies adjustCashBalance, drops a buy from the index or releases a sell's links on its buy
	 * lots, and removes the transaction from its list. Only the refresh and commit are inside the
	 * try; failures before them propagate.
	 */
	public boolean deleteTransaction(String portfolioName,PortfolioTransaction transaction){
		this.adjustCashBalance(portfolioName,transaction);

		if (transaction.getTxnType() == 1){
			this.removeBuyTransaction(portfolioName,transaction);
		}

		if (transaction.getTxnType() == 2){
			this.unlinkSellTransaction(transaction);
		}

		this.transactions.get(portfolioName).remove(transaction);

		try {
			for (ValuationManager vs : valuationStores) {
				vs.populateValuations(portfolioName);
				vs.getParentWindow().updateTables();
			}
			PortfolioPersistence.commit();
			return true;

		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Creates the index on first use, so this method never returns null.
	 */
	public HashMap<String,HashMap<String,ArrayList<PortfolioTransaction>>> getBuyTransactionMap(){
		if (buyTransactions == null){
			buyTransactions = new HashMap<String,HashMap<String,ArrayList<PortfolioTransaction>>>();
		}
		return buyTransactions;

	}

	/**
	 * Returns null when the portfolio has no buy index or the symbol has no lots; the catch turns
	 * a missing portfolio into null.
	 */
	public ArrayList<PortfolioTransaction> getBuyTransactionList(String portfolioName, String symbolKey){
		try {
			return getBuyTransactionMap().get(portfolioName).get(symbolKey);
		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * Creates the per-portfolio and per-symbol lists on demand. Lots are keyed by the attached
	 * stock's symbol key, so getStock must be set. Returns false if anything throws.
	 */
	private final boolean addBuyTransaction(String portfolioName,PortfolioTransaction transaction){

		try {

			HashMap<String,ArrayList<PortfolioTransaction>> bmap = getBuyTransactionMap().get(portfolioName);

			if (bmap == null){
				bmap = new HashMap<String,ArrayList<PortfolioTransaction>>();
				getBuyTransactionMap().put(portfolioName,bmap);
			}

			ArrayList<PortfolioTransaction> tl = bmap.get(transaction.getStock().getSymbolKey());

			if (tl == null ){
				tl = new ArrayList<PortfolioTransaction>();
				bmap.put(transaction.getStock().getSymbolKey(),tl);
			}

			return tl.add(transaction);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Takes the transaction out and puts it back at its old index, so the order stays the same. A
	 * transaction not in the list gives index -1, add then throws, and the method returns false.
	 */
	private final boolean repositionBuyTransaction(String portfolioName,PortfolioTransaction transaction){

		try {
			HashMap<String,ArrayList<PortfolioTransaction>> bmap = getBuyTransactionMap().get(portfolioName);

			ArrayList<PortfolioTransaction> tl  = bmap.get(transaction.getStock().getSymbolKey());
			int index =tl.indexOf(transaction);
			tl.remove(transaction);
			tl.add(index,transaction);

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Has no guard, unlike addBuyTransaction: a missing portfolio or symbol entry throws
	 * NullPointerException.
	 */
	private final boolean removeBuyTransaction(String portfolioName,PortfolioTransaction transaction){
		HashMap<String,ArrayList<PortfolioTransaction>> bmap = getBuyTransactionMap().get(portfolioName);
		ArrayList<PortfolioTransaction> tl  = bmap.get(transaction.getStock().getSymbolKey());
		return tl.remove(transaction);
	}

	public ArrayList<Commission> getCommissionList(){
		return commissions;
	}

	public void setCommissionList(ArrayList<Commission> commissions){
		this.commissions = commissions;
	}

	/**
	 * Appends with no duplicate check, refreshes each store's commission table and commits.
	 */
	public void addCommission(Commission commission){
		commissions.add(commission);
		if (valuationStores.size() > 0){
			for (ValuationManager vs : valuationStores) {
				vs.getParentWindow().getCommissionListFrame().getTable().updateTable();
			}
		}

		PortfolioPersistence.commit();
	}

	/**
	 * Renames references: every transaction in every portfolio whose commission id equals the
	 * previous name gets the new name. The commission list itself is not changed here.
	 */
	public void editCommission(Commission commission){

		Iterator<ArrayList<PortfolioTransaction>> itrPortfolios = transactions.values().iterator();//loop all portfolioes

		while (itrPortfolios.hasNext()) {
			ArrayList<PortfolioTransaction> itrTransactions = itrPortfolios.next();//loop all transactions in portfoilio

			for (PortfolioTransaction t : itrTransactions) {
				if (t.getCommissionID() != null){
					if (t.getCommissionID().equals(commission.getPreviousName())){
						t.setCommissionID(commission.getName());
					}
				}
			}
		}

		if (valuationStores.size() > 0){
			for (ValuationManager vs : valuationStores) {
				vs.getParentWindow().getCommissionListFrame().getTable().updateTable();
			}
		}

		PortfolioPersistence.commit();
	}

	/**
	 * Transactions that still name this commission keep that id.
	 */
	public void removeCommission(Commission commission){
		commissions.remove(commission);
		if (valuationStores.size() > 0){
			for (ValuationManager vs : valuationStores) {
				vs.getParentWindow().getCommissionListFrame().getTable().updateTable();
			}
		}

		PortfolioPersistence.commit();
	}

	public Commission getCommission(int rowno){
		return commissions.get(rowno);
	}

	/**
	 * True when any commission has exactly this name; a commission with a null name throws.
	 */
	public boolean isCommissionAvailable(String name){
		for (Commission comm : commissions) {
			if (comm.getName().equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Recomputes only when a store is registered and the portfolio has transactions. The exception
	 * a missing list raises is swallowed. registerValuationStore calls this after adding its
	 * store, so the size check passes there.
	 */
	private final void refreshValuations(String pfName, ValuationManager vs){

		if (valuationStores.size() > 0){
			try {
				if (getTransactionList(pfName).size() > 0)
					vs.populateValuations(pfName);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Changes the portfolio's cash by the transaction amount converted to the portfolio currency.
	 * Buys add price times quantity plus commission, and sells subtract price times quantity minus
	 * commission. Types 4, 5 and 8 subtract the price, types 6 and 7 add it, and other types such
	 * as 3 leave the balance unchanged. Example at rate 1: a buy of 10 at 5.0 with 2.0 commission
	 * adds 52.0, and the same sell subtracts 48.0.
	 */
	private final void adjustCashBalance(String pfName,PortfolioTransaction transaction){
		Portfolio pf = getPortfolio(pfName);
		double cashBal =pf.getCashBalance();
		String pfcuny =pf.getCurrency();

		switch (transaction.getTxnType()) {
		case 1:
			cashBal+=((transaction.getPrice() * transaction.getHolding()) + transaction.getCommission()) *
					TransactionUtils.getCurrencyConversionRate(transaction.getCurrency(),pfcuny);
			break;
		case 2:
			cashBal-=((transaction.getPrice() * transaction.getHolding()) - transaction.getCommission()) *
					TransactionUtils.getCurrencyConversionRate(transaction.getCurrency(),pfcuny);
			break;
		case 4:
		case 5:
		case 8:
			cashBal-=(transaction.getPrice() *
					TransactionUtils.getCurrencyConversionRate(transaction.getCurrency(),pfcuny));
			break;
		case 6:
		case 7:
			cashBal+= (transaction.getPrice() *
					TransactionUtils.getCurrencyConversionRate(transaction.getCurrency(),pfcuny));
			break;
		}

		pf.setCashBalance(cashBal);
	}

	/**
	 * Buys (type 1) and type 3 add their holding, sells (type 2) subtract it, and type 4 is
	 * ignored. Example: buy 100, type 3 of 10 and sell 30 give 80. Any exception stops the scan
	 * and returns the sum so far, which is 0 for an unknown portfolio.
	 */
	public int getAvailableQuantity(String pfName,String symbolKey){
		int qty=0;
		ArrayList<PortfolioTransaction> pf = transactions.get(pfName);
		try {
			for (PortfolioTransaction rs : pf) {
				if (PortfolioManager.isSymbolSpecificTransaction(rs.getTxnType()))
					if (rs.getStock().getSymbolKey().equals(symbolKey)){
						switch (rs.getTxnType()) {
						case 1:
						case 3:
							qty += rs.getHolding();
							break;
						case 2:
							qty -= rs.getHolding();
							break;
						}
					}
			}
		} catch (Exception e) {
		}
		return qty;
	}
	
	public ArrayList getFilterdTrasactionList(){
		return filteredTransactions;
	}
	
	/**
	 * Each named portfolio's list is scanned. The taken and filtered flags carry over between iterations and
	 * are reset only at the end of each pass.
	 */
	public synchronized void createFilteredTransactionList(String[] filteredPortfolioList ,String filteredsymbolKey,
			byte filteredTrasactionType,Date filteredstartDate,Date filteredendDate){
		
		boolean taken =false;;
		boolean filtered =false;
		Object transtimum;
		
		// A null array returns without clearing the previous results.
		if(filteredPortfolioList==null)
					return;
		
		// Results are cleared only after the null check, then rebuilt from the named portfolios'
		// lists; unknown names are skipped. A name given twice adds its transactions twice.
		filteredTransactions.clear();
		ArrayList<PortfolioTransaction> templist=new ArrayList<PortfolioTransaction>();
		for(String pfName:filteredPortfolioList){
			ArrayList<PortfolioTransaction> pl=getTransactionList(pfName);
			if(pl!=null) templist.addAll(pl);
		}
		
		for(int x=0;x<templist.size();x++){
			PortfolioTransaction rec=templist.get(x);
			// Checks that the record's own portfolio name is among those requested, comparing by
			// reference first so that two nulls match.
			for(int i=0;i<filteredPortfolioList.length;i++){
				if(rec.getPfName()==filteredPortfolioList[i]
						|| (rec.getPfName()!=null && rec.getPfName().equals(filteredPortfolioList[i]))){
					taken=true;
					break;
				}
			}
			
			if(!taken)continue;
			
			// Symbols match ignoring case. A null symbol filter or a type of 0 means no filter on
			// that criterion.
			if(filteredsymbolKey != null && !filteredsymbolKey.equalsIgnoreCase(rec.getSymbolKey())) filtered=true;
			if(filteredTrasactionType!= 0 && filteredTrasactionType!= rec.getTxnType()) filtered=true;
			
			if(filteredstartDate!=null){
				
				// A missing end date becomes the current time. The parameter itself is assigned,
				// so later records reuse that same moment.
				if(filteredendDate==null) filteredendDate =new Date();
				
				transtimum =new Date(rec.getTxnDate());
				// With a start date, a record is dropped when PortfolioFormats.isPriorDate puts
				// its date before the start, or puts the end before its date.
				if( PortfolioFormats.isPriorDate((Date)transtimum, filteredstartDate))
					filtered=true;
				
				if( PortfolioFormats.isPriorDate(filteredendDate, (Date)transtimum))
					filtered=true;
				transtimum=null;
			}
			
			else{
				
				// Without a start date only the end bound applies.
				if(filteredendDate==null) filteredendDate =new Date();
				
				if( PortfolioFormats.isPriorDate(filteredendDate,new Date(rec.getTxnDate())))
					filtered=true;
			}

			if(filtered){
				filtered=false;
				taken=false;
				continue;
			}else{
				filteredTransactions.add(rec);
				taken=false;
			}
		}
	}
	
	
	
	/**
	 * Matches a sell against buy lots in sort order, consuming each lot's remaining holding.
	 * Without any buy lots, the sell is linked to itself for its full quantity. The buy map is
	 * created on first use if no buy was ever indexed.
	 */
	public void addWASellTransaction(PortfolioTransaction txn){

		
		// Goes through the getter, so buyTransactions is non-null for the direct read below.
		if(null== getBuyTransactionMap().get(txn.getPfName())){

			// The self-link records the whole quantity against the sell itself.
			txn.setSellingQty(txn.getHolding());
			txn.addLinkedTransaction(txn.getId(),txn.getSellingQty());
			
			return;
		}
		   
		ArrayList<PortfolioTransaction> bl = buyTransactions.get(txn.getPfName()).get(txn.getStock().getSymbolKey());
		
		if (bl != null){
			// Sorts the shared lot list in place by the transactions' natural order, so later
			// readers of the buy index see this order too.
			Collections.sort(bl);
			PortfolioTransaction rs = null;
			int sellQty = txn.getHolding();

			if (sellQty > 0){
				for (int i = 0; i < bl.size(); i++) {
					rs = bl.get(i);
					
					// A lot with more remaining than is left to sell takes the rest and ends the
					// method. Example: lots with 40 and 100 remaining and a sell of 70. The first
					// lot takes 40, leaving 30, and the second takes 30 and returns.
					if (sellQty < rs.getRemainingHolding()){
						rs.setSoldQty(rs.getSoldQty()+sellQty);
						rs.addLinkedTransaction(txn.getId(),sellQty);
						txn.addLinkedTransaction(rs.getId(),sellQty);
						return;
					}
					// Otherwise this lot's whole remaining holding is consumed. If the lots run
					// out first, the rest of the sell quantity is left unlinked.
					int remQty = rs.getRemainingHolding();
					rs.setSoldQty(rs.getSoldQty()+remQty);
					sellQty -= remQty;
					rs.addLinkedTransaction(txn.getId(),remQty);
					txn.addLinkedTransaction(rs.getId(),remQty);
				}
			}
			
		}else{
			// A portfolio with buys, but none for this symbol, also gets a self-link.
			txn.setSellingQty(txn.getHolding());
			txn.addLinkedTransaction(txn.getId(),txn.getSellingQty());
		}
	}

	/**
	 * Releases the old links before matching again, so sold quantities are not counted twice.
	 */
	public void editWASellTransaction(PortfolioTransaction txn){
		unlinkSellTransaction(txn);
		addWASellTransaction(txn);
	}

	/**
	 * Uses the quantities the caller already put in each lot's selling quantity and skips lots at
	 * zero or less. Unlike addWASellTransaction, it neither sorts nor checks remaining holding.
	 */
	public void addFIFOSellTransaction(PortfolioTransaction txn,ArrayList<PortfolioTransaction> bl){
		for (PortfolioTransaction rs : bl) {
			if (rs.getSellingQty() > 0){
				rs.setSoldQty(rs.getSoldQty()+rs.getSellingQty());
				rs.addLinkedTransaction(txn.getId(),rs.getSellingQty());
				txn.addLinkedTransaction(rs.getId(),rs.getSellingQty());
			}
		}
	}

	public void editFIFOSellTransaction(PortfolioTransaction txn,ArrayList<PortfolioTransaction> bl){
		unlinkSellTransaction(txn);
		addFIFOSellTransaction(txn,bl);
	}

	/**
	 * For each buy lot linked to the sell, subtracts the quantity recorded on the lot's side and
	 * removes that link, then clears the sell's own links. Self-links, and links to lots no longer
	 * indexed, find no match and are only cleared.
	 */
	private final void unlinkSellTransaction(PortfolioTransaction txn){
		ArrayList<PortfolioTransaction> blist = getBuyTransactionList(txn.getPfName(), txn.getStock().getSymbolKey());
		Iterator<Long> keylist = txn.getLinkedTransactionList().keySet().iterator();
		while (blist != null && keylist.hasNext()) {
			long key= keylist.next();
			for (PortfolioTransaction t : blist) {
				if (t.getId() == key){
					int sellQty = t.getLinkedTransactionList().get(txn.getId());
					t.setSoldQty(t.getSoldQty()-sellQty);
					t.removeLinkedTransaction(txn.getId());
					break;
				}
			}
		}
		txn.getLinkedTransactionList().clear();
	}

	/**
	 * Types 1 to 4 refer to a stock; 5 to 8 and any other value do not.
	 */
	public static boolean isSymbolSpecificTransaction(int txnType){
		switch (txnType) {
		case 1:
		case 2:
		case 3:
		case 4:
			return true;

		case 5:
		case 6:
		case 7:
		case 8:
			return false;

		}

		return false;


	}

	/**
	 * Returns true at the first symbol-specific transaction in any portfolio with this key. It
	 * compares through getStock, so stocks must be attached.
	 */
	public boolean transactionExistsForSymbol(String symbolKey){
		Iterator<ArrayList<PortfolioTransaction>> itrPortfolios = transactions.values().iterator();//loop all portfolioes

		while (itrPortfolios.hasNext()) {
			ArrayList<PortfolioTransaction> itrTransactions = itrPortfolios.next();//loop all transactions in portfoilio

			for (PortfolioTransaction t : itrTransactions) {
				if (isSymbolSpecificTransaction(t.getTxnType())){
					if (t.getStock().getSymbolKey().equals(symbolKey)){
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Writes each record's new price and quantity onto the buy or sell with the same id in the
	 * named portfolio. It returns true whenever it completes, even if a record matched nothing.
	 */
	public boolean updateSplitTrasaction(ArrayList<SplitAdjustmentRecord> splitlist){ 
		ArrayList<PortfolioTransaction> portfolioTransactions=null;
		
		for(SplitAdjustmentRecord rec:splitlist){
			
		
			for(Portfolio p:portfolios){
				if (p.getName() != null && p.getName().equals(rec.getPortfolioName())){
					portfolioTransactions = transactions.get(rec.getPortfolioName());
					if (portfolioTransactions != null){
						for (PortfolioTransaction transaction : portfolioTransactions) {
							if (transaction.getSymbolKey() != null && (transaction.getId()==rec.getTransactID())  && (transaction.getTxnType() == 1 || transaction.getTxnType() == 2)) {
			
								transaction.setPrice(rec.getNewPrice());
								transaction.setHolding(rec.getNewQty());
								}
						}
					}
				}
				
			
			}
		}
		
		return true;
	}
	
	/**
	 * For each symbol-specific transaction, attaches the stock from the StockDataStore and
	 * subscribes its symbol. Buys and sells also restore their saved links, and buys join the buy
	 * index. Any exception silently ends the whole load.
	 */
	private final void loadTransactionStocks(){
		
		try {
			StockDataStore sdm = (StockDataStore)DataStoreContext.get(3);
			if (transactions == null){
				return;
			}
			
			Collection<ArrayList<PortfolioTransaction>> collection = transactions.values();
			
			if (collection == null || collection.size() <= 0){
				return;
			}
			
			for (ArrayList<PortfolioTransaction> plist : collection) {
				if (plist != null && plist.size() > 0){
					for (PortfolioTransaction transaction : plist) {
						if (transaction != null){
							
							if(isSymbolSpecificTransaction(transaction.getTxnType())){
								transaction.setStock(sdm.get(transaction.getSymbolKey()));
								SymbolSubscriber.subscribeSymbol(transaction.getSymbolKey(),false);
								if (transaction.getTxnType() == 1 || 
										transaction.getTxnType() == 2){
									
									transaction.retrieveLinkedTransactionList();

									if (transaction.getTxnType() == 1){
										addBuyTransaction(transaction.getPfName(),transaction);
									}
								}
								// One thread starts per transaction, not per symbol. It
								// initialises a stock not yet initialised and fills a blank
								// description from a symbol search.
								new Thread(new Runnable(){
									@Override
									public void run() {
										if (!transaction.getStock().isInitialized()){
											WatchlistStore.getInstance().initStocks(transaction.getStock().getSymbolKey());
											if (transaction.getStock().getStringValue("SYMBOL_DESCRIPTION").trim().equals("")){
												
												SymbolSearchObject result = SharedMethods.getSymbolSearchObject(transaction.getStock().getSymbol(),transaction.getStock().getExchange(),transaction.getStock().getContributor(),true);
												if (result != null){
													transaction.getStock().put("SYMBOL_DESCRIPTION",result.getDescription());
												}
											}
										}
									}}).start();
							}
						}
					}
				}
			}
		} catch (Exception e) {
		

		}


	}
	/**
	 * Returns the record stored under id's decimal text if there is one. Otherwise it makes a new
	 * record with the next counter value and stores it under that counter, not under the requested
	 * id. Example: with the counter at 0, asking for an absent 7 creates and stores record 1.
	 */
	public SplitRecord createSplitRecord(long id){
		SplitRecord splitRecord=null;
		try{
			splitRecord=splitRecords.get(id+"");
			if(splitRecord!=null)
				return splitRecord;
		}catch(Exception e){
			DFNLogger.error(PortfolioManager.class,"",e);
		}
		splitCounter++;
		splitRecord=new SplitRecord(splitCounter);
		splitRecords.put(splitCounter+"",splitRecord);
		
		return splitRecord;
	}
}
