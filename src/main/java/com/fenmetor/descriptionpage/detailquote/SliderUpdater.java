/*
 * Keeps range sliders for the percentage-range quote fields current on one background thread.
 * Plugins register a slider per field; the first registration starts the thread, which loops until
 * no plugin remains. Each pass reads the plugin's symbol from the stock data store, sets each
 * showing slider's value and its tooltip, then sleeps the three-hundred-millisecond interval. The
 * plugin-to-slider table is the only state shared between callers and the loop.
 */
package com.fenmetor.descriptionpage.detailquote;

import static com.fenmetor.pro.shared.Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.slider.RangeSlider;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Periodically updates the value and tooltip of the registered sliders
 * 
 */
class SliderUpdater implements Runnable {
	/**
	 * One inner table per plugin, keyed by field, so registering the same field again replaces the
	 * earlier slider.
	 */
	private Hashtable<AbstractPlugin, Hashtable<QuoteField, RangeSlider>> sliders = new Hashtable<AbstractPlugin, Hashtable<QuoteField, RangeSlider>>();
	private Thread updaterThread;

	public void register(AbstractPlugin ap, QuoteField field, RangeSlider slider) {
		Hashtable<QuoteField, RangeSlider> ht = sliders.get(ap);
		if (ht == null) {
			sliders.put(ap, ht = new Hashtable<QuoteField, RangeSlider>());
		}
		ht.put(field, slider);

		// The thread starts only while no thread reference is held.
		if (updaterThread == null) {
			updaterThread = new Thread(this, "Slider updater Thread");
			updaterThread.start();
		}
	}

	public void unRegister(AbstractPlugin ap) {
		sliders.remove(ap);

		if (sliders.isEmpty()) {
			// Dropping the reference lets the next register start a new thread; the running loop
			// ends on its own once the table is empty.
			updaterThread = null;
		}
	}

	public void run() {
		String symbolKey;
		Hashtable<QuoteField, RangeSlider> ht;
		RangeSlider rangeSlider;
		double value;
		DataObject dataObject;
		DfnDecimalFormat format;

		// Iterates copies of the Hashtable key sets while other threads may register or unregister; exceptions
		// raised inside a field update are swallowed by the catch below.
		while (!sliders.isEmpty()) {
			for (AbstractPlugin ap : new ArrayList<AbstractPlugin>(sliders.keySet())) {
				symbolKey = ap.getSymbolKey();
				ht = sliders.get(ap);

				if ((symbolKey != null) && (ht != null)) {
					for (QuoteField field : new ArrayList<QuoteField>(ht.keySet())) {
						try {
							rangeSlider = ht.get(field);

							// Sliders whose parent is not showing are skipped.
							if (rangeSlider.getParent().isShowing()) {
								dataObject = (DataObject) DataStoreContext.get(3).get(symbolKey);
								value = dataObject.getDoubleValue(field.getFieldID());
								// A value of -1 or negative infinity hides the slider; 37.8 shows
								// it with value 37, since the cast truncates.
								if ((value != -1) && (value != Double.NEGATIVE_INFINITY)) {

									rangeSlider.setVisible(true);
									rangeSlider.setValue((int) value);
								} else {
									rangeSlider.setVisible(false);
								}

								// The decimal places used to format the tooltip come from the
								// stock's own setting.
								format = DfnRenderingManger.getDecimalFormat(((Stock) dataObject).getDecimalPlaces());

								switch (field) {
								case TODAY_PERCENTAGE_RANGE:
									rangeSlider.setToolTipText(format.format(value) + "% " + Language.getString("DP_DQ_ABOVE_TODAYS_LOW"));
									break;

								case WK52_PERCENTAGE_RANGE:
									rangeSlider.setToolTipText(format.format(value) + "% " + Language.getString("DP_DQ_52W_LOW"));
									break;

								default:
									break;
								}
							}
						} catch (Exception ignore) {
						}
					}
				}
			}

			try {
				Thread.sleep(THREE_HUNDRED_MILLISECONDS.getSleepTime());
			} catch (InterruptedException ignore) {
			}
		}
	}
}
