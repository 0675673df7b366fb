/*
 * Renders a contract cell from an OtcContractData. The cell shows the value, with the settlement
 * month and year appended when the data marks both a rolling symbol and a display name. Text is
 * left-aligned with the orientation from GUISettings. The background turns yellow when a
 * MarketScreenerTableModel reports that the cell changed. Rolling symbols get an HTML tooltip
 * listing the contract date, contract size and open interest. Any exception is logged, and the
 * component is returned in whatever state it reached.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class OtcTooltipRenderer extends DfnDefaultTableRenderer {

	private static OtcTooltipRenderer instance = null;
	/**
	 * Reads the contract field as MMddyy; formatDate rewrites it through dateFormat as dd/MM/yyyy
	 * for the tooltip.
	 */
	private SimpleDateFormat		 parseFormat;
	private SimpleDateFormat		 dateFormat;
	/**
	 * Shows the settlement date as month and year after sourceFormat parses it as yyyyMMdd.
	 */
	private SimpleDateFormat		 displayFormat;
	private SimpleDateFormat		 sourceFormat;
	private int                      precision;
	/**
	 * Formats contract size and open interest in formatLong, using the pattern returned by
	 * SharedMethods.getLongFormat.
	 */
	private DfnDecimalFormat		 longFormat     = new DfnDecimalFormat( SharedMethods.getLongFormat());
	
	/*
	 * Default value for fields. The values used for rendering when
	 * one or more field is not received
	 */
	private final static int NOT_SET = -1;
	
	/*
	 * Labels for building the tooltip text
	 * 
	 */
	private static final String CONTRACT_LABEL = "Contract : ";
	private static final String CONTRACT_SIZE_LABEL = "Contract Size : ";
	private static final String OPEN_INTEREST_LABEL = "Open Interest : ";
	private static final String HTML_START = "<html>";
	private static final String HTML_END = "</html>";
	private static final String BR_TAG = "<br>";

	public OtcTooltipRenderer() {

		parseFormat = new SimpleDateFormat("MMddyy");
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		displayFormat = new SimpleDateFormat("MMM yyyy");
		sourceFormat = new SimpleDateFormat("yyyyMMdd");
	}

	/**
	 * Creates the renderer on the first call and returns that same object on every later call.
	 */
	public static OtcTooltipRenderer getSharedInstance() {
		if (instance == null)
			instance = new OtcTooltipRenderer();

		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		// Starts as null, so if the parent renderer itself throws, the catch logs the error and
		// this method returns null.
		DefaultTableCellRenderer cell = null;
		
		try {
			cell = (DefaultTableCellRenderer) super
					.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	
			if (value == null) {
				cell.setText("");
			} else {
				// The two leading spaces pad the text. A value that is not an OtcContractData, or
				// a settlement date that cannot be parsed, jumps to the catch. That skips the
				// alignment, highlight and tooltip steps, so the component keeps the tooltip it
				// was last given.
				cell.setText("  " + setCellDisplayName( (OtcContractData)value));
			}
			cell.setHorizontalAlignment(SwingConstants.LEADING);
			GUISettings.applyOrientation(cell);
			
			MarketScreenerTableModel marketTableModel;
			
			// Only a MarketScreenerTableModel can report a change. With any other model the
			// background stays as the parent renderer left it.
			if ((table.getModel() instanceof MarketScreenerTableModel)) {
				marketTableModel = ((MarketScreenerTableModel) table.getModel());
				if (marketTableModel.isChange(row, column)) {
					cell.setBackground(Color.YELLOW);
				}
			}
			
			// A null tooltip is set for every cell that is not a rolling symbol. Without it, the
			// shared component would keep showing the tooltip of the last rolling symbol it
			// rendered.
			if ( value != null && ( (OtcContractData)value).isRollingSymbol() ) {
				cell.setToolTipText(HTML_START + 
                        CONTRACT_LABEL+formatDate(( (OtcContractData)value).getContract())+BR_TAG+
                        CONTRACT_SIZE_LABEL+formatLong(((OtcContractData)value).getContractSize())+BR_TAG+
                        OPEN_INTEREST_LABEL+formatLong(((OtcContractData)value).getOpenInterest())+HTML_END);
				
			} else {
				cell.setToolTipText(null);
			}
			
		} catch (Exception ex) {
			
			DFNLogger.error( OtcTooltipRenderer.class, "OTC tooltip renderer", ex );
		}

		return cell;
	}

	/**
	 * For example, value "ABC" with settlement date "20240315" and both flags set gives "ABC Mar
	 * 2024" in an English locale. If either flag is unset, or the date is null or empty, only the
	 * value is returned. An unparseable date throws ParseException to the caller.
	 */
	public String setCellDisplayName(OtcContractData otcContractData) throws ParseException {
		// for rolling symbols setting seasonal month

		if (otcContractData.isDisplayName() && otcContractData.isRollingSymbol() && otcContractData.getSettlementDate()!= null && !otcContractData.getSettlementDate().isEmpty()) {
			
			return otcContractData.getValue() + " "
					+ displayFormat.format(sourceFormat.parse(otcContractData.getSettlementDate()));
		}
		return otcContractData.getValue();
	}
	
	/**
	 * An empty string gives N/A. A null date throws NullPointerException, which is caught, as is
	 * any parse failure, so both are logged and also give N/A. For example, "031524" becomes
	 * "15/03/2024".
	 */
	private final String formatDate(String date) {
	    
	    String dateStr = null;
	    try {
            if (date.isEmpty()) {
                dateStr = "N/A";
            } else {
                dateStr = dateFormat.format(parseFormat.parse(date));
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
            dateStr = "N/A";
        }
	    return dateStr;
	}
	
    /**
     * Formats a numeric value with the decimal precision held in column -1 of the row.
     */
    private final String formatNumber(Object value, JTable table, int row) {

        if (value == null || !(value instanceof Number))
            return SharedMethods.getNumericFont(table).toString();

        if (value instanceof Double && (((Double) value).equals(Double.NaN) || !SharedMethods.isValueApplicable(value)))
            return " -  ";

        try {
            precision = ((Integer) table.getModel().getValueAt(row, -1)).intValue();
        } catch (Exception e) {
            precision = 2;
        }

        numberFormat = DfnRenderingManger.getDecimalFormat(precision);
        return numberFormat.format(value);
    }
    
    private final String formatLong (Object value) {

        try {
            // Null or empty input gives "0". Input equal to NOT_SET, not applicable, or parsing to
            // -1 gives "-". Anything that is not an integer fails Long.parseLong and is logged as
            // "-". Otherwise, an int such as 5000 is printed through longFormat.
            if (value == null || value.toString().isEmpty()) {
                return "0";
            }

            // The getters return int, which boxes to Integer, so equals matches NOT_SET when the
            // field holds -1.
            if (value.equals(NOT_SET) || !SharedMethods.isValueApplicable(value))
                return "-";

            if ((Long.parseLong(String.valueOf(value)) == -1)) {
                return "-";
            }
            return longFormat.format(Long.parseLong(String.valueOf(value)));
        } catch (Exception ex) {
            DFNLogger.error(OtcTooltipRenderer.class, "", ex);
            return "-";
        }
    }
    
}
