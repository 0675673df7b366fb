/*
 * Holds one condition row of a conditional watchlist: exchange key, field, condition, numeric
 * value, operator and condition type, together with one edit button and one delete button per row.
 * RowData takes a snapshot of the values without the buttons. Both classes compare by value in
 * equals. getSelectedExchangeString turns the stored exchange key into a long description through
 * the shared ExchangeStore.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.datastore.ExchangeStore;

import javax.swing.JButton;

public class ConditionDataObject {
    private String selectedExchange;
    private String field;
    private String condition;
    private double value;
    private String operator;
    /**
     * Each object creates its own buttons, and the list model returns them as the cell values of
     * columns 0 and 1.
     */
    private JButton btnEdit = new JButton("E");
    private JButton btnDelete = new JButton("D");
    private String conditionType;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getSelectedExchange() {
        return selectedExchange;
    }

    public String getSelectedExchangeString() {
        // Looks the key up in ExchangeStore on every call and uses the result without a null
        // check.
        return ExchangeStore.getSharedInstance().getExchange(selectedExchange).getLongDescription();
    }

    public void setSelectedExchange(String selectedExchange) {
        this.selectedExchange = selectedExchange;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public JButton getBtnDelete() {
        return btnDelete;
    }

    public JButton getBtnEdit() {
        return btnEdit;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Each call builds a new snapshot, so later setter calls on this object do not change a
     * RowData already returned.
     */
    public RowData getRowData() {
        return new RowData(this);
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    /**
     * A value copy of the condition fields without the buttons. The class is non-static, so it is
     * created from an outer instance.
     */
    public class RowData {
        private String selectedExchange;
        private String field;
        private String condition;
        private double value;
        private String operator;
        private String conditionType;

        public RowData(ConditionDataObject conditionDataObject) {
            this.selectedExchange = conditionDataObject.getSelectedExchange();
            this.field = conditionDataObject.getField();
            this.condition = conditionDataObject.getCondition();
            this.value = conditionDataObject.getValue();
            this.operator = conditionDataObject.getOperator();
            this.conditionType = conditionDataObject.getConditionType();
        }

        public String getCondition() {
            return condition;
        }

        public String getField() {
            return field;
        }

        public String getSelectedExchange() {
            return selectedExchange;
        }

        public double getValue() {
            return value;
        }

        public String getOperator() {
            return operator;
        }

        public String getConditionType() {
            return conditionType;
        }

        /**
         * The == test lets a conditionType that is null on both sides match. A null in any other
         * field of this object throws, and the catch turns that into false. value is compared with
         * ==, so 0.0 and -0.0 match and NaN never matches itself.
         */
        @Override
        public boolean equals(Object obj) {
            try {
                if(!(obj instanceof RowData)) {
                    return false;
                } else {
                    return  this.selectedExchange.equals(((RowData)obj).getSelectedExchange()) &&
                            this.field.equals(((RowData)obj).getField()) &&
                            this.condition.equals(((RowData)obj).getCondition()) &&
                            ((this.conditionType == ((RowData)obj).getConditionType()) ||
                             this.conditionType.equals(((RowData)obj).getConditionType())) &&
                            this.value == ((RowData)obj).getValue() &&
                            this.operator.equals(((RowData)obj).getOperator());
                }
            } catch (java.lang.Exception e) {
                return false;
            }
        }
    }

    /**
     * Applies the same rules as RowData.equals to the outer fields, then compares fresh RowData
     * snapshots of both objects, which repeats those checks. The buttons play no part in the
     * comparison.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if(!(obj instanceof ConditionDataObject)) {
                return false;
            } else {
                return  this.selectedExchange.equals(((ConditionDataObject)obj).getSelectedExchange()) &&
                        this.field.equals(((ConditionDataObject)obj).getField()) &&
                        this.condition.equals(((ConditionDataObject)obj).getCondition()) &&
                        this.value == ((ConditionDataObject)obj).getValue() &&
                        this.operator.equals(((ConditionDataObject)obj).getOperator()) &&
                        ((this.conditionType == ((ConditionDataObject)obj).getConditionType()) ||
                                this.conditionType.equals(((ConditionDataObject)obj).getConditionType())) &&
                        this.getRowData().equals(((ConditionDataObject)obj).getRowData());
            }
        } catch (java.lang.Exception e) {
            return false;
        }
    }
}
