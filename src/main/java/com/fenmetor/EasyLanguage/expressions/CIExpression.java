/*
 * Base class for expression nodes. Subclasses must supply code generation and an output type. They
 * may override the dependency queries, whose defaults report no identifier, no data flags and null
 * sets. The static helpers merge such results and treat null as empty, so nodes can combine child
 * results without null checks.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.ICodeGenerator;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import java.util.Arrays;
import java.util.HashSet;

public abstract class CIExpression implements ICodeGenerator {

	

	@Override
	abstract public String generateCode(CIProgram cp);

	abstract public ParamType evaluateOutputType();
	

	public boolean containsID(CIIdentifier id)
	{	
		return false;
	}
		
	public long getDataNMix()
	{
		return 0;
	}
	
	public HashSet<Integer> getIndicatorMix()
	{
		return null;
	}
	
	public HashSet<String> getInnerFunctionIDs()
	{
		return null;
	}
	
	/**
	 * When the other input is null, one input is returned as is, so the result may share a set
	 * with a child. A new set is built only when both inputs are present.
	 */
	public static HashSet<Integer> concatenateIntMix(HashSet<Integer> ar1, HashSet<Integer> ar2)
	{
		if(ar1 == null)
			return ar2;
		if(ar2 == null)
			return ar1;
		HashSet<Integer> mixed = new HashSet<Integer>(ar1);
		mixed.addAll(ar2);
		return mixed;
	}
	
	public static HashSet<Integer> concatenateIntMix(HashSet<Integer> ar1, HashSet<Integer> ar2, HashSet<Integer> ar3)
	{
		// Each null argument drops out, reducing this to the two-argument form. If all three are
		// null, the result is null.
		if(ar1 == null)
			return concatenateIntMix(ar2, ar3);
		if(ar2 == null)
			return concatenateIntMix(ar1, ar3);
		if(ar3 == null)
			return concatenateIntMix(ar1, ar2);
		HashSet<Integer> mixed = new HashSet<Integer>(ar1);
		mixed.addAll(ar2);
		mixed.addAll(ar3);
		return mixed;
	}
	public static HashSet<String> concatenate(HashSet<String> ar1, HashSet<String> ar2)
	{
		if(ar1 == null)
			return ar2;
		if(ar2 == null)
			return ar1;
		HashSet<String> mixed = new HashSet<String>(ar1);
		mixed.addAll(ar2);
		return mixed;
	}
	
	public static HashSet<String> concatenate(HashSet<String> ar1, HashSet<String> ar2, HashSet<String> ar3)
	{
		if(ar1 == null)
			return concatenate(ar2, ar3);
		if(ar2 == null)
			return concatenate(ar1, ar3);
		if(ar3 == null)
			return concatenate(ar1, ar2);
		HashSet<String> mixed = new HashSet<String>(ar1);
		mixed.addAll(ar2);
		mixed.addAll(ar3);
		return mixed;
	}
	
	public static String[] concatenate(String[] ar1, String[] ar2)
	{
		if(ar1 == null)
			return ar2;
		if(ar2 == null)
			return ar1;
		// ar1 is copied into a longer array and ar2 is appended. Order and duplicates are kept,
		// unlike in the set forms.
		String[] mixed = Arrays.copyOf(ar1, ar1.length + ar2.length);
		System.arraycopy(ar2, 0, mixed, ar1.length, ar2.length);
		return mixed;
	}
	
	public static String[] concatenate(String[] ar1, String[] ar2, String[] ar3)
	{
		if(ar1 == null)
			return concatenate(ar2, ar3);
		if(ar2 == null)
			return concatenate(ar1, ar3);
		if(ar3 == null)
			return concatenate(ar1, ar2);
		// For example, lengths 1, 2 and 3 give a six-element array, with ar2 starting at offset 1
		// and ar3 at offset 3.
		String[] mixed = Arrays.copyOf(ar1, ar1.length + ar2.length + ar3.length);
		System.arraycopy(ar2, 0, mixed, ar1.length, ar2.length);
		System.arraycopy(ar3, 0, mixed, ar1.length + ar2.length, ar3.length);
		return mixed;
	}
	
}
