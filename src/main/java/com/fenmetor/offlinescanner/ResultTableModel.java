/*
 * Table model that reads each cell from a list of data records. It picks the typed getter from the
 * field type registered for the column's field id. The list is kept by reference, so records added
 * to it later are seen.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class ResultTableModel extends DfnTableModel{

	private List<DataRecordObject>        dataList;
	 
	
	private DfnTableObject dfnTableObject;
	
	public ResultTableModel(DfnTableObject dfnTableObject,List<DataRecordObject> list) {
		
		super(dfnTableObject, list);
		this.dfnTableObject = dfnTableObject;
    	this.dataList  = list;
 	
	}
	
	 public Object getValueAt(final int row, final int c) {
		 
		 // With no list or an empty list, every cell is null before any row lookup is tried.
		 if((getDataList()==null)||(getDataList().size()<=0)){
			 return null;
		 }
		 
     	try{

     		DataRecordObject object=  dataList.get(row);
     		
     		setCustomValue(object);
     		
      
            
            // Negative column indexes go to the base model, after setCustomValue has already been
            // given the row's record.
            if(c<0){  
                return super.getValueAt(row, c);
            }
             
            DfnColumnObject columnObject = dfnTableObject.getColumns()[c];
            
            // The chart column shows a fixed icon path rather than a field value.
            if(columnObject.getColumnId().equals("OS_CHART")){
            	return "rightclick/prochart.gif";
            }
            
            
            final OfflineScannerUtilities.FieldDefinition fieldDefinition = OfflineScannerUtilities.FieldDefinition.getDefinition(columnObject.getFieldId());
            if( object==null){
                return null;
            }

            if(fieldDefinition==null){
                return null;
            }else {
            	// Type code 1 reads an int, 3 a long, 2 a double and 5 a string; any other code
            	// falls through to null.
            	switch(fieldDefinition.getFieldType()){
 	                   case 1: return   object.getIntValue(columnObject.getFieldId());
 	                   case 3: return  object.getLongValue(columnObject.getFieldId());
 	                   case 2: return object.getDoubleValue(columnObject.getFieldId());
 	                   case 5: return object.getStringValue(columnObject.getFieldId());
                  }
           }
            return null;
        }catch (final Exception exp){
            DFNLogger.error(ResultTableModel.class, "[getValueAt()]", exp);
        }
        return null;
	 }
}
