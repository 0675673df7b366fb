/*
 * Wraps a column's text so table columns can be identified and compared by that text.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.jidesoft.swing.JideSwingUtilities;

public class ColumnIdentifier {
        private String text;

        public ColumnIdentifier(String text) {
            this.text = text;
        }

        /**
         * Matches equals: equal texts give equal hashes, and a null text hashes to 0.
         */
        public int hashCode() {
            return text == null ? 0 : text.hashCode();
        }

        public boolean equals(Object object) {
            return object instanceof ColumnIdentifier && JideSwingUtilities.equals(text, ((ColumnIdentifier) object).text);
        }

        public String toString() {
            return text;
        }
    }
