/*
 * Table that writes its visible contents to a comma-separated text file. saveToExcel first builds
 * a header line from the visible column titles, then one line per row. It skips zero-width columns
 * and formats floating point and time values. Only then does it ask for a file name and write the
 * whole buffer at once.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class ResultTable extends DfnTable {

	
	public ResultTable(DfnTableObject dfnTableObject, DfnTableModel dfnTableModel,
			DfnDefaultTableRenderer customRenderer, boolean enableTableHeaderPopup) {
		super(dfnTableObject, dfnTableModel, customRenderer, enableTableHeaderPopup);
	}
	
	public void saveToExcel(){
		this.exportDataToExcelSheet();
	}
	
	@SuppressWarnings("unchecked")
	private final void exportDataToExcelSheet(){
		String filename = "";
		
		Class columnClass =null;
		StringBuffer stringBuffer = new StringBuffer(filename);
		stringBuffer.append(this.copyHeaders());
		int rowCount = this.getTable().getRowCount();
    	int columnCount = this.getTable().getColumnCount();

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				// Columns are walked in view order and mapped to model indexes only to find their
				// definitions, so the export keeps the on-screen column order.
				int modelIndex = this.getTable().convertColumnIndexToModel(j);
				// hidden (zero width) columns are not exported
				if (this.getTable().getColumn(this.dfnTableObject.getColumns()[modelIndex].
						getColumnId()).getWidth() == 0 ) {
					continue;
				}

				columnClass = this.getTable().getColumnClass(j);

				String  string =  this.getTable().getValueAt(i, j).toString();
				// Floating point cells are parsed back from their text and rewritten through the
				// #####0.00 pattern.
				if ((columnClass == Double.class)||(columnClass == Float.class)){
					DfnDecimalFormat format = new DfnDecimalFormat("#####0.00");
					double val = Double.parseDouble(string);
					string = format.format(val);
				} 
				else if(columnClass == String.class){
					Date date1 = new Date();
					Object object = this.getTable().getValueAt(i, j);
					 SimpleDateFormat formatter = new SimpleDateFormat(
					 SharedMethods.getDateFormat());
					try {
						date1.setTime(Long.parseLong((String)object));
						string = formatter.format(date1);
					} catch (Exception e) {
						DFNLogger.error(OfflineScannerPlugin.class,"[exportDataToExcelSheet()]",e);
					}
				}
				// Each value is padded with two spaces before its comma, so every line ends with a
				// trailing comma before the newline.
				stringBuffer.append(string+ "  ");
				stringBuffer.append(",");
			}
			// The newline is added once every column of the row has been processed.
			stringBuffer.append("\n");
    }
		try {
			
			// A cancelled dialog yields null, so the FileWriter constructor throws; the exception
			// is logged and nothing is written.
			String sReportFilename = this.saveExcelFileAs();
            FileWriter fw = new FileWriter(sReportFilename);
            fw.write(stringBuffer.toString());
            fw.close();           
            
		} catch (Exception e) {
			DFNLogger.error(OfflineScannerPlugin.class, "[exportDataToExcelSheet()]", e);
		}

	}
	
	/**
	 * Uses the same view-order walk and zero-width test as the rows, so titles line up with the
	 * exported values.
	 */
	private final String copyHeaders(){
		String header = "";
		StringBuffer buffer = new StringBuffer(header);
    	
    	final int columnCount = this.getTable().getColumnCount();
    	
		for (int i = 0; i < columnCount; i++) {
			int modelIndex = this.getTable().convertColumnIndexToModel(i);
			if (this.getTable().getColumn(this.dfnTableObject.getColumns()[modelIndex].
					getColumnId()).getWidth() == 0 ) {
				continue;
			}
			buffer.append(this.getTable().getColumn(this.dfnTableObject.getColumns()[modelIndex].getColumnId())
					        .getHeaderValue().toString() );
			buffer.append(",");
		
		}
		buffer.append("\n");
		header = buffer.toString();
		return header;
	}
	/**
	 * Opens in the working directory with the CSV filter active and the accept-all filter removed.
	 * On approval it appends the active filter's extension if the name lacks it, so out becomes
	 * out.csv; on cancel it returns null.
	 */
	private final String saveExcelFileAs(){
		JFileChooser chooser = new JFileChooser("./");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle(Language.getString("OS_SCANNER_SAVE_RESULTS"));
		
		ExtensionFileFilter filter1 = new ExtensionFileFilter("CSV format", "csv");
		ExtensionFileFilter filter2 = new ExtensionFileFilter("Microsoft excel 2007 format", "xlsx");

		chooser.setFileFilter(filter1);
		chooser.setAcceptAllFileFilterUsed(false);

		int returnVal = chooser.showSaveDialog(this);
		String path="";
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			path = chooser.getSelectedFile().getAbsolutePath();
			chooser.getCurrentDirectory().getAbsolutePath();
			if (chooser.getFileFilter() == filter1) {
				if (!path.toLowerCase().endsWith(".csv")) {
					path += ".csv";
				}
			} else if (chooser.getFileFilter() == filter2) {
				if (!path.toLowerCase().endsWith(".xlsx")) {
					path += ".xlsx";
				}
			}
			return path;
		}
		else {
			return null;
		}
	}

	class ExtensionFileFilter extends FileFilter {
	    String description;
	    String[] extensions;

	    public ExtensionFileFilter(String description, String extension){
	        this(description, new String[]{extension});
	    }

	    /**
	     * A null description is built from the first extension and the count, so {"csv"} gives
	     * csv{1}. The array is cloned before lowercasing, which leaves the caller's array
	     * unchanged.
	     */
	    public ExtensionFileFilter(String description, String[] extensions){
	        if(description==null){
	            this.description = extensions[0] + "{"+extensions.length+"}";
	        }else{
	            this.description=description;
	        }
	        this.extensions = extensions.clone();
	        toLower(this.extensions);
	    }



	    private final void toLower(final String[] array){
	        final int length = array.length;
	        for(int i=0;i<length;i++){
	            array[i] = array[i].toLowerCase();
	        }
	    }

	    public String getDescription(){
	        return description;
	    }

	    /**
	     * Directories are always accepted so the user can browse. A file matches when its
	     * lowercased path ends with an extension preceded by a dot: Report.CSV matches csv, but
	     * reportcsv does not.
	     */
	    public boolean accept(File file){
	        if(file.isDirectory()){
	            return true;
	        }else {

	            String fileName = file.getAbsolutePath();
	            fileName = fileName.toLowerCase();

	            for(final String extension: extensions){
	                if ( fileName.endsWith( extension) && fileName.charAt(fileName.length()-extension.length()-1) == '.'){
	                    return true;
	                }
	            }
	        }

	        return false;
	    }
	}
	
}
