/*
 * Compiles a conditional watchlist into a runtime class and installs it. createFile is the entry
 * point. It can first fill the watchlist panel with every stock of the chosen exchanges. It then
 * builds a validator body from the saved criteria and has javassist generate a class named "CWB"
 * plus the watchlist id from a ConditionBuilderTemplate. It writes that class to disk, loads and
 * configures an instance, and registers it with the store and the form. All state is static:
 * setForm must run before any other call, and setWatchlistPanel before createFile, because both
 * objects are dereferenced without checks.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionBuilderInterface;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionBuilderTemplate;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionDataObject;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistMetaContext;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.FunctionLoader;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.OperatorComboItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javassist.CannotCompileException;
import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;
import javassist.CtNewConstructor;
import javassist.NotFoundException;

import javax.swing.JOptionPane;

public class ConditionalWatchlistCompiler {

	protected static OperatorComboItem[] operatorList;

	/**
	 * Conditional Watchlist compiled class path
	 */
	public static final String CONDITIONAL_WATCHLISTS_CLASSPATH = FileSystemManager.get_APP_DATA_WORK_SPACE_CONFIG_PATH()
			+ System.getProperty("file.separator") + "conditionalwatchlist";

	/**
	 * Shared by every call; the wizard page sets it when it builds its form, so the most recently
	 * built form is the one compiled against.
	 */
	private static ConditionalWatchlistCreationForm form;
	private static WatchlistPanel watchlistPanel = null;

	/**
	 * Sets the currently used form for the compiler.
	 */
	protected static void setForm(ConditionalWatchlistCreationForm form) {
		ConditionalWatchlistCompiler.form = form;
	}

	/**
	 * Also hands the panel to the form, so setForm must already have run.
	 */
	protected static void setWatchlistPanel(WatchlistPanel watchlistPanel) {
		ConditionalWatchlistCompiler.watchlistPanel = watchlistPanel;
		form.setWatchlistPanel(watchlistPanel);

	}

	/**
	 * Must be called when the user confirms a criteria.
	 * 
	 * @return always true
	 */
	protected static boolean confirmForm() {
		form.okActionPerformed();
		return true;
	}

	/**
	 * Creates, writes and loads a condition builder class from the supplied parameters.
	 * 
	 * @param watchlistId
	 *        The unique ID of the Conditional Watchlist
	 * @param validator
	 *        A String containing the Validator method body; if null it is built from the current form's criteria
	 * @param exchangIDs
	 *        Contains the exchanges to apply the criteria; if null they are taken from the current form's criteria
	 * @param confirmTransfer
	 *        Whether the stocks of the exchanges are loaded into the watchlist panel first.
	 */
	public static void createFile(String watchlistId, String validator, ArrayList<String> exchangIDs, boolean confirmTransfer) {

		DFNLogger.log(ConditionalWatchlistCompiler.class, "Create file");
		// Set first because buildValidatorString, the class loading and the store lookups below
		// all read the id back from the form.
		form.setConditionalWatchlistId(watchlistId);

		// With confirmTransfer the panel is refilled with the exchanges' stocks before anything is
		// compiled; a null exchange list makes loadStocksForExchanges take them from the form's
		// criteria.
		if (confirmTransfer) {
			loadStocksForExchanges(exchangIDs);

		}

		if (validator == null) {
			validator = buildValidatorString();
		}
		try {
			// The default pool is one per JVM, so class paths, imports and generated classes
			// persist between calls; the form's and Stock's class paths let the generated source
			// resolve those types.
			ClassPool cp = ClassPool.getDefault();
			cp.insertClassPath(new ClassClassPath(form.getClass()));
			cp.insertClassPath(new ClassClassPath(Stock.class));
			ConditionBuilderTemplate template = new ConditionBuilderTemplate(watchlistId, validator);
			DFNLogger.log(ConditionalWatchlistCompiler.class, template.toString());

			// Imports let the template's source strings use simple class names.
			for (String i : template.getImports()) {
				cp.importPackage(i);
			}
			try {
				// writeFile freezes a CtClass, and makeClass throws on a frozen name, so
				// rebuilding the same watchlist id defrosts the earlier class first; on a first
				// build getCtClass throws NotFoundException, which is only logged.
				if (cp.getCtClass("CWB" + watchlistId) != null) {
					cp.getCtClass("CWB" + watchlistId).defrost();
				}
			} catch (NotFoundException e) {
				DFNLogger.log(ConditionalWatchlistCompiler.class, "Class Not Found from CWB" + watchlistId);
			}
			// Creates a fresh class under the name, replacing any earlier definition held in the
			// pool.
			CtClass cc = cp.makeClass("CWB" + watchlistId);

			DFNLogger.log(ConditionalWatchlistCompiler.class, "Imports Added Successfully");

			for (String i : template.getFields()) {
				cc.addField(CtField.make(i, cc));
			}

			DFNLogger.log(ConditionalWatchlistCompiler.class, "Fields Added Successfully");

			// A fresh class implements nothing yet, so every template interface is added once;
			// names it already implements would be skipped.
			for (String i : filterNewInterfaces(template.getInterfaces(), cc.getInterfaces()))
				cc.addInterface(cp.get(i));

			DFNLogger.log(ConditionalWatchlistCompiler.class, "Interfaces Added Successfully");

			// A method that fails to compile is logged and left out, while a bad field or
			// constructor aborts the whole build into the CannotCompileException handler below.
			for (String i : template.getMethods()) {
				try {
					cc.addMethod(CtMethod.make(i, cc));
				} catch (final CannotCompileException e) {
					DFNLogger.error(ConditionalWatchlistCompiler.class, e.getMessage(), e);
				}
			}
			DFNLogger.log(ConditionalWatchlistCompiler.class, "Methods Added Successfully");

			for (String i : template.getConstructors()) {
				cc.addConstructor(CtNewConstructor.make(i, cc));
			}

			DFNLogger.log(ConditionalWatchlistCompiler.class, "Constructors Added Successfully");

			// Writes CWB<id>.class, in the default package, under the conditional watchlist
			// directory.
			cc.writeFile(CONDITIONAL_WATCHLISTS_CLASSPATH);

			DFNLogger.log(ConditionalWatchlistCompiler.class, "File Written");

			// Loaded by name through a FunctionLoader whose parent is Stock's class loader,
			// without static initialization, and instantiated through its no-argument constructor;
			// the cast fails if the template did not implement ConditionBuilderInterface.
			ConditionBuilderInterface cbi = (ConditionBuilderInterface) Class.forName(
					"CWB" + form.getConditionalWatchlistId(), false, new FunctionLoader(Stock.class.getClassLoader())).newInstance();
			cbi.setWatchlistId(watchlistId);
			cbi.setValidatorString(validator);
			ArrayList<String> exchangeLists = new ArrayList<String>();
			ArrayList<ConditionDataObject> criteriaList = new ArrayList<ConditionDataObject>();
			// Pairs each stored condition with its exchange so both lists stay index-aligned,
			// keeping duplicate and null exchanges; a watchlist with no conditions yields two
			// empty lists.
			if (ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(form
					.getConditionalWatchlistId()) != null) {
				for (Object obj : ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(form
						.getConditionalWatchlistId())) {

					exchangeLists.add(((ConditionDataObject) obj).getSelectedExchange());
					criteriaList.add((ConditionDataObject) obj);
				}
			}
			cbi.setSelectedExcahnges(exchangeLists);
			cbi.setCriteriaList(criteriaList);

			DFNLogger.log(ConditionalWatchlistCompiler.class, "Class Loaded");

			ConditionalWatchlistStore.getSharedInstance().addConditionalWatchlistObj(watchlistId, cbi);
			form.setBuilder(cbi);

			DFNLogger.log(ConditionalWatchlistCompiler.class, "Conditional Watchlist Added SuccessFully");
		} catch (CannotCompileException e) {
			DFNLogger.error(ConditionalWatchlistCompiler.class, e.getMessage(), e);
			JOptionPane.showMessageDialog(UIContext.getContainerFrame(), Language.getString("CW_INVALID_FILTER"), "Error",
					JOptionPane.ERROR_MESSAGE);
		} catch (NotFoundException e) {
			DFNLogger.error(ConditionalWatchlistCompiler.class, e.getMessage(), e);
			JOptionPane.showMessageDialog(UIContext.getContainerFrame(), Language.getString("CW_UNEXPECTED_ERROR"), "Error",
					JOptionPane.ERROR_MESSAGE);
		} catch (RuntimeException e) {
			DFNLogger.error(ConditionalWatchlistCompiler.class, e.getMessage(), e);
		} catch (Exception e) {
			DFNLogger.error(ConditionalWatchlistCompiler.class, e.getMessage(), e);
			JOptionPane.showMessageDialog(UIContext.getContainerFrame(), Language.getString("CW_UNEXPECTED_ERROR"), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
		// Runs whether or not the build succeeded: the filter is rebuilt on the panel's current
		// stock list and every screen's menu bar reloads its stock lists.
		form.initFilter();
		watchlistPanel.setConditional(true);
		for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++)
			UIContext.getSharedInstance().getMenuBar(i).reloadMyStocks();
	}

	/**
	 * Fills the watchlist panel with all stocks of the given exchanges. A null list is replaced by
	 * the distinct exchanges of the form's criteria. An empty list gets the panel's selected
	 * exchange, but only when the panel came from the tree market chooser and there are no
	 * criteria. Each exchange is queried under a definition named after the wizard's watchlist
	 * name, and the results are concatenated in exchange order, so two exchanges with 3 and 5
	 * stocks give 8 entries.
	 */
	protected static void loadStocksForExchanges(ArrayList<String> exchangIDs) {

		ArrayList<String> exchangeList = new ArrayList<String>();
		String lastExchangeID = "";
		if (exchangIDs == null) {

			Iterator it = form.getConditionStore().getConditionList().keySet().iterator();
			while (it.hasNext()) {
				String exchangeID = form.getConditionStore().getConditionList().get(it.next())
						.getSelectedExchange();

				if (!exchangeList.contains(exchangeID)) {
					exchangeList.add(exchangeID);
				}
			}
			exchangIDs = exchangeList;
		}

		if (exchangIDs.size() == 0 && watchlistPanel.isFromTreeMarketChooser() && form.getConditionStore().getConditionList()
				.size() == 0) {
			exchangIDs.add(watchlistPanel.getSelectedExchange());
		}

		ArrayList<WatchlistDefinition> selectedWatchlists = new ArrayList<WatchlistDefinition>();
		Hashtable<String, ArrayList<String>> data = new Hashtable();
		WatchlistDefinition watchlist;
		ArrayList<String> stocks = new ArrayList();
		for (String exchange : exchangIDs) {
			watchlist = new WatchlistDefinition();

			watchlist.setExchange(exchange);
			watchlist.setWatchlistId(form.getCreationModel().getWlName());
			watchlist.setWatchlistName(form.getCreationModel().getWlName());
			ArrayList<WatchlistDefinition> newselectedWatchlists = new ArrayList<WatchlistDefinition>();

			newselectedWatchlists.add(watchlist);
			selectedWatchlists.add(watchlist);
			for (String s : (ArrayList<String>) WatchlistStore.getInstance().getAllStocksForExchange(watchlist, true, null)) {
				stocks.add(s);
			}

		}
		watchlistPanel.setWatchlistTitle(form.getCreationModel().getWlName());
		// Keyed by the title just set, so the panel receives one watchlist holding every
		// exchange's stocks.
		data.put(watchlistPanel.getWatchlistTitle(), stocks);
		watchlistPanel.setSelectedStockList(stocks);
		Map<String, String> optionalProperties = new HashMap<String, String>();
		// Tells watchlistSelected that this selection comes from the market chooser.
		optionalProperties.put("invoker", "marketChooser");
		watchlistPanel.watchlistSelected(data, "", "", optionalProperties);
		watchlistPanel.setConditional(true);
	}

	/**
	 * Builds a sub-validator according to the Criteria for the current creation form.
	 */
	private static String buildValidatorString() {

		String method = "";
		ArrayList<ConditionDataObject> conditionList = ConditionalWatchlistStore.getSharedInstance()
				.getConditionalWatchlists().get(form.getConditionalWatchlistId());
		// No stored criteria gives a validator that accepts every stock.
		if (conditionList == null || conditionList.size() == 0) {
			method += "return true;";
		} else {
			// conditionList, dataObj, watchlistId and stock here are source text for the generated
			// method, so they must be names in scope where the template places this body.
			method += "ArrayList conditionList = (ArrayList) ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(watchlistId);\nConditionDataObject dataObj = null;\n";
			// Each condition after the first is joined by the previous condition's operator, so
			// the last condition's operator is never used. Example: A (no exchange, getter g,
			// comparator ">", value 10, operator " || ") followed by B (no exchange, g2, "<", 5)
			// gives "if(stock.g>10.0 || stock.g2<5.0){ return true; }else{ return false; }". A
			// double always prints with a decimal part.
			for (int i = 0; i < conditionList.size(); i++) {
				ConditionDataObject dataObj = conditionList.get(i);
				// Field
				String field = ConditionalWatchlistMetaContext.getSharedInstance().getFieldId(dataObj.getField());
				String operator = ConditionalWatchlistMetaContext.getSharedInstance().getComparatorString(dataObj
						.getCondition());
				double refValue = dataObj.getValue();
				String getter = ConditionalWatchlistMetaContext.getSharedInstance().getReturnString(field);
				// Operator

				if (i == 0) {
					method += "if(";
				} else {
					method += findOperator(conditionList.get(i - 1).getOperator()).getValue();
				}
				// With an exchange, the test is parenthesised and guarded by an exchange match, so
				// that condition only holds for stocks of its own exchange.
				if (dataObj.getSelectedExchange() != null) {
					method += "(" + "stock.getExchange().equals(\"" + dataObj.getSelectedExchange() + "\") && " + getter + operator + refValue + ")";
				} else {
					method += "stock." + getter + operator + refValue;
				}

			}
			method += "){\nreturn true;\n}else{\nreturn false;\n}";
		}

		DFNLogger.log(ConditionalWatchlistCompiler.class, "Validator" + method);
		return method;
	}

	/**
	 * Matches trimmed values against the form's operator list; no match, a null operator or a null
	 * list (caught below) all fall back to AND.
	 */
	private static OperatorComboItem findOperator(String operator) {
		OperatorComboItem[] operators = form.getOperators();
		try {
			for (OperatorComboItem validator : operators) {
				if (operator.trim().equals(validator.getValue().trim()))
					return validator;
			}
			return new OperatorComboItem(" && ", Language.getString("BOLD_AND"));
		} catch (Exception e) {
			return new OperatorComboItem(" && ", Language.getString("BOLD_AND"));
		}

	}
    /**
     * Return a filtered list by the given array with reference to the ctc array.
     */
private static ArrayList<String> filterNewInterfaces(ArrayList<String> arr, CtClass[] ctc){
        // Keeps the order of arr; a null ctc keeps every entry.
        ArrayList<String> res = new ArrayList<String>(10);
        outer:
        for (String string : arr) {
            if (ctc != null){
                for (CtClass ctc1 : ctc) {
                    if (ctc1.getName().equals(string)){
                        // interface already exists, skip it
                        continue outer;
                    }
                }
            }
            // no identical interface found
            res.add(string);
        }
        return res;
    }
}
