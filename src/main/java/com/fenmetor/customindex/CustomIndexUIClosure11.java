/*
 * Runs the OK action of the create and edit form. It validates the fields in order, fills a
 * SavedCustomIndex (a new one, or a clone of editingIndex) and computes its history. It then
 * stages the index in CustomIndexDataStore and saves, rolling the staging back if saving fails.
 * Every exit path calls setEnable(true), and a null editingIndex means create mode.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.customindex.CustomIndexDataStore;
import com.fenmetor.pro.datastore.customindex.CustomIndexDataStore.IndexCalculationType;
import com.fenmetor.pro.datastore.customindex.IndexCalculator;
import com.fenmetor.pro.datastore.customindex.SavedCustomIndex;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import javax.swing.JOptionPane;

class CustomIndexUIClosure11 implements Runnable {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure11(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void run() {
		try {
			if (SharedMethods.isNullOrEmptyString(this.customIndexUI.indexNameField.getText())) {
				JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_INDEX_EMPTY"),
						Language.getString("CI_ERROR"), 0);

				this.customIndexUI.setEnable(true);

				return;
			}

			SavedCustomIndex tempIndex;
			// In create mode the name must not equal any saved index name exactly; in edit mode
			// the values are set on a clone, so editingIndex itself is left for the store swap
			// below.
			if (this.customIndexUI.editingIndex == null) {
				for (SavedCustomIndex savedIndex : CustomIndexDataStore.getSharedInstance().getCustomIndexes()) {
					if (savedIndex.getIndex().equals(this.customIndexUI.indexNameField.getText())) {
						JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_ALREADY_EXIST"),
								Language.getString("CI_ERROR"), 0);

						this.customIndexUI.setEnable(true);

						return;
					}
				}

				tempIndex = new SavedCustomIndex();
			} else {
				tempIndex = (SavedCustomIndex) this.customIndexUI.editingIndex.clone();
			}

			if (SharedMethods.isNullOrEmptyString(this.customIndexUI.descriptionField.getText())) {
				JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_DESCRIPTION_EMPTY"),
						Language.getString("CI_ERROR"), 0);

				this.customIndexUI.setEnable(true);

				return;
			}

			if (this.customIndexUI.symbolDataList.size() <= 0) {
				JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_SYMBOL_LIST_EMPTY"),
						Language.getString("CI_ERROR"), 0);

				this.customIndexUI.setEnable(true);

				return;
			}

			// The combo position is used as an IndexCalculationType ordinal. Only CUSTOM checks
			// weights: 40, 35 and 25 sum to 100 and pass, while 40, 35 and 20 give 95 and are
			// rejected.
			if (IndexCalculationType.values()[this.customIndexUI.indexTypeCombo.getSelectedIndex()] ==
					IndexCalculationType.CUSTOM) {
				int weight = 0;

				for (DataObject dataObject : this.customIndexUI.symbolDataList)
					weight += dataObject.getIntValue("WEIGHT");

				if (weight != 100) {
					JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_WEIGHT_100"),
							Language.getString("CI_ERROR"), 0);

					this.customIndexUI.setEnable(true);

					return;
				}
			}

			// Text that is not a number throws NumberFormatException and ends in the outer catch;
			// zero, negative values and NaN fail the negated comparison.
			if (!(Double.parseDouble(this.customIndexUI.initialValueField.getText()) > 0.0D)) {
				JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_VALUE_GREATER_THAN"),
						Language.getString("CI_ERROR"), 0);

				this.customIndexUI.setEnable(true);

				return;
			}

			tempIndex.setIndex(this.customIndexUI.indexNameField.getText());
			tempIndex.setDescription(this.customIndexUI.descriptionField.getText());
			tempIndex.setCalMethod(IndexCalculationType.values()[this.customIndexUI.indexTypeCombo.getSelectedIndex()]);

			if (!tempIndex.setDataList(this.customIndexUI.symbolDataList)) {
				JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_EXCHANGE_ERROR"),
						Language.getString("ERROR"), 0);

				this.customIndexUI.setEnable(true);

				return;
			}

			tempIndex.setDate(this.customIndexUI.dateCombo.getCalendar().getTimeInMillis());
			tempIndex.setInitialValue(Double.parseDouble(this.customIndexUI.initialValueField.getText()));
			// Reads the date stored just above, so setDate must come first.
			tempIndex.setNeedUpdate(IndexCalculator.calculateIsToday(tempIndex.getDate()));

			// If the history calculation returns false, nothing is staged and the form is simply
			// re-enabled below.
			if (CustomIndexUI.calculateHistoryData(this.customIndexUI, tempIndex)) {
				// The new version is added before the old one is removed, and the result of
				// saveIndexes decides whether this change is kept or undone.
				CustomIndexDataStore.getSharedInstance().addCustomIndexTemporarily(tempIndex);

				if (this.customIndexUI.editingIndex != null) {
					CustomIndexDataStore.getSharedInstance().removeCustomIndexTemporarily(this.customIndexUI.editingIndex);
				}

				if (this.customIndexUI.saveIndexes()) {
					// After a successful save the UI entries are swapped to match the store; a
					// failure here is only logged.
					if (this.customIndexUI.editingIndex != null) {
						this.customIndexUI.removeCustomIndex(this.customIndexUI.editingIndex);
					}

					try {
						this.customIndexUI.addCustomIndex(tempIndex);
						this.customIndexUI.setMenu();
					} catch (Exception exception) {
						DFNLogger.error(CustomIndexUI.class, "error when trying to add new custom index", exception);
					}

					// Clearing editingIndex returns the form to create mode; message type 1 is
					// JOptionPane.INFORMATION_MESSAGE and 0 is ERROR_MESSAGE.
					if (this.customIndexUI.editingIndex != null) {
						this.customIndexUI.editingIndex = null;

						JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_EDIT_SUCCESSFULLY"),
								Language.getString("CI_IMPORT_EXPORT_SUCCESS_MESSAGE_TITLE"), 1);
					} else {
						JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_CREATE_SUCCESSFULLY"),
								Language.getString("CI_IMPORT_EXPORT_SUCCESS_MESSAGE_TITLE"), 1);
					}
				} else {
					// Saving failed: undo the temporary change
					CustomIndexDataStore.getSharedInstance().removeCustomIndexTemporarily(tempIndex);

					if (this.customIndexUI.editingIndex != null) {
						// The original was removed during staging, so it is put back before edit
						// mode ends.
						CustomIndexDataStore.getSharedInstance().addCustomIndexTemporarily(this.customIndexUI.editingIndex);
						this.customIndexUI.editingIndex = null;

						JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_EDIT_FAILED"),
								Language.getString("CI_ERROR"), 0);
					} else {
						JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_CREATE_FAILED"),
								Language.getString("CI_ERROR"), 0);
					}
				}
			}
		} catch (Exception exception) {
			// Any exception in the sequence is only logged, with no dialog shown.
			DFNLogger.error(CustomIndexUI.class, "error in ok button action", exception);
		}

		// Reached after a finished save attempt, a false history result or a caught exception; the
		// validation returns above re-enable the form themselves.
		this.customIndexUI.indexNameField.requestFocus();

		this.customIndexUI.setEnable(true);
	}
}
