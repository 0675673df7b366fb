/*
 * URLClassLoader over one plugin jar URL, or over several URLs with an explicit parent. It adds
 * helpers that load a class by name and call a public no-argument static method on it.
 */
package com.fenmetor.pro.plugins;

import com.fenmetor.pro.shared.DFNLogger;

import lombok.SneakyThrows;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader over a plugin jar URL, optionally with a parent loader.
 */
public class PluginClassLoader2 extends URLClassLoader {

    public PluginClassLoader2(URL classUrl) {
        super(new URL[]{classUrl});
        URL url = classUrl;
    }

    public PluginClassLoader2(URL[] classUrls, ClassLoader parent) {
        super(classUrls, parent);
    }

    public Class invokeClass(String classname) throws ClassNotFoundException {
        return loadClass(classname);
    }

    @SneakyThrows
    public void invokeMethod(Class c,String methodName)  {
        // getMethod finds only public methods, including inherited ones.
        Method invc = c.getMethod(methodName);
        invc.setAccessible(true);

        try {
            // invoke(null) works only for a static method with no parameters. Only
            // IllegalAccessException is logged. Through SneakyThrows, a missing method or an
            // exception thrown by the target reaches the caller unchecked.
            invc.invoke(null);
        } catch (IllegalAccessException e) {
            DFNLogger.error(PluginClassLoader2.class, "Failed to call the " + methodName + " method", e);
        }
    }

}
