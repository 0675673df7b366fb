/*
 * Turns a compiled class file on disk into a Class by reading all its bytes and defining them in
 * this loader, which hands other lookups to the given parent. Any other outcome ends in a
 * ClassNotFoundException that is not declared.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.pro.shared.DFNLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

/**
 * <p>
 * Loads compiled study classes from class files.
 *
 */
public class StudyClassLoader extends ClassLoader
{
    public StudyClassLoader(ClassLoader parent)
    {
        super(parent);
    }

    public Class loadClass(File file)
    {
        // Only a non-null file whose name starts with one of the two IndicatorFactory prefixes is
        // read. Every other file goes straight to the exception at the end.
        if (file != null && (file.getName().startsWith(IndicatorFactory.ClassNamePrefix) || file.getName().startsWith(IndicatorFactory.CustomColumnPrefix)))
        {

            try
            {

                // The file is opened through a URL built from its URI and read one byte at a time
                // until read returns -1 at end of file.
                InputStream in = file.toURI().toURL().openConnection().getInputStream();

                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                int data = in.read();

                while (data != -1)
                {
                    buffer.write(data);
                    data = in.read();
                }

                in.close();

                byte[] classData = buffer.toByteArray();

                // The class name is the file name with ".class" removed, so "XYZ.class" is defined
                // as "XYZ". defineClass rejects bytes whose internal class name differs from this.
                return defineClass(file.getName().replace(".class", ""), classData, 0, classData.length);

            }
            catch (MalformedURLException mue)
            {
                DFNLogger.error(StudyClassLoader.class, "", mue);
            }
            catch (IOException ioex)
            {
                DFNLogger.error(StudyClassLoader.class, "", ioex);
            }
            catch (Exception ex)
            {
                DFNLogger.error(StudyClassLoader.class, "", ex);
            }
        }

        // Reached after any caught and logged exception, and when the name check fails, so callers
        // get a ClassNotFoundException and never a null Class.
        throw sneakyThrow(new ClassNotFoundException());
    }

    // Throws a checked exception without declaring it in the method signature.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
