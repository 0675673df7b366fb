/*
 * Defines classes whose names contain "CustomColumn" from .class files under the custom column
 * classpath, and hands every other name to the parent loader given at construction. findClass
 * calls readClassBytes, which turns the name into a file path, reads the bytes and then deletes
 * the file.
 */
package com.fenmetor.pro.formulaCol;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;

import java.io.File;
import java.io.FileInputStream;

/**
 * Custom ClassLoader
 *
 */
public class CustomColumnClassLoader extends ClassLoader {

    private ClassLoader parentLoader;
    /**
     * Indicates keyword OR prefix of class names. Only class may has this word will be loads by this class loader
     */
    private String classPrefix = "CustomColumn";

    public CustomColumnClassLoader(ClassLoader parentLoader) {
        this.parentLoader = parentLoader;
    }

    @Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
        
    	// The prefix may appear anywhere in the name, so "a.CustomColumnX" qualifies.
    	if(name.contains(classPrefix)){
    		byte[] b = readClassBytes(name);
            // When the read fails and returns null, the parent loader resolves the name instead.
            if (b != null && b.length > 0)
                return defineClass(name, b, 0, b.length);
            else
                return Class.forName(name, true, parentLoader);
    	}else{
    		// delegate to the parent class loader
    		return Class.forName(name, true, parentLoader);
    	}    	
    }
    
	private final byte[] readClassBytes(String className) {
		byte[] bugObject = null;
		try {
			// For example, "p.CustomColumnA" maps to "p/CustomColumnA.class".
			className = className.replaceAll("\\.", "/");
			String fileName = FileSystemManager.get_CUSTOM_COLUMN_CLASSPATH() 
								+ System.getProperty("file.separator") 
								+ className + ".class";
			
			File f = new File(fileName);
			bugObject = new byte[(int) f.length()];
			// A missing file makes this open throw, so the method logs the error and returns null.
			FileInputStream fis = new FileInputStream(f);
			for( int i=0;i<bugObject.length;i++){
				bugObject[i] =  (byte) fis.read();	
			}
			fis.close();
			try{
				// The file is removed once read, so a later load of the same name finds no file.
				f.delete();
			}catch(Exception e){
			}
		}
		catch (Exception e) {
			DFNLogger.error(CustomColumnClassLoader.class, "", e);
			return null;
		}

		return bugObject;
	}

}
