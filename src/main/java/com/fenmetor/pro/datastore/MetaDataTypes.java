/*
 * Lists the categories of metadata. Each constant carries a language-resource key for its display
 * text and a short meta code, and several constants share the code "NONE". getDescription resolves
 * the key through Language, using either the current language tag or one the caller supplies.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.Language;

public enum MetaDataTypes
{
	DEFAULT("META_TYPE_DEFAULT", "NONE"), EXCHANGES("META_TYPE_EXCHANGES", "EXG"), SECTORS("META_TYPE_SECTORS", "SECT"), INSTRUMENT_TYPE(
	        "META_TYPE_INS_TYPE", "NONE"),
	DESIGNATIONS("META_TYPE_DESIGNATIONS", "DSD"),
	CURRENCIES("META_TYPE_CURRENCIES", "CD"),
	REGIONS("META_TYPE_REGIONS", "RD"),
	INDUSTRIES("META_TYPE_INDUSTRIES", "IND"),
	QUARTERS("META_TYPE_QUARTERS", "PD"),
	COUNTRIES("META_TYPE_COUNTRIES", "CNT"),
	YES_NO("META_TYPE_YES_NO", "NONE"), YEARS("META_TYPE_YEARS", "NONE"), LANGUAGES("META_TYPE_LANGUAGES", "LN"), 
		INDICES("META_TYPE_INDICES", "IDX"),
	CONTRIBUTOR_CODES("META_TYPE_CONT_CODES", "NONE"),
	CONTRIBUTOR_CODES_DCMS_PERMISSION("META_TYPE_CONT_CODES_DCMS_PER", "NONE");
	
	/**
	 * Resource key passed to Language.getString; it is not shown to users directly.
	 */
	private String descriptionKey;
	/**
	 * Short code returned by getMetaCode; it is not unique, since several types use "NONE".
	 */
	private String metaCode;

	private MetaDataTypes(String aKey, String aCode)
	{
		descriptionKey = aKey;
		metaCode = aCode;
	}

	public String getDescription()
	{
		return Language.getString(descriptionKey, Language.getLanguageTag());
	}
	public String getDescription(String languageTag)
	{
		return Language.getString(descriptionKey, languageTag);
	}

	public String getMetaCode()
	{
		return metaCode;
	}
}
