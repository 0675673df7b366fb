/*
 * Holds one symbol search result: identity fields set in the constructor plus many optional
 * attributes filled in through setters. The symbol key is built once from the symbol, exchange and
 * contributor code, and equals compares that key together with the instrument type. Some getters
 * do work on each read: the descriptions and company code pass through Language.getNativeString,
 * and the exchange display code is looked up in ExchangeStore. Eight date fields take either a
 * Date or eight-digit yyyyMMdd text, which one static formatter shared by all instances parses.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SymbolSearchObject
{
  private String contributorCode;
  private String exchange;
  private String symbol;
  private int insType;
  private String sector;
  private String shortDes;
  private String description;
  private int maxSize;
  private String customDescription;
  private String customShrtDescription;
  private String customSymbol;
  private String customExchange;
  /**
   * Starts at 1 while the other numeric fields start at 0, so an object never given a factor
   * reports 1.
   */
  private int decimalCorrectionFactor = 1;
  private int decimalCount;
  private String currency;
  private String marketCode;
  private int versionId;
  private String isniCode;
  private boolean symbolFound;
  private int companyID;
  private String tickerSerial;
  /**
   * Hides the hint overlay as soon as any text is inserted. Removals and attribute changes do
   * nothing, so after all text is deleted the hint comes back only when focus is lost.
   */
  private String companyCode;
  private String companyName;
  private String symbolKey;
  private String baseSymbol;
  private String baseExchange;
  private int baseInsType;
  private String exchangeDisplayCode;
  private boolean local;
  private int templateID;
  private List<String> supportedModules;
  /**
   * Starts as an empty string rather than null, so a read before any set returns an empty string.
   */
  private String easySearchSelectedModule = "";
  private String displaySymbol;
  /**
   * These eight dates are set either directly or from yyyyMMdd text through the String overloads
   * below, and each stays null until it is set.
   */
  private Date fssd;
  private Date fsed;
  private Date sssd;
  private Date ssed;
  private Date fssh;
  private Date fseh;
  private Date sssh;
  private Date sseh;
  /**
   * dateFormat is built from this once at class load, so assigning a new pattern later would not
   * change parsing.
   */
  private static String DATE_PATTERN = "yyyyMMdd";
  /**
   * Shared by every instance and by every String date setter below.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
  private boolean chartCompareSymbol = false;
  private String countryCode;
  
  public SymbolSearchObject(String contributorCode, String exchange, String symbol, int insType, String sector, String shortDes, String description)
  {
    this.contributorCode = contributorCode;
    this.exchange = exchange;
    this.symbol = symbol;
    this.insType = insType;
    this.sector = sector;
    this.shortDes = shortDes;
    this.description = description;
    // The key is computed only here. setSymbol, setExchange and setContributorCode do not update
    // it, so getSymbolKey and equals keep the values passed to the constructor.
    this.symbolKey = SharedMethods.getSymbolKey(getSymbol(), getExchange(), getContributorCode());
    // Starts empty and is filled only through addSupportedModule.
    this.supportedModules = new ArrayList<>();
  }
  
  public String getSymbolKey()
  {
    return this.symbolKey;
  }
  
  public String getContributorCode()
  {
    return this.contributorCode;
  }
  
  public void setContributorCode(String contributorCode)
  {
    this.contributorCode = contributorCode;
  }
  
  public String getExchange()
  {
    return this.exchange;
  }
  
  public void setExchange(String exchange)
  {
    this.exchange = exchange;
  }
  
  public String getSymbol()
  {
    return this.symbol;
  }
  
  public void setSymbol(String symbol)
  {
    this.symbol = symbol;
  }
  
  public int getInsType()
  {
    return this.insType;
  }
  
  public void setInsType(int insType)
  {
    this.insType = insType;
  }
  
  public String getSector()
  {
    return this.sector;
  }
  
  public void setSector(String sector)
  {
    this.sector = sector;
  }
  
  public String getShortDes()
  {
    // Returns the stored text passed through Language.getNativeString, whereas toString appends
    // the raw field.
    return Language.getNativeString(this.shortDes);
  }
  
  public void setShortDes(String shortDes)
  {
    this.shortDes = shortDes;
  }
  
  public String getDescription()
  {
    // The long description gets the same native-string conversion, whereas getToolTip and toString
    // use the raw field.
    return Language.getNativeString(this.description);
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public int getMaxSize()
  {
    return this.maxSize;
  }
  
  public void setMaxSize(int maxSize)
  {
    this.maxSize = maxSize;
  }
  
  public String getCustomDescription()
  {
    return this.customDescription;
  }
  
  public void setCustomDescription(String customDescription)
  {
    this.customDescription = customDescription;
  }
  
  public String getCustomShrtDescription()
  {
    return this.customShrtDescription;
  }
  
  public void setCustomShrtDescription(String customShrtDescription)
  {
    this.customShrtDescription = customShrtDescription;
  }
  
  public String getCustomSymbol()
  {
    return this.customSymbol;
  }
  
  public void setCustomSymbol(String customSymbol)
  {
    this.customSymbol = customSymbol;
  }
  
  public String getCustomExchange()
  {
    return this.customExchange;
  }
  
  public void setCustomExchange(String customExchange)
  {
    this.customExchange = customExchange;
  }
  
  public int getDecimalCorrectionFactor()
  {
    return this.decimalCorrectionFactor;
  }
  
  public void setDecimalCorrectionFactor(int decimalCorrectionFactor)
  {
    this.decimalCorrectionFactor = decimalCorrectionFactor;
  }
  
  public int getDecimalCount()
  {
    return this.decimalCount;
  }
  
  public void setDecimalCount(int decimalCount)
  {
    this.decimalCount = decimalCount;
  }
  
  public String getCurrency()
  {
    return this.currency;
  }
  
  public void setCurrency(String currency)
  {
    this.currency = currency;
  }
  
  public String getMarketCode()
  {
    return this.marketCode;
  }
  
  public void setMarketCode(String marketCode)
  {
    this.marketCode = marketCode;
  }
  
  public int getVersionId()
  {
    return this.versionId;
  }
  
  public void setVersionId(int versionId)
  {
    this.versionId = versionId;
  }
  
  public String getISNICode()
  {
    return this.isniCode;
  }
  
  public void setISNICode(String isniCode)
  {
    this.isniCode = isniCode;
  }
  
  public boolean isSymbolFound()
  {
    return this.symbolFound;
  }
  
  public void setSymbolFound(boolean symbolFound)
  {
    this.symbolFound = symbolFound;
  }
  
  public int getCompanyID()
  {
    return this.companyID;
  }
  
  public void setCompanyID(int companyID)
  {
    this.companyID = companyID;
  }
  
  public String getCompanyName()
  {
    return this.companyName;
  }
  
  public void setCompanyName(String companyName)
  {
    this.companyName = companyName;
  }
  
  public String getCompanyCode()
  {
    // Unlike getCompanyName, the company code goes through Language.getNativeString before it is
    // returned.
    return Language.getNativeString(this.companyCode);
  }
  
  public void setCompanyCode(String companyCode)
  {
    this.companyCode = companyCode;
  }
  
  public String getBaseSymbol()
  {
    return this.baseSymbol;
  }
  
  public void setBaseSymbol(String baseSymbol)
  {
    this.baseSymbol = baseSymbol;
  }
  
  public int getBaseInsType()
  {
    return this.baseInsType;
  }
  
  public void setBaseInsType(int baseInsType)
  {
    this.baseInsType = baseInsType;
  }
  
  public int getTemplateID()
  {
    return this.templateID;
  }
  
  public void setTemplateID(int templateID)
  {
    this.templateID = templateID;
  }
  
  public String getBaseExchange()
  {
    return this.baseExchange;
  }
  
  public void setBaseExchange(String baseExchange)
  {
    this.baseExchange = baseExchange;
  }
  
  public String getTickerSerial()
  {
    return this.tickerSerial;
  }
  
  public void setTickerSerial(String tickerSerial)
  {
    this.tickerSerial = tickerSerial;
  }
  
  public String getEasySearchSelectedModule()
  {
    return this.easySearchSelectedModule;
  }
  
  public void setEasySearchSelectedModule(String easySearchSelectedModule)
  {
    this.easySearchSelectedModule = easySearchSelectedModule;
  }
  
  public String getExchangeDisplayCode()
  {
    // Each call repeats the ExchangeStore lookup and overwrites the stored field. If anything in
    // that chain throws, such as a failed lookup, the raw exchange code is used instead.
    try
    {
      this.exchangeDisplayCode = ExchangeStore.getSharedInstance().getExchange(getExchange()).getDisplayCode();
    }
    catch (Exception e)
    {
      this.exchangeDisplayCode = getExchange();
    }
    return this.exchangeDisplayCode;
  }
  
  public boolean isLocal()
  {
    return this.local;
  }
  
  public void setLocal(boolean local)
  {
    this.local = local;
  }
  
  /**
   * A value set here lasts only until the next getExchangeDisplayCode call, which replaces it with
   * the looked-up or raw exchange code.
   */
  public void setExchangeDisplayCode(String exchangeDisplayCode)
  {
    this.exchangeDisplayCode = exchangeDisplayCode;
  }
  
  @Override
  public String toString()
  {
    // Appends the raw fields, so nulls appear as the text null: a symbol ABC, an exchange X and no
    // contributor give ABC:X:null: followed by the two descriptions.
    StringBuilder builder = new StringBuilder(10);
    builder.append("Symbol Search Result : <symbol:exchage:contributor:shortDes:longDes> ");
    builder.append(this.symbol);
    builder.append(":");
    builder.append(this.exchange);
    builder.append(":");
    builder.append(this.contributorCode);
    builder.append(":");
    builder.append(this.shortDes);
    builder.append(":");
    builder.append(this.description);
    return builder.toString();
  }
  
  public String getToolTip()
  {
    // Unlike toString, this skips the short description and ends with companyID, which reads 0
    // when it was never set.
    StringBuilder builder = new StringBuilder(10);
    builder.append(this.symbol);
    builder.append(":");
    builder.append(this.exchange);
    builder.append(":");
    builder.append(this.contributorCode);
    builder.append(":");
    builder.append(this.description);
    builder.append(":");
    builder.append(this.companyID);
    return builder.toString();
  }
  
  public void addSupportedModule(String moduleID)
  {
    // Appends without checking, so the same module ID can appear more than once, in the order it
    // was added.
    this.supportedModules.add(moduleID);
  }
  
  public List<String> getSupporteModules()
  {
    // Returns the internal list itself, so changes the caller makes to it change this object.
    return this.supportedModules;
  }
  
  @Override
  public boolean equals(Object o)
  {
    // Two objects match when their symbol keys and instrument types are equal, and every other
    // attribute is ignored. A null argument, or one that is not a SymbolSearchObject, gives false.
    if ((o != null) && ((o instanceof SymbolSearchObject)))
    {
      SymbolSearchObject ssObject = (SymbolSearchObject)o;
      return (getSymbolKey().equals(ssObject.getSymbolKey())) && (getInsType() == ssObject.getInsType());
    }
    return false;
  }
  
  public Date getFssd()
  {
    return this.fssd;
  }
  
  /**
   * A bare null argument is ambiguous between this overload and the String one and needs a cast.
   * The same holds for the other seven date fields.
   */
  public void setFssd(Date fssd)
  {
    this.fssd = fssd;
  }
  
  /**
   * Null or empty text leaves the previous date in place. Other text is parsed with the shared
   * yyyyMMdd formatter, and on failure the error is logged and the previous date is kept. The
   * formatter is lenient by default, so a month of 13 rolls into the next year instead of failing,
   * and characters after the date are not checked.
   */
  public void setFssd(String txtFssd)
  {
    try
    {
      if (!SharedMethods.isNullOrEmptyString(txtFssd)) {
        this.fssd = dateFormat.parse(txtFssd);
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(SymbolSearchObject.class, "", e);
    }
  }
  
  public Date getFsed()
  {
    return this.fsed;
  }
  
  /**
   * Follows the same rules as setFssd(String): blank input keeps the old value, and unparseable
   * input is logged and also keeps it.
   */
  public void setFsed(String txtFsed)
  {
    try
    {
      if (!SharedMethods.isNullOrEmptyString(txtFsed)) {
        this.fsed = dateFormat.parse(txtFsed);
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(SymbolSearchObject.class, "", e);
    }
  }
  
  public void setFsed(Date fsed)
  {
    this.fsed = fsed;
  }
  
  public Date getSssd()
  {
    return this.sssd;
  }
  
  public void setSssd(String txtSssd)
  {
    try
    {
      if (!SharedMethods.isNullOrEmptyString(txtSssd)) {
        this.sssd = dateFormat.parse(txtSssd);
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(SymbolSearchObject.class, "", e);
    }
  }
  
  public void setSssd(Date sssd)
  {
    this.sssd = sssd;
  }
  
  public Date getSsed()
  {
    return this.ssed;
  }
  
  public void setSsed(String txtSsed)
  {
    try
    {
      if (!SharedMethods.isNullOrEmptyString(txtSsed)) {
        this.ssed = dateFormat.parse(txtSsed);
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(SymbolSearchObject.class, "", e);
    }
  }
  
  public void setSsed(Date ssed)
  {
    this.ssed = ssed;
  }
  
  public Date getFssh()
  {
    return this.fssh;
  }
  
  public void setFssh(String txtFssh)
  {
    try
    {
      if (!SharedMethods.isNullOrEmptyString(txtFssh)) {
        this.fssh = dateFormat.parse(txtFssh);
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(SymbolSearchObject.class, "", e);
    }
  }
  
  public void setFssh(Date fssh)
  {
    this.fssh = fssh;
  }
  
  public Date getFseh()
  {
    return this.fseh;
  }
  
  public void setFseh(String txtFseh)
  {
    try
    {
      if (!SharedMethods.isNullOrEmptyString(txtFseh)) {
        this.fseh = dateFormat.parse(txtFseh);
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(SymbolSearchObject.class, "", e);
    }
  }
  
  public void setFseh(Date fseh)
  {
    this.fseh = fseh;
  }
  
  public Date getSssh()
  {
    return this.sssh;
  }
  
  public void setSssh(String txtSssh)
  {
    try
    {
      if (!SharedMethods.isNullOrEmptyString(txtSssh)) {
        this.sssh = dateFormat.parse(txtSssh);
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(SymbolSearchObject.class, "", e);
    }
  }
  
  public void setSssh(Date sssh)
  {
    this.sssh = sssh;
  }
  
  public Date getSseh()
  {
    return this.sseh;
  }
  
  public void setSseh(String txtSseh)
  {
    try
    {
      if (!SharedMethods.isNullOrEmptyString(txtSseh)) {
        this.sseh = dateFormat.parse(txtSseh);
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(SymbolSearchObject.class, "", e);
    }
  }
  
  public void setSseh(Date sseh)
  {
    this.sseh = sseh;
  }
  
  public String getDisplaySymbol()
  {
    return this.displaySymbol;
  }
  
  public void setDisplaySymbol(String displaySymbol)
  {
    this.displaySymbol = displaySymbol;
  }
  
  public boolean isChartCompareSymbol()
  {
    return this.chartCompareSymbol;
  }
  
  public void setChartCompareSymbol(boolean chartCompareSymbol)
  {
    this.chartCompareSymbol = chartCompareSymbol;
  }
  
  public String getCountryCode()
  {
    return this.countryCode;
  }
  
  public void setCountryCode(String countryCode)
  {
    // Logs each call with the new value before storing it, and a null value is logged as the text
    // null.
    DFNLogger.log(SymbolSearchObject.class, "....setCountryCode..." + countryCode);
    this.countryCode = countryCode;
  }
}
