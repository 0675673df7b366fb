/*
 * A process-wide access point that chooses one option-list class from the application
 * configuration and forwards every call to it. The constructor makes the choice through initiate.
 * Calling initiate again swaps in a new object, discarding every cached list.
 */
package com.fenmetor.pro.tradedata.shared.owsharedmethods;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;

import config.AppConfig;

import java.util.Vector;

public class OWSharedMethodFactory {

	private static OWSharedMethodFactory instance;
	private CommonOWSharedMethods owSharedMethods;

	private OWSharedMethodFactory() {
		initiate();
	}

	/**
	 * Creates the instance on the first call; this method is not synchronized.
	 */
	public static OWSharedMethodFactory getSharedInstance() {
		if (instance == null) {
			instance = new OWSharedMethodFactory();
		}
		return instance;
	}

	/**
	 * The checks run in a fixed order, NCBC, then DIB, then SABB, so the first flag that is set
	 * wins; with none set, the common base is used.
	 */
	public void initiate() {
		if (AppConfig.isNCBC()) {
			owSharedMethods = new NcbOwSharedMethods();
		} else if (AppConfig.isDIB()) {
			owSharedMethods = new DibOwSharedMethods();
		} else if (AppConfig.isSABB()) {
			owSharedMethods = new SabbOwSharedMethods();
		} else {
			owSharedMethods = new CommonOWSharedMethods();
		}
	}

	/**
	 * Locks the factory before the delegate takes its own lock.
	 */
	public synchronized Vector<KeyValue<Integer>> getConditionBooleanComboBox() {
		return owSharedMethods.getConditionBooleanComboBox();
	}

	/**
	 * Not synchronized. It reads the delegate's operator list without building it, so
	 * getConditionBooleanComboBox should be called first.
	 */
	public KeyValue<Integer> getConditionBooleanSelectedValue(int operator) {
		return owSharedMethods.getConditionBooleanSelectedValue(operator);
	}

	public synchronized Vector<KeyValue<Character>> getOrderType() {
		return owSharedMethods.getOrderType();
	}

	public synchronized Vector<KeyValue<String>> loadPortfolio() {
		return owSharedMethods.loadPortfolio();
	}

	public PortfolioHeader getDefaultPortfolio() {
		return owSharedMethods.getDefaultPortfolio();
	}

	public synchronized Vector<KeyValue<Integer>> getConditionTypeComboBox() {
		return owSharedMethods.getConditionTypeComboBox();
	}

	public synchronized Vector<KeyValue<String>> getConditionIndexList() {
		return owSharedMethods.getConditionIndexList();
	}

	public synchronized Vector<KeyValue<String>> getConditionSectorList() {
		return owSharedMethods.getConditionSectorList();
	}

	public KeyValue<String> getSelectedConditionTypeValueItem(int type, String value) {
		return owSharedMethods.getSelectedConditionTypeValueItem(type, value);
	}

}
