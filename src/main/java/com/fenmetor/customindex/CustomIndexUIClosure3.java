/*
 * Validates edits in the top symbol table. SHARES and WEIGHT cells must hold non-negative
 * integers, and a WEIGHT edit must keep the column total at or below 100. Text that is not an
 * integer fails silently, while negative values and overweight show a dialog first. Edits to any
 * other column pass.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import javax.swing.JOptionPane;

class CustomIndexUIClosure3 implements Validator {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure3(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	public ValidationResult validating(ValidationObject object) {
		ValidationResult invalid = new ValidationResult(false);
		try {

			// Starts at -1 so that the first column in the table object's list counts as position
			// 0 when compared with the edited column.
			int column = -1;
			for (DfnColumnObject columnObject : this.customIndexUI.topTable.getDfnTableObject().getColumns()) {
				column++;

				if (column == ((TableValidationObject) object).getColumn()
						&& ((columnObject.getColumnId().equals("SHARES")) || (columnObject.getColumnId().equals("WEIGHT")))) {
					int value = Integer.parseInt(object.getNewValue().toString());
					if (value < 0) {
						JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_VALUE_POSITIVE"),
								Language.getString("CI_ERROR"), 0);
						return invalid;
					}

					if (columnObject.getColumnId().equals("WEIGHT")) {
						int weight = 0;
						// Uses the new value for the edited row and stored weights for the others:
						// weights 30, 50 and 20, with the last row changed to 25, give 105 and are
						// rejected.
						for (int i = 0; i < this.customIndexUI.symbolDataList.size(); i++) {

							if (i == ((TableValidationObject) object).getRow())
								weight += value;
							else
								weight +=
										this.customIndexUI.symbolDataList.get(i).getIntValue("WEIGHT");
						}
						if (weight > 100) {
							JOptionPane.showMessageDialog(this.customIndexUI, Language.getString("CI_WEIGHT_100"),
									Language.getString("CI_ERROR"), 0);
							return invalid;
						}
					}
				}
			}

		} catch (NumberFormatException e) {
			return invalid;
		}
		return ValidationResult.OK;
	}
}
