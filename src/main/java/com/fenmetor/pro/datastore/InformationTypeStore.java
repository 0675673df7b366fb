/*
 * Loads information type metadata from three tables queried through FileSubSystem and turns
 * numeric field ids into field codes via the dictionary. It keeps the built types keyed by type id
 * in a single lazily created shared instance. init fixes the order: structure rows and master list
 * rows are first cached in per-type lists, then readInfoTypes builds each InformationType from
 * those caches, then setKeyFields splits key fields against parent types. That last step needs
 * every type already loaded. Failures are logged and loading carries on with whatever was read.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class InformationTypeStore {
	/**
	 * Stays null if DictionaryContext.getInstance throws in the constructor. Each later lookup
	 * then throws inside the per-type try blocks, so the types keep their initial empty field
	 * sets.
	 */
	DictionaryContext dictionaryContext= null;
	
	/**
	 * Built types keyed by the INF_TYPE value of their row.
	 */
	private Hashtable<String, InformationType> infoTypeTable;	
	private static InformationTypeStore self;

    private static final String INFO_TYPE_DEFINITION = "FUNDAMENTAL_DATA_INFORMATION_TYPES";
    private static final String INFO_TYPE_STRUCTURE_DEFINITION = "FUNDAMENTAL_DATA_INFORMATION_TYPE_STRUCTURES";
    private static final String INFO_TYPE_MASTER_LIST_DEFINITION = "FUNDAMENTAL_DATA_MASTER_LIST_STRUCTURES";
    
    /**
     * Column names read from the result sets. PRT_TYPE is read as a string in the types table and
     * as an int in the structures table.
     */
    private static final String HEADER_INFO_TYPE_ID ="INF_TYPE";
    private static final String HEADER_PARENT_INFO_TYPE ="PRT_TYPE";
    private static final String HEADER_INFO_TYPE_CATEGORY ="CT_ID";
    private static final String HEADER_INFO_TYPE_DESCRIPTION ="DES";
    private static final String HEADER_INFO_TYPE_MASTER_LIST ="MASTER_LIST";
    private static final String HEADER_INFO_TYPE_DYNAMIC ="DYNAMIC";
    
    private static final String HEADER_ATTRIBUTE_ID ="FLD_ID";
    private static final String HEADER_IS_PRIMARY_KEY ="PRM_KEY";
    private static final String HEADER_IS_SEARCH_KEY ="SRCH_KEY";
    private static final String HEADER_IS_PRIMARY_KEYC ="C_PRM_KEY";
    private static final String HEADER_IS_SEARCH_KEYC ="C_SRCH_KEY";
    private static final String HEADER_FIELD_PARENT_ID ="PRT_TYPE";
    /**
     * A value of 0 here marks the field as mandatory.
     */
    private static final String HEADER_IS_MANDETORY = "IS_NULLABLE";
    private static final String HEADER_IS_CONTRIBUTABLE = "IS_CNTR";
    private static final String HEADER_IS_DEFAULT = "IS_DEFAULT";
    
    private static final String HEADER_ORDER = "ORDER";
    private static final String HEADER_SEARCH_VAL ="SRCH_VAL";
    
    private static final String HEADER_LANGUAGE ="LANGUAGE";
      
    /**
     * Structure rows grouped by type id, each list kept in row order. Both caches are filled
     * before any InformationType is built.
     */
    private Hashtable<String, ArrayList<InformationTypeStructures>> infoTypeStructuresTable;
    private Hashtable<String, ArrayList<MasterListtructures>> masterListtructuresTable;
    
	/**
	 * Creates the store on the first call and returns that same object afterwards.
	 */
	public static InformationTypeStore getSharedInstance(){
		if (self == null) {
			self = new InformationTypeStore();
		}
		return self;
	}

	/**
	 * The tables are created before the dictionary lookup, so they exist even when that lookup
	 * fails.
	 */
	private InformationTypeStore(){
		infoTypeTable= new Hashtable<String, InformationType>();
	    infoTypeStructuresTable = new Hashtable<String, ArrayList<InformationTypeStructures>>();
	    masterListtructuresTable = new Hashtable<String, ArrayList<MasterListtructures>>();
		
		try {
			dictionaryContext= DictionaryContext.getInstance();
		} catch (DefinitionFilesNotFoundException e) {
			DFNLogger.error(InformationTypeStore.class, "InformationTypeStore", e);
		} catch (IOException e) {
			DFNLogger.error(InformationTypeStore.class, "InformationTypeStore", e);
		}
	}

	/**
	 * The steps run in this order because readInfoTypes reads both caches, and setKeyFields needs
	 * the complete type table to find parents. Each step's duration is logged.
	 */
	public void init() {
		long time = System.currentTimeMillis();
		readInfoTypeStructures();
		DFNLogger.log(InformationTypeStore.class, "AAAA time for read structures: " + (System.currentTimeMillis() - time));
		
		time = System.currentTimeMillis();
		readInformationTypeMasterList();
		DFNLogger.log(InformationTypeStore.class, "AAAA time for read maskter files: " + (System.currentTimeMillis() - time));
		
		time = System.currentTimeMillis();
		readInfoTypes();
		DFNLogger.log(InformationTypeStore.class, "AAAA time for init info types: " + (System.currentTimeMillis() - time));
		
		time = System.currentTimeMillis();
		setKeyFields();
		DFNLogger.log(InformationTypeStore.class, "AAAA time for set key fileds: " + (System.currentTimeMillis() - time));
	}
	
	
	private final void readInfoTypes(){

        // Each reader sets the static working directory before creating its FileSubSystem.
        FileContextRegister.workingDirectory = PropertyContext.getContext().getProperty("APP_DATA_META_FILE_PATH").toString();
        FileSubSystem fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        ResultSet rs;
        
		try {
			rs = fileSubSystem.excecuteQuery(FileSystemManager.get_STRUCTURE_META(), "SELECT * FROM  "+INFO_TYPE_DEFINITION);
			if(rs!=null ){ 
		        while( rs.next() ){
		        	InformationType informationType = new InformationType();
		            
		            String infoTypeId = rs.getString(HEADER_INFO_TYPE_ID);
		            informationType.setInfoTypeId(infoTypeId);
		            informationType.setInfoTypeDescription(informationType.getInfoTypeId());
		            String parentInfoType = rs.getString(HEADER_PARENT_INFO_TYPE);
		            informationType.setParentInfoType(parentInfoType);
		            int categId = rs.getInt(HEADER_INFO_TYPE_CATEGORY);
		            informationType.setCategory(categId);
		            String description = rs.getString(HEADER_INFO_TYPE_DESCRIPTION);
		            // The DES value replaces the id-based description set just above, even when
		            // the column is null.
		            informationType.setInfoTypeDescription(description);
		            
		            int isMasterList = rs.getInt(HEADER_INFO_TYPE_MASTER_LIST);
		            // Only the value 1 counts as true. Any other number, including 0, gives false.
		            informationType.setMasterList((isMasterList == 1) ? true : false);
		            
		            int isDynamic = rs.getInt(HEADER_INFO_TYPE_DYNAMIC);
		            informationType.setDynamic((isDynamic == 1) ? true : false);
		            
		            // Fills the field sets from the cached structure and master list rows and
		            // returns the same object.
		            informationType = readInfoTypeStructures(informationType);      
		            
		        	infoTypeTable.put(infoTypeId, informationType);
		        }

		      rs.close();	      
			}
		} catch (SQLException e) {
			DFNLogger.error(InformationTypeStore.this.getClass(), "Error executing information type table definitions", e);
		}
	
	}
	
	/**
	 * Reads every structure row and appends it to the list for its type id. An exception ends the
	 * loop, but the rows already stored stay.
	 */
	private final void readInfoTypeStructures(){
		
	
        FileContextRegister.workingDirectory = PropertyContext.getContext().getProperty("APP_DATA_META_FILE_PATH").toString();
        FileSubSystem fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        ResultSet rs;
        
		try {
			rs = fileSubSystem.excecuteQuery(FileSystemManager.get_STRUCTURE_META(), "SELECT * FROM  "+INFO_TYPE_STRUCTURE_DEFINITION);
			if(rs!=null ){ 
		        while( rs.next() ){
		        	InformationTypeStructures informationTypeStructures = new InformationTypeStructures(this);
		        	
		        	
		        	String infoTypeId = rs.getString(HEADER_INFO_TYPE_ID);
		        	int attributeId = rs.getInt(HEADER_ATTRIBUTE_ID);
		        	int key = rs.getInt(HEADER_IS_PRIMARY_KEY);
		        	boolean isPrimaryKey = key==1?true:false;
		        	int searchKey = rs.getInt(HEADER_IS_SEARCH_KEY);
		        	boolean isSearchable = searchKey==1?true:false;
		            
		        	int isMandetory = rs.getInt(HEADER_IS_MANDETORY);
		        	// Inverted on purpose relative to the column: IS_NULLABLE 0 gives mandatory
		        	// true, and 1 gives false.
		        	boolean isMand = isMandetory==0?true:false;
		        	
		        	int isContributable = rs.getInt(HEADER_IS_CONTRIBUTABLE);
		        	boolean isCont = isContributable==1?true:false;
		        	
		        	boolean isDefault = false;
		        	// Read in its own try, so if reading this column throws, for example when it
		        	// is absent, the row keeps false instead of being abandoned.
		        	try{
		        		isDefault = rs.getInt(HEADER_IS_DEFAULT)==1?true:false;
		        	}
		        	catch(Exception e){}
		        	
		        	// The dictionary id of the parent field. Only values above 0 are later treated
		        	// as a parent.
		        	int parentId = rs.getInt(HEADER_FIELD_PARENT_ID);
		        	
		        	informationTypeStructures.setInfoTypeID(infoTypeId);
		        	informationTypeStructures.setFieldId(attributeId);
		        	informationTypeStructures.setIsPrimaryKey(isPrimaryKey);
		        	informationTypeStructures.setIsSearchable(isSearchable);
		        	informationTypeStructures.setIsMandetory(isMand);
		        	informationTypeStructures.setIsContributable(isCont);
		        	informationTypeStructures.setIsDefault(isDefault);
		        	informationTypeStructures.setParentId(parentId);
		        	
		        	// Creates the list on the first row seen for a type id.
		        	if(infoTypeStructuresTable.get(infoTypeId) == null){
		        		infoTypeStructuresTable.put(infoTypeId, new ArrayList<InformationTypeStructures>());
		        	}
		        	
		        	infoTypeStructuresTable.get(infoTypeId).add(informationTypeStructures);
		        }

			}
		} catch (Exception e) {
			DFNLogger.debug(this.getClass(), e.toString());
		}
	}
	
	/**
	 * Reads every master list row into per-type lists in the same way as the structure rows.
	 */
	private final void readInformationTypeMasterList(){

        FileContextRegister.workingDirectory = PropertyContext.getContext().getProperty("APP_DATA_META_FILE_PATH").toString();
        FileSubSystem fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        ResultSet rs;
		try {
			rs = fileSubSystem.excecuteQuery(FileSystemManager.get_STRUCTURE_META(), "SELECT * FROM  "+INFO_TYPE_MASTER_LIST_DEFINITION);
			if(rs!=null ){
		        while( rs.next() ){
		        	MasterListtructures masterListtructures = new MasterListtructures(this);
		        	
		        	String infoTypeId = rs.getString(HEADER_INFO_TYPE_ID);
		        	int attributeId = rs.getInt(HEADER_ATTRIBUTE_ID);
		        	
		        	boolean isKey;
		        	int key = rs.getInt(HEADER_IS_PRIMARY_KEY);
		        	isKey = key==1?true:false;
		        	
		        	// Becomes the key of the TreeMap that orders plain master list fields.
		        	int order = rs.getInt(HEADER_ORDER);
		        	
		        	boolean isSearchKey;
		        	int sKey = rs.getInt(HEADER_IS_SEARCH_KEY);
		        	isSearchKey = sKey==1?true:false;
		        	
		        	String searchValue = rs.getString(HEADER_SEARCH_VAL);
		            
		        	masterListtructures.setInfoTypeId(infoTypeId);
		        	masterListtructures.setMlFieldId(attributeId);
		        	masterListtructures.setIsKey(isKey);
		        	masterListtructures.setOrder(order);
		        	masterListtructures.setIsSearchKey(isSearchKey);
		        	masterListtructures.setSearchValue(searchValue);

		        	if(masterListtructuresTable.get(infoTypeId) == null){
		        		masterListtructuresTable.put(infoTypeId, new ArrayList<MasterListtructures>());
		        	}
		        	
		        	masterListtructuresTable.get(infoTypeId).add(masterListtructures);
		        }
		        
	
			}	
		} catch (SQLException e) {
			DFNLogger.debug(this.getClass(), e.toString());
		} catch (Exception e) {
			DFNLogger.debug(this.getClass(), e.toString());
		}
	}	
	
	/**
	 * Resolves each cached structure row's field id to its dictionary code and sorts the code into
	 * the role sets. Rows whose field id has no definition are skipped entirely. If a row's parent
	 * id has no definition, the code is already in the key, search, mandatory, contributable and
	 * default sets, but it is left out of the field list and the parent map.
	 */
	private final InformationType readInfoTypeStructures(InformationType informationType){
		try{
			Set<String> tempContFieldList =new HashSet<String>();
			Set<String> tempFieldList =new HashSet<String>();
			Set<String> tempKeyFields =new HashSet<String>();
			Set<String> tempSearchFields =new HashSet<String>();
			Set<String> tempMandetoryFields = new HashSet<String>();
			Set<String> tempDefaultFields = new HashSet<String>();
			Map<String, String> tempParentFields =new HashMap<String, String>();

				
				// The setters run only when the type has structure rows. Otherwise the type keeps
				// its initial empty sets.
				if(infoTypeStructuresTable.get(informationType.getInfoTypeId()) != null){
					for (InformationTypeStructures informationTypeStruc : infoTypeStructuresTable.get(informationType.getInfoTypeId())) {
							int attributeId = informationTypeStruc.getFieldId();
				        	boolean isPrimaryKey = informationTypeStruc.isPrimaryKey();
				        	boolean isSearchable = informationTypeStruc.isSearchable();
				        	boolean isMandetory = informationTypeStruc.isMandetory();
				        	boolean isContributable = informationTypeStruc.isContributable();
				        	boolean isDefault = false;
				        	try{
				        		isDefault = informationTypeStruc.isDefault();
				        	}
				        	catch(Exception e){}
				        	int parentId = informationTypeStruc.getParentId();
				        	
				        	FieldDefinition fieldDefinition = dictionaryContext.getFieldDefinitionById(attributeId);
				        	
				        	if(fieldDefinition==null)
				        		continue;

				        	String attributeCode = fieldDefinition.getCode();
				        	
				        	if(isPrimaryKey){
				        		tempKeyFields.add(attributeCode);
				        	}				        			        	
				        	if(isSearchable){
				        		tempSearchFields.add(attributeCode);
				        	}
				        	if(isMandetory){
				        		tempMandetoryFields.add(attributeCode);
				        	}
				        	if(isContributable){
				        		tempContFieldList.add(attributeCode);
				        	}
				        	if(isDefault){
				        		tempDefaultFields.add(attributeCode);
				        	}
				        	// Only positive parent ids are resolved. Example: parent id 0 adds no
				        	// parent-map entry, and the code still goes into the field list.
				        	if( parentId > 0){
				        		FieldDefinition parentFieldDefinition = dictionaryContext.getFieldDefinitionById(parentId);

				        		if(parentFieldDefinition==null)
					        		continue;
				        		
					        	String parentAttributeCode =parentFieldDefinition.getCode(); 
					        	tempParentFields.put(attributeCode,parentAttributeCode );
				        	}
				        	
				        	tempFieldList.add(attributeCode);
					}
						
				informationType.setContFieldList(tempContFieldList);
				informationType.setFieldList(tempFieldList);
				informationType.setSearchFields(tempSearchFields);
				informationType.setKeyFields(tempKeyFields);
				informationType.setMandetoryFields(tempMandetoryFields);
				informationType.setParentFields(tempParentFields);
				informationType.setDefaultFields(tempDefaultFields);
			}
	    }
		catch (Exception e) {
			DFNLogger.debug(this.getClass(), e.toString());
		} 	
		// The master list step runs even when this step found no rows or failed.
		return setInformationTypeMasterList(informationType);
		
	}
	
	/**
	 * Sorts master list rows into key codes, search codes mapped to their SRCH_VAL, and all other
	 * codes ordered by ORDER. A row marked both key and search goes into both of the first two.
	 * Example: rows A key, B search "X", C order 2, D order 1 give keys {A}, search {B=X}, fields
	 * {1=D, 2=C}.
	 */
	private final InformationType setInformationTypeMasterList(InformationType informationType){
		try{
			Set<String> tempKeyFields =new HashSet<String>();
			Map<String, String> tempSearchFields =new HashMap<String, String>();
			Map<Integer, String> tempMasterListFields  =new TreeMap<Integer, String>();

				
				if(masterListtructuresTable.get(informationType.getInfoTypeId()) != null){
					for (MasterListtructures masterListFieldStruc : masterListtructuresTable.get(informationType.getInfoTypeId())) {	
						int attributeId = masterListFieldStruc.getMlFieldId();
						boolean isKey = masterListFieldStruc.isKey();
						int order = masterListFieldStruc.getOrder();
						boolean isSearchKey = masterListFieldStruc.isSearchKey();
						String searchVal = masterListFieldStruc.getSearchValue();
				        
						FieldDefinition fieldDefinition = dictionaryContext.getFieldDefinitionById(attributeId);
						
						if(fieldDefinition==null)
				        	continue;

						String attributeCode = fieldDefinition.getCode();
				       
				        if(isKey){
				        	tempKeyFields.add(attributeCode);
				        }				                	
				        if(isSearchKey){
				        	tempSearchFields.put(attributeCode,searchVal);
				        }
				        
				        if(!isKey && !isSearchKey){
				         	tempMasterListFields.put(order, attributeCode);
					    }		
					}
						
					informationType.setMasterListKeyFields(tempKeyFields);
					informationType.setMasterListSearchFields(tempSearchFields);
					informationType.setMasterListFields(tempMasterListFields);
				}			
			}
	    
		catch (Exception e) {
			DFNLogger.debug(this.getClass(), e.toString());
		}
		
		return informationType;
	}
 
	/**
	 * Returns the Hashtable's live values view rather than a copy.
	 */
	public Collection<InformationType> getAllInfoTypes(){
		return infoTypeTable.values();
	}
	
	/**
	 * Returns null when SharedMethods.isNullOrEmptyString rejects the id or when no type is stored
	 * under it.
	 */
	public InformationType getInfoType(String infoTypeId){
		if(!SharedMethods.isNullOrEmptyString(infoTypeId) && infoTypeTable.containsKey(infoTypeId)){
			return infoTypeTable.get(infoTypeId);
		}
		return null;
	}
	
	/**
	 * For each type, the parent split runs before the dependent split, and only category 2 gets
	 * the dependent split. Example: a category 2 type with keys {COMPANY_ID, SYMBOL, YEAR} and a
	 * parent whose keys at that moment are {COMPANY_ID, SYMBOL} ends with parent keys {COMPANY_ID,
	 * SYMBOL}, dep {YEAR} and no keys left. Types are visited in Hashtable order.
	 */
	private final void setKeyFields(){
		for (InformationType informationType: infoTypeTable.values()) {
			if(!SharedMethods.isNullOrEmptyString(informationType.getParentInfoType())){
				informationType.addParentFields();
			}
			if(informationType.getCategory() == 2){
				informationType.addDepFields();
			}
		}
	}
}
