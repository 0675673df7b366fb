/*
 * Common base of the series types: size, indexed get and set, reset, clear and the backing
 * MappedDataArray.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.ELException;

public interface IReadableList
{
	int size();
	
	int sizeInStore();

	Object get(int index) throws ELException;
	
	void set(int index, Object value);
	
	void reset(int defaultBarValue);
	
	void clear();
	
	MappedDataArray<?> getDataArray();

}
