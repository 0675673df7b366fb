/*
 * Groups the alert module's shared constants, lookup enums and formatting helpers around one
 * eagerly built instance. Each labelled enum pairs a numeric id with a language tag. A static
 * linear lookup maps an id back to its constant, or to null. toString resolves the tag through
 * Language, and the list builders wrap each id and its localized text in a KeyValue. formatValue
 * and formatDate use the instance's formatter and date pattern and turn any exception into an
 * empty string, while NotificationMode carries an id only and has no label.
 */
package com.fenmetor.pro.tradedata.datastore.Alert;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class AlertUtils {
	/**
	 * Created when the class loads, so the static format helpers always find an instance with its
	 * formatter and date pattern ready.
	 */
	private static AlertUtils  instance = new AlertUtils();
	private DfnDecimalFormat formatter = new DfnDecimalFormat("###,###.#####");//$NON-NLS-1$
	/**
	 * The pattern gives a two-digit day, an unpadded month and a four-digit year, separated by
	 * slashes.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy");//$NON-NLS-1$
	public static final String   SEPARATOR = "|";//$NON-NLS-1$

	/**
	 * String status keys, kept separate from the numeric AlertStatus enum further down.
	 */
	public static final String PENDING             = "ALERT_STATUS_PENDING";//$NON-NLS-1$
	public static final String TRIGGERED             = "ALERT_STATUS_TRIGGERED";//$NON-NLS-1$
	public static final String EXPIRED             = "ALERT_STATUS_EXPIRED";//$NON-NLS-1$
	public static final String INVALID             = "ALERT_STATUS_INVALID";//$NON-NLS-1$

	
	/**
	 * Plain selector constants with no id or label, unlike the other enums here.
	 */
	public enum ComboType {
		PRICE_FIELD,
		PRICE_FIELD_INDEX,
	    CRITERIA,
	    EXPIRATION;
	}
	
	// alert fields
	public enum PriceField {

		/**
		 * Ids are not consecutive (0, 6, 7, 8), so lookups go by id and never by ordinal.
		 */
		PRICE(0,"GBS_PRICE"),//$NON-NLS-1$
		VOLUME(6,"GBS_VOLUME"),//$NON-NLS-1$
		ABSOLUTE_PRICE_VARIATION(7,"GBS_ABSOLUTE_PRICE_VARIATION"),//$NON-NLS-1$
		PERCENTAGE_PRICE_VARIATION(8,"GBS_PERCENTAGE_PRICE_VARIATION");//$NON-NLS-1$

		String langTag;
		int id;

		private PriceField(int id,String langTag) {
			this.langTag = langTag;
			this.id = id;
		}

		/**
		 * Scans values() in order and returns null when no constant carries the id; for example,
		 * id 3 gives null.
		 */
		public static PriceField getPriceFieldForId(int id) {
			for (PriceField field : PriceField.values()) {
				if (field.getId() == id) {
					return field;
				}
			}
			return null;
		}

		
		/**
		 * Builds a new array on each call, in declaration order, so the labels follow the language
		 * in effect at call time.
		 */
		public static KeyValue[] getPriceFieldList() {

			KeyValue[] priceFields = new KeyValue[4];
			priceFields[0] = new KeyValue(PRICE.getId(), PRICE.toString());
			priceFields[1] = new KeyValue(VOLUME.getId(), VOLUME.toString());
			priceFields[2] = new KeyValue(ABSOLUTE_PRICE_VARIATION.getId(), ABSOLUTE_PRICE_VARIATION.toString());
			priceFields[3] = new KeyValue(PERCENTAGE_PRICE_VARIATION.getId(), PERCENTAGE_PRICE_VARIATION.toString());

			return priceFields;
		}
		
		/**
		 * Requires a known id: for an unknown one getPriceFieldForId yields null and the
		 * dereference throws NullPointerException.
		 */
		public static KeyValue getField(int id){
			PriceField filed = getPriceFieldForId(id);
			return new KeyValue(filed.getId(),filed.toString());
		}

		public int getId() {
			return id;
		}

		/**
		 * Returns the localized label rather than the constant name, so code that needs the
		 * identifier must use name().
		 */
		public String toString() {
			return Language.getString(langTag);
		}

	}
	public enum Operator {

		ABOVE_OR_EQUAL(0,"GBS_ABOVE_OR_EQUAL"),//$NON-NLS-1$
		BELOW_OR_EQUAL(1,"GBS_BELOW_OR_EQUAL");//$NON-NLS-1$

		String langTag;
		int id;

		private Operator(int id,String langTag) {
			this.langTag = langTag;
			this.id = id;
		}

		/**
		 * Returns null for any id other than 0 or 1.
		 */
		public static Operator getOperatorForId(int id) {
			for (Operator Oper : Operator.values()) {
				if (Oper.getId() == id) {
					return Oper;
				}
			}
			return null;
		}

		
		public static KeyValue[] getOperatorList() {

			KeyValue[] operators = new KeyValue[2];
			operators[0] = new KeyValue(ABOVE_OR_EQUAL.getId(), ABOVE_OR_EQUAL.toString());
			operators[1] = new KeyValue(BELOW_OR_EQUAL.getId(), BELOW_OR_EQUAL.toString());
			return operators;
		}
		
		/**
		 * Same precondition as PriceField.getField: an unknown id ends in a NullPointerException.
		 */
		public static KeyValue getOperator(int id){
			Operator filed = getOperatorForId(id);
			return new KeyValue(filed.getId(),filed.toString());
		}

		public int getId() {
			return id;
		}

		public String toString() {
			return Language.getString(langTag);
		}

	}
	public enum Expiration {

		/**
		 * Ids start at 1 here, so id 0 resolves to null.
		 */
		TODAY(1,"GBS_TODAY"),//$NON-NLS-1$
		ONE_WEEK(2,"GBS_ONE_WEEK"),//$NON-NLS-1$
		ONE_MONTH(3,"GBS_ONE_MONTH"),//$NON-NLS-1$
		CUSTOM_DATE(4,"GBS_SELECT_DATE");//$NON-NLS-1$

		String langTag;
		int id;

		private Expiration(int id,String langTag) {
			this.langTag = langTag;
			this.id = id;
		}

		public static Expiration getExpirationForId(int id) {
			for (Expiration exp : Expiration.values()) {
				if (exp.getId() == id) {
					return exp;
				}
			}
			return null;
		}

		
		public static Vector<KeyValue<Integer>> getExpirationList() {

			Vector<KeyValue<Integer>> expirations = new Vector<>(4);
			expirations.add(new KeyValue(TODAY.getId(), TODAY.toString()));
			expirations.add(new KeyValue(ONE_WEEK.getId(), ONE_WEEK.toString()));
			expirations.add(new KeyValue(ONE_MONTH.getId(), ONE_MONTH.toString()));
			expirations.add(new KeyValue(CUSTOM_DATE.getId(), CUSTOM_DATE.toString()));

			return expirations;
		}
		/**
		 * An unknown id makes getExpirationForId return null, and the dereference then throws
		 * NullPointerException.
		 */
		public static KeyValue getExpiration(int id){
			Expiration filed = getExpirationForId(id);
			return new KeyValue(filed.getId(),filed.toString());
		}

		public int getId() {
			return id;
		}

		public String toString() {
			return Language.getString(langTag);
		}

	}
	/**
	 * Alert properties
	 */
	public enum AlertStatus {

		ACTIVE(0,"GBS_ACTIVE"),//$NON-NLS-1$
		EXECUTED(1,"GBS_EXECUTED"),//$NON-NLS-1$
		GENERIC_ERROR(2,"GBS_GENERIC_ERROR"),//$NON-NLS-1$
		MARKED_AS_DELETED(3,"GBS_MARKED_AS_DELETED"),//$NON-NLS-1$
		GROUP_MARKED_AS_DELETED(4,"GBS_GROUP_MARKED_AS_DELETED"),//$NON-NLS-1$
		ERROR_DURING_ACTIVATION(5,"GBS_ERROR_DURING_ACTIVATION"),//$NON-NLS-1$
		PENDING(6,"GBS_PENDING"),//$NON-NLS-1$
		EXPIRED(7,"GBS_EXPIRED"),//$NON-NLS-1$
		DEACTIVATED(8,"GBS_DEACTIVATED"),//$NON-NLS-1$
	    ERROR(-1,""); //$NON-NLS-1$
		
		String langTag;
		int id;

		private AlertStatus(int id,String langTag) {
			this.langTag = langTag;
			this.id = id;
		}
		
		/**
		 * ERROR answers to id -1; any other unmatched id gives null.
		 */
		public static AlertStatus getAlertStatusForId(int id) {
			for (AlertStatus sta : AlertStatus.values()) {
				if (sta.getId() == id) {
					return sta;
				}
			}
			return null;
		}

		
		/**
		 * Offers only four of the statuses (active, executed, pending, expired); the others still
		 * resolve by id but never appear in this list.
		 */
		public static Vector<KeyValue<Integer>> getAlertStatusList() {

			Vector<KeyValue<Integer>> alertStatus = new Vector<>(4);
			alertStatus.add(new KeyValue(ACTIVE.getId(), ACTIVE.toString()));
			alertStatus.add(new KeyValue(EXECUTED.getId(), EXECUTED.toString()));
			alertStatus.add(new KeyValue(PENDING.getId(), PENDING.toString()));
			alertStatus.add(new KeyValue(EXPIRED.getId(), EXPIRED.toString()));

			return alertStatus;
		}
		
		public int getId() {
			return id;
		}

		public String toString() {
			return Language.getString(langTag);
		}
		
	}
	public static AlertUtils  getInstance(){
		return instance;
	}
	
	/**
	 * Formats through the singleton's formatter; any exception yields an empty string instead of
	 * propagating.
	 */
	public static String formatValue(double value) {
		try{
			return instance.formatter.format(value);
		}catch(Exception e){
			return "";
		}
	}
	/**
	 * A null date makes SimpleDateFormat.format throw, which is caught, so the caller gets an
	 * empty string.
	 */
	public static String formatDate(Date date) {
		try{
			return instance.sdf.format(date);
		}catch(Exception e){
			return "";
		}
	}
	
	public enum NotificationMode {

		/**
		 * Ids do not follow declaration order, so getNotificationModeId scans by id and returns
		 * null when none matches.
		 */
		POP_UP(5), SMS(2), EMAIL(4), INBOX(9);

		int id;

		private NotificationMode(int id) {
			this.id = id;
		}

		public static NotificationMode getNotificationModeId(int id) {
			for (NotificationMode field : NotificationMode.values()) {
				if (field.getId() == id) {
					return field;
				}
			}
			return null;
		}

		public int getId() {
			return id;
		}

	}
	
	
}
