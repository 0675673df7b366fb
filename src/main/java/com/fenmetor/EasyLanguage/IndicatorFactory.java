/*
 * Turns a study configuration into a loaded Java class. buildCode clears the shared testFailed
 * flag. It then parses the configuration into a CIProgram through EGTParser and fills a
 * ClassTemplate with GenerateCodeNew. generateByteCode uses the default Javassist ClassPool to
 * create or empty the class and add the template's members, writes the class file to a folder per
 * study type, loads it and registers it in EasyStudyLoader. The remaining helpers read and write
 * files as bytes, with an optional Encoder pass.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.EasyLanguage.functions.FunctionBase;
import com.fenmetor.EasyLanguage.indicators.ELIndicatorInterface;
import com.fenmetor.EasyLanguage.indicators.IndicatorFunction;
import com.fenmetor.EasyLanguage.indicators.PaintBarFunction;
import com.fenmetor.EasyLanguage.statements.CIProgram;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtField;
import javassist.CtMethod;
import javassist.CtNewConstructor;
import javassist.CtNewMethod;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class IndicatorFactory 
{

        protected static final Gson gson = new Gson();
        public static String ClassNamePrefix = "_CUI_";
	public static String CustomColumnPrefix = "_CC_";
	public static String AnalysisTechNamePrefix = "_CUI_AT";
	public static String Prefix = "_FVAR_";
	public static String ParamPrefix = "_FPARAM_";
	public static String arrayPrefix = "_FARRAY_";
	public static String PlotPrefix = "_";
	public static String PlotFullPrefix = "_PLOT";
	/**
	 * Shared failure flag for one build: parseAndGenerateCodeNew sets it when parsing yields no
	 * program or template generation throws, and buildCode clears it at the start and checks it
	 * before compiling.
	 */
	protected static boolean testFailed = false;

	/**
	 * Fills the template's placeholders from the configuration and picks the base class by study
	 * type, then lets the CIProgram add the generated code; any exception is logged and rethrown
	 * to the caller.
	 */
	public static ClassTemplate GenerateCodeNew(IndicatorConfigInfo IndicatorElModel, CIProgram MyCIProgram) 
        {
		try
                {
			ClassTemplate tp = new ClassTemplate(IndicatorElModel.AnalysisTechniqueType);
			tp.replace("<NameSpace>", IndicatorElModel.NameSpace);
			tp.replace("<ClassName>", IndicatorElModel.ClassName );
			tp.className = IndicatorElModel.ClassName;
			
			// Strategy and paint bar studies get their own base classes; pattern, show-me, custom
			// column, buy/sell alert and indicator share the indicator base, and any other type
			// leaves both the placeholder and the superclass unset.
			switch (IndicatorElModel.AnalysisTechniqueType)
                        {
				case FUNCTION:
					tp.replace("<IndicatorBase>", ELIndicatorInterface.getFunctionBaseClassName());
					tp.superclass = ELIndicatorInterface.getFunctionBaseClassName();
					
					break;
				case STRATEGY:
					tp.replace("<IndicatorBase>", ELIndicatorInterface.getStrategyFunctionClassName());
					tp.superclass = ELIndicatorInterface.getStrategyFunctionClassName();
					
					break;
				case PAINT_BAR:
					tp.replace("<IndicatorBase>", ELIndicatorInterface.getPaintBarFunctionClassName());
					tp.superclass = ELIndicatorInterface.getPaintBarFunctionClassName();
					
					break;
				case PATTERN:
				case SHOW_ME:
				case CUSTOM_COLUMN:
				case BUY_SELL_ALERT:
				case INDICATOR:
					tp.replace("<IndicatorBase>", ELIndicatorInterface.getIndicatorFunctionClassName());
					tp.superclass = ELIndicatorInterface.getIndicatorFunctionClassName();
					
					break;
				default:
					break;
			}
			
			tp.replace("<ShortName>", IndicatorElModel.ShortName);
			tp.replace("<LongName>", IndicatorElModel.LongName);

			// Generate Md5 key from the grammar
			String strGrammar = IndicatorElModel.getGrammar();
			// The grammar hash is kept on the template and later compiled into the class as the
			// _md5String constant.
			String strMD5 = ELUtils.toMD5String(strGrammar);
			tp.setMd5(strMD5);

			return MyCIProgram.GenerateCodeNew(tp);

		}
                catch (Exception ex)
                {
			DFNLogger.error(IndicatorFactory.class, "", ex);
			throw ex;
		}
	}

	/**
	 * Returns null when the parser cannot be built; in that case the error is logged and the text
	 * "**PARSER ERROR**" is appended to the editor.
	 */
	public static EGTParser loadParser(JTextPane coeArea) 
        {
		EGTParser parser = null;
		try
                {
			parser = new EGTParser(coeArea);
		}
                catch (Exception e)
                {
			DFNLogger.error(EGTParser.class, "**PARSER ERROR**\n" + e.toString(), e);

			Document doc = coeArea.getDocument();

			// Copies the root element's attributes so the appended error text takes the document's
			// default style.
			AttributeSet newAttributeSet = doc.getDefaultRootElement().getAttributes().copyAttributes();

			try
                        {
				doc.insertString(doc.getLength(), "**PARSER ERROR**" + "\n", newAttributeSet);
			}
                        catch (BadLocationException ex)
                        {
				DFNLogger.error(EGTParser.class, "", ex);
			}

		}
		return parser;
	}
        
	/**
	 * Returns 0 when the class was compiled and registered, and -1 when parsing, template
	 * generation or bytecode generation failed.
	 */
	public static synchronized int buildCode(IndicatorConfigInfo IndicatorElModel, boolean headless) 
        {

		testFailed = false;

		IndicatorFactory.loadParser(null);

		ClassTemplate tp = null;

		try
                {
			tp = IndicatorFactory.parseAndGenerateCodeNew(IndicatorElModel);
		}
                catch (ELException e)
                {
			// tp stays null, so -1 is returned below
		}
		// Both checks are needed: an ELException leaves tp null, while failures caught inside
		// parseAndGenerateCodeNew leave tp null or set testFailed.
		if (testFailed == false && null != tp)
                {
			return generateByteCode(tp, IndicatorElModel, headless, false);
		}
                else
                {
			return -1;
		}

	}

	/**
	 * Returns null and sets testFailed when the parser gives no program; generation is attempted
	 * only while testFailed is still false, and its exceptions are logged rather than thrown.
	 */
	protected static ClassTemplate parseAndGenerateCodeNew(IndicatorConfigInfo IndicatorElModel) throws ELException 
        {
		EGTParser parser = IndicatorFactory.loadParser(null);
		CIProgram MyCIProgram = parser.parse(IndicatorElModel);
		ClassTemplate tp = null;

		if (MyCIProgram != null)
                {
			if (testFailed == false)
                        {
				try
                                {
					tp = IndicatorFactory.GenerateCodeNew(IndicatorElModel, MyCIProgram);
				}
                                catch (Exception e)
                                {
					testFailed = true;
					DFNLogger.error(IndicatorFactory.class, "", e);
				}
			}
                }
                else
                {
			testFailed = true;
		}
		return tp;
	}

	/**
	 * Returns 0 on success and -1 if any Javassist, loading or registration step throws.
	 */
	public static synchronized int generateByteCode(ClassTemplate tp, IndicatorConfigInfo IndicatorElModel, boolean headless, boolean Checker) 
        {

		int iResult = 1;

		Long startTime = System.currentTimeMillis();
		try
                {
			ClassPool pool = ClassPool.getDefault();

			CtClass ctCls = null;

			try
                        {

				// Puts the study type's base class on the pool's search path so the superclass
				// lookup further down can resolve it; a failure here is only logged.
				pool.insertClassPath(new ClassClassPath(IndicatorFactory.getBaseClassForStudyType(IndicatorElModel.AnalysisTechniqueType)));

			}
                        catch (Exception E)
                        {
				DFNLogger.error(IndicatorFactory.class, "Can't find the classpath for FunctionBase... ", (E));
			}

			try
                        {
				// A class built earlier with the same name is still held by the shared pool, so a
				// rebuild reuses that CtClass instead of making a duplicate.
				ctCls = pool.get(tp.getClassName());
			}
                        catch (Exception E)
                        {
				// retrieval error.
				DFNLogger.log(IndicatorFactory.class, "Existing Bytecode: Not found");
			}

			for (String i : tp.getImports())
                        {
				pool.importPackage(i);
			}

			// The reused class was frozen by toBytecode on its last build, so it is defrosted and
			// stripped of every declared field, method and constructor. Its interfaces stay, which
			// is why only missing interfaces are added below.
			if (ctCls != null)
                        {
				ctCls.defrost();
				CtField[] flds = ctCls.getDeclaredFields();
				for (CtField f : flds)
                                {
					ctCls.removeField(f);
				}
				CtMethod[] meths = ctCls.getDeclaredMethods();
				for (CtMethod m : meths)
                                {
					ctCls.removeMethod(m);
				}
				CtConstructor[] cstrts = ctCls.getDeclaredConstructors();
				for (CtConstructor c : cstrts)
                                {
					ctCls.removeConstructor(c);
				}
			} 
                        else
                        {
				ctCls = pool.makeClass(tp.getClassName());
			}

			ctCls.setSuperclass(pool.get(tp.getSuperclass()));

			ArrayList<String> missingInterfaces = getMissingInterfaces(tp.getInterfaces(), ctCls.getInterfaces());
			for (String i : missingInterfaces)
                        {
				ctCls.addInterface(pool.get(i));
			}

			// Fields are added before methods and constructors, because Javassist compiles each
			// member's source against the class as it stands and the method bodies may refer to
			// those fields.
			for (String s : tp.getFields())
                        {
				ctCls.addField(CtField.make(s,ctCls));
			}

			for (String s : tp.getMethods())
                        {
				ctCls.addMethod(CtNewMethod.make(s, ctCls));

			}

			for (String s : tp.getConstructors())
                        {
				ctCls.addConstructor(CtNewConstructor.make(s, ctCls));
			}

			// Add grammar MD5 and expiry date fields to compiled code
			CtField mdk = CtField.make("public static final String _md5String = \"" + tp.getMd5() + "\";", ctCls);

			// Expiry is three calendar months after build time, stored as epoch milliseconds in
			// string form.
			Calendar tilltoday = Calendar.getInstance();
			tilltoday.add(Calendar.MONTH, 3);
			Long exDate = tilltoday.getTime().getTime();

			CtField exDateForTrialCust = CtField.make("public static final String _exDate = \"" + exDate + "\";", ctCls);

			// adding MD5 code field
			ctCls.addField(mdk);
			ctCls.addField(exDateForTrialCust);
			// Write the class file into the custom indicator folder
			if(!IndicatorFactory.isNullOrEmptyString(IndicatorElModel.AnalysisTechniqueType.toString()))
			{
				// The target folder is named after the study type; mkdir creates only this last
				// level, and a failed write is logged without stopping the load below.
				File f=new File(ChartConstants.CUSTOM_INDICATOR_CLASSPATH 
						+ System.getProperty("file.separator") 
						+  IndicatorElModel.AnalysisTechniqueType);
				if(!f.exists()){
					f.mkdir();
				}
				try
				{
					ctCls.writeFile(ChartConstants.CUSTOM_INDICATOR_CLASSPATH 
							+ System.getProperty("file.separator") 
							+ IndicatorElModel.AnalysisTechniqueType);
				}	
				catch(Exception ex)
				{
					DFNLogger.error(IndicatorFactory.class, "Write ctClass to Class in ACME Local folder", ex);
				}
			}
			
			if (iResult != 0)
                        {

				Long compileTime = System.currentTimeMillis();
				ctCls.freeze();
				byte[] b = ctCls.toBytecode();

				 // A new loader for every build gives a rebuilt class of the same name a new Class
				 // object; forName with initialize set to true also runs its static initialisers.
				 InMemoryClassLoader cl = new InMemoryClassLoader( FunctionBase.class.getClassLoader(), b);

				Class<?> superClass = Class.forName(tp.getClassName(), true, cl );

				// Registers the class twice, keyed by class name and by long name, in the maps for
				// its study type; a put on an existing key replaces the entry from an earlier
				// build.
				switch (IndicatorElModel.AnalysisTechniqueType)
                                {
					case FUNCTION:
						EasyStudyLoader.getSharedInstance().getFunctionMap().put(IndicatorElModel.getClassName(), superClass  );
						EasyStudyLoader.getSharedInstance().getFunctionClasses().put(IndicatorElModel.getLongName(), superClass );
						break;
					case STRATEGY:
						EasyStudyLoader.getSharedInstance().getStrategyMap().put(IndicatorElModel.getClassName(), superClass  );
						EasyStudyLoader.getSharedInstance().getStrategyClasses().put(IndicatorElModel.getLongName(), superClass );
						break;
					case PAINT_BAR:
						EasyStudyLoader.getSharedInstance().getPaintBarMap().put(IndicatorElModel.getClassName(), superClass  );
						EasyStudyLoader.getSharedInstance().getPaintBarClasses().put(IndicatorElModel.getLongName(), superClass );
						break;
					case PATTERN:
						EasyStudyLoader.getSharedInstance().getPatternMap().put(IndicatorElModel.getClassName(), superClass  );
						EasyStudyLoader.getSharedInstance().getPatternClasses().put(IndicatorElModel.getLongName(), superClass );
						break;
					case SHOW_ME:
						EasyStudyLoader.getSharedInstance().getShowMeMap().put(IndicatorElModel.getClassName(), superClass  );
						EasyStudyLoader.getSharedInstance().getShowMeClasses().put(IndicatorElModel.getLongName(), superClass );
						break;
					case CUSTOM_COLUMN:
						EasyStudyLoader.getSharedInstance().getCustomColumnMap().put(IndicatorElModel.getClassName(), superClass  );
						EasyStudyLoader.getSharedInstance().getCustomColumnClasses().put(IndicatorElModel.getLongName(), superClass );
						break;
					case BUY_SELL_ALERT:
						EasyStudyLoader.getSharedInstance().getBuySellAlertMap().put(IndicatorElModel.getClassName(), superClass  );
						EasyStudyLoader.getSharedInstance().getBuySellAlertClasses().put(IndicatorElModel.getLongName(), superClass );

						break;
					case INDICATOR:
						EasyStudyLoader.getSharedInstance().getIndicatorMap().put(IndicatorElModel.getClassName(), superClass  );
						EasyStudyLoader.getSharedInstance().getIndicatorClasses().put(IndicatorElModel.getLongName(), superClass );

						break;
					default:
						break;
				}

			}
                        else
                        {
				ctCls.detach();
			}
			iResult = 0;
			
		}
                catch (Exception e)
                {
			iResult = -1;
			DFNLogger.error(IndicatorFactory.class, "Error while compiling custom indicator...  " + IndicatorElModel.getLongName() + " Class Name: " + tp.getClassName() + "  >>> ", e);
		}

		return iResult;

	}

	/**
	 * Strategy studies fall through to IndicatorFunction here, although GenerateCodeNew gives them
	 * the strategy base class.
	 */
	protected static Class<?> getBaseClassForStudyType(ClassTemplateType type) 
        {
		switch (type)
                {
			case FUNCTION:
				return FunctionBase.class;
			case PAINT_BAR:
				return PaintBarFunction.class;
			default:
				return IndicatorFunction.class;
		}
	}

	/**
	 * Returns the file's bytes, decoded in place when boEncrypt is true, or null when the file
	 * does not exist or reading fails; the elapsed time is logged in every case.
	 */
	public static byte[] readFileInUserMachine(String sPath, boolean boEncrypt) 
        {
		Date dStartTime = new Date();

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
                {

			File data = new File(sPath);

			if (!data.exists())
			{
				return null;
			}

			try (DataInputStream fis = new DataInputStream(new BufferedInputStream((new FileInputStream(data)))))
			{

			byte[] bb = null;

			// Reads byte by byte until available() reports 0.
			while (fis.available() != 0)
			{
				// Each read returns one byte, from 0 to 255, which write stores as a single byte.
				buffer.write(fis.read());
			}

			bb = buffer.toByteArray();

			if (boEncrypt == true)
			{
				Encoder.decodeBytes(bb);
			}

			return bb;
			}

		}
                catch (Exception e)
                {
			DFNLogger.error(IndicatorFactory.class, "Error while reading file: " + e.getMessage(), e);
		}
                finally
                {
			Date dEndTime = new Date();

			long lTimeDiff = dEndTime.getTime() - dStartTime.getTime();

			DFNLogger.log(IndicatorFactory.class, sPath + "----readFileInUserMachine----" + lTimeDiff);
		}
		return null;

	}

	/**
	 * Returns true once every byte is written and false on an IOException; the elapsed time is
	 * logged either way.
	 */
	public static boolean writeFile(String sPath, byte[] data, boolean botEncrypt) 
        {
		Date dStartTime = new Date();
		File file = new File(sPath);
		try
                {
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			byte[] _data = null;

			if (botEncrypt == true)
			{
				// Encodes a copy so the caller's array is left unchanged.
				_data = Arrays.copyOf(data, data.length);
				Encoder.encodeBytes(_data);
			}
			else
			{
				_data = data;
			}

			// Setting the length first truncates a longer existing file, so no old bytes remain
			// after the new data.
			raf.setLength(_data.length);
			raf.seek(0);
			raf.write(_data);
			raf.close();

			return true;
		}
		catch (IOException ex)
		{
			DFNLogger.error(IndicatorFactory.class, ex.getMessage(), ex);

		}
		finally
		{
			Date dEndTime = new Date();

			long lTimeDiff = dEndTime.getTime() - dStartTime.getTime();

			DFNLogger.log(IndicatorFactory.class, sPath + "----writeFile----" + lTimeDiff);
		}
		return false;
	}

	/**
	 * Returns the names in all that match no class name in actual, in their original order and
	 * with duplicates kept; a null actual returns every name. Example: all [A, B] with actual [B]
	 * gives [A].
	 */
	protected static ArrayList<String> getMissingInterfaces(ArrayList<String> all, CtClass[] actual) 
        {
		ArrayList<String> result = new ArrayList<String>(10);

		outer:
		for (String a : all)
                {
			if (actual != null)
                        {
				for (CtClass c : actual)
                                {
					if (c.getName().equals(a))
                                        {
						continue outer;
					}
				}
			}
			result.add(a);
		}

		return result;

	}

	public static boolean isNullOrEmptyString(String val) 
        {
		// Whitespace-only input counts as empty, so "  " returns true.
		return val == null || val.trim().isEmpty();
	}

}
