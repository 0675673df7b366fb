/*
 * Holds the criteria for an order search as a plain mutable bean built on CommonObject: callers
 * fill fields through setters and readers pull them back through matching getters, with no logic
 * in between. The three-argument constructor writes the inherited group, requestType and path
 * values, while the no-arg form leaves those as CommonObject sets them. Nothing validates or
 * combines fields, so any field left unset keeps its Java default or the initializer on its
 * declaration. Record range can be given two ways, through the fromRecord/toRecord bounds and
 * through a Pagination object, and the two are stored independently.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class OrderSearchInquiryObject extends CommonObject {

    private String ordUserID;
    private String ordPortfolioID;
    private String ordStartDate;
    private String ordEndDate;
    /**
     * Defaults to 0 when never set, so a reader cannot tell an unset side from an explicit 0.
     */
    private int orderSide;
    private String ordSequenceNo;
    private String ordFileName;
    private String ordDealerId;
    /**
     * fromRecord and toRecord are independent longs that both start at 0; nothing here checks that
     * from is not above to, or relates them to paging.
     */
    private long fromRecord;
    private long toRecord;
    private String ordFilterText;
    private String ordFilterOn2;
    private String ordCategory;
    private String ordGroup;
    private String ordFilterText2;
    private String ordFilterOn;
    private String ordLanguageId;
    /**
     * A separate field from ordFilterOn2: setFilterOn2 writes only this one, so the two can hold
     * different values at the same time.
     */
    private String filterOn2;
    /**
     * Starts as a space character rather than the char default '\0', so an order status that was
     * never set reads as ' '.
     */
    private char orderStatus = ' ';
    private String symbol;
    private String clOrderID;
    /**
     * Protected, unlike its neighbours, so subclasses can read and write sequenceNo and statusCode
     * directly; it is a different field from ordSequenceNo.
     */
    protected String sequenceNo;
    private String deskOrderID;
    protected int statusCode;
    private long refNo;
    private String exchange;
    private long mubasherOrderNumber;
    private String brokerID;
    private String createdDate;
    private int mubasherSecurityType;
    private String channelID;
    /**
     * Null until setPaging is called; getPaging returns null on a fresh object.
     */
    private Pagination paging;
    /**
     * Starts at -1, so an unset kind is distinct from an explicit 0; ordSearchMode below starts at
     * 0, the same as the Java default.
     */
    private int orderKind=-1;
    private int ordSearchMode=0;
    private String ordSector;
      
    /**
     * Leaves group, requestType and path at whatever CommonObject gives them; callers that need
     * them set must use the three-argument form or set them separately.
     */
    public OrderSearchInquiryObject() {
    }

    /**
     * path is a byte, so an int argument must be cast by the caller and wraps outside -128..127,
     * for example (byte) 200 becomes -56.
     */
    public OrderSearchInquiryObject(int group,int requestType,byte path) {
        this.group = group;
        this.requestType = requestType;
        this.path = path;
    }

    public void setOrdUserID(String ordUserID) {
        this.ordUserID = ordUserID;
    }

    public void setOrdPortfolioID(String ordPortfolioID) {
        this.ordPortfolioID = ordPortfolioID;
    }

    public void setOrdStartDate(String ordStartDate) {
        this.ordStartDate = ordStartDate;
    }

    public void setOrdEndDate(String ordEndDate) {
        this.ordEndDate = ordEndDate;
    }

    public void setOrderSide(int orderSide) {
        this.orderSide = orderSide;
    }

    public void setOrdSequenceNo(String ordSequenceNo) {
        this.ordSequenceNo = ordSequenceNo;
    }

    public void setOrdFileName(String ordFileName) {
        this.ordFileName = ordFileName;
    }

    public void setOrdDealerId(String ordDealerId) {
        this.ordDealerId = ordDealerId;
    }

    public void setFromRecord(long fromRecord) {
        this.fromRecord = fromRecord;
    }

    public void setToRecord(long toRecord) {
        this.toRecord = toRecord;
    }

    public void setOrdFilterText(String ordFilterText) {
        this.ordFilterText = ordFilterText;
    }

    public void setOrdFilterOn2(String ordFilterOn2) {
        this.ordFilterOn2 = ordFilterOn2;
    }

    public void setOrdCategory(String ordCategory) {
        this.ordCategory = ordCategory;
    }

    public void setOrdGroup(String ordGroup) {
        this.ordGroup = ordGroup;
    }

    public void setOrdFilterText2(String ordFilterText2) {
        this.ordFilterText2 = ordFilterText2;
    }

    public void setOrdFilterOn(String ordFilterOn) {
        this.ordFilterOn = ordFilterOn;
    }

    public void setOrdLanguageId(String ordLanguageId) {
        this.ordLanguageId = ordLanguageId;
    }
    
    public void setFilterOn2(String filterOn2){
        this.filterOn2 = filterOn2;
    }
    
    /**
     * Accepts any char; passing ' ' restores the initial value.
     */
    public void setOrderStatus(char orderStatus){
        this.orderStatus = orderStatus;
    }
    
    public void setSymbol(String symbol){
        this.symbol = symbol;
    }
    
    public void setClOrderID(String clOrderID){
        this.clOrderID = clOrderID;
    }
    
    /**
     * Writes the protected sequenceNo; setOrdSequenceNo fills a separate field and does not affect
     * this one.
     */
    public void setSequenceNo(String sequenceNo){
        this.sequenceNo = sequenceNo;
    }
    
    public void setDeskOrderID(String deskOrderID){
        this.deskOrderID = deskOrderID;
    }
    
    public void setStatusCode(int statusCode){
        this.statusCode = statusCode;
    }
    
    public void setRefNo(long refNo){
        this.refNo = refNo;
    }
    
    public void setExchange(String exchange){
        this.exchange = exchange;
    }
    
    public void setMubasherOrderNumber(long mubasherOrderNumber){
        this.mubasherOrderNumber = mubasherOrderNumber;
    }
    
    public void setBrokerID(String brokerID){
        this.brokerID = brokerID;
    }
    
    public void setCreatedDate(String createdDate){
        this.createdDate = createdDate;
    }
    
    public void setMubasherSecurityType(int mubasherSecurityType){
        this.mubasherSecurityType = mubasherSecurityType;
    }
    
    public void setChannelID(String channelID){
        this.channelID = channelID;
    }

    /**
     * Keeps the caller's Pagination reference as is, so later changes to that object are seen
     * through getPaging.
     */
    public void setPaging(Pagination paging) {
        this.paging = paging;
    }
    
    
    public String getOrdUserID() {
        return ordUserID;
    }

    public String getOrdPortfolioID() {
        return ordPortfolioID;
    }

    public String getOrdStartDate() {
        return ordStartDate;
    }

    public String getOrdEndDate() {
        return ordEndDate;
    }

    public int getOrderSide() {
        return orderSide;
    }

    public String getOrdSequenceNo() {
        return ordSequenceNo;
    }

    public String getOrdFileName() {
        return ordFileName;
    }

    public String getOrdDealerId() {
        return ordDealerId;
    }

    public long getFromRecord() {
        return fromRecord;
    }

    public long getToRecord() {
        return toRecord;
    }

    public String getOrdFilterText() {
        return ordFilterText;
    }

    public String getOrdFilterOn2() {
        return ordFilterOn2;
    }

    public String getOrdCategory() {
        return ordCategory;
    }

    public String getOrdGroup() {
        return ordGroup;
    }

    public String getOrdFilterText2() {
        return ordFilterText2;
    }

    public String getOrdFilterOn() {
        return ordFilterOn;
    }

    public String getOrdLanguageId() {
        return ordLanguageId;
    }

    public String getFilterOn2(){
        return filterOn2;
    }
    
    public char getOrderStatus(){
        return orderStatus;
    }
    
    public String getSymbol(){
        return symbol;
    }
    
    public String getClOrderID(){
        return clOrderID;
    }
    
    public String getSequenceNo(){
        return sequenceNo;
    }
    
    public String getDeskOrderID(){
        return deskOrderID;
    }
    
    public int getStatusCode(){
        return statusCode;
    }
    
    public long getRefNo(){
        return refNo;
    }
    
    public String getExchange(){
        return exchange;
    }
    
    public long getMubasherOrderNumber(){
        return mubasherOrderNumber;
    }
    
    public String getBrokerID(){
        return brokerID;
    }
    
    public String getCreatedDate(){
        return createdDate;
    }
    
    public int getMubasherSecurityType(){
        return mubasherSecurityType;
    }
    
    public String getChannelID(){
        return channelID;
    }

    public Pagination getPaging() {
        return paging;
    }

    /**
     * Returns -1 until setOrderKind has been called.
     */
    public int getOrderKind() {
        return orderKind;
    }

    public void setOrderKind(int orderKind) {
        this.orderKind = orderKind;
    }

    public int getOrdSearchMode() {
        return ordSearchMode;
    }

    public void setOrdSearchMode(int ordSearchMode) {
        this.ordSearchMode = ordSearchMode;
    }

    public String getOrdSector() {
        return ordSector;
    }

    public void setOrdSector(String ordSector) {
        this.ordSector = ordSector;
    }
}
