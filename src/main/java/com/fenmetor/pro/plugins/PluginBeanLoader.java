package com.fenmetor.pro.plugins;

import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Reads plugin beans from a plugin xml in a jar file or a directory
 */
public class PluginBeanLoader<T> {

    /**
     * Load plugin informations by type and data source
     *
     * @param beanType      type of the bean to create
     * @param filePath      jar file or directory path
     * @param fileName      xml file name
     * @param isloadFromDir whether to read from a directory instead of a jar file
     * @return bean, or null if the plugin.xml entry in the jar is missing or empty
     * @throws IOException
     */
    final T loadBean(BeanType beanType, String filePath, String fileName, boolean isloadFromDir) throws IOException {
        // Opens the bean XML and parses it into a bean.
        InputStream is = null;
        if (isloadFromDir) {
            // In directory mode the path is resolved on the classpath, and a missing resource
            // leaves the stream null.
            ClassLoader cl = this.getClass().getClassLoader();
            is = cl.getResourceAsStream(filePath + "/" + fileName);
        } else {
            // The jar file is not closed here because the returned stream reads from it.
            JarFile jf = new JarFile(filePath);
            Enumeration e = jf.entries();
            // Any entry whose name contains "plugin.xml" matches, and a later match replaces an
            // earlier one, so the last one found is used.
            while (e.hasMoreElements()) {
                Object entry = e.nextElement();
                if (entry.toString().indexOf("plugin.xml") >= 0) {
                    ZipEntry zipEntry = jf.getEntry(entry.toString());
                    // A missing entry or one of unknown size (-1) returns null at once.
                    if (zipEntry == null || zipEntry.getSize() == -1) {
                        return null;
                    }
                    is = jf.getInputStream(zipEntry);
                }
            }
        }
        return getBean(beanType, filePath, fileName, is);
    }

    /**
     * Builds a bean of the given type. CONFIG_XML ignores the stream, and PLUGIN_XML fills the
     * bean from the parsed descriptor.
     */
    public T getBean(BeanType beanType, String url, String xmlName, InputStream inputStream) {

        T bean = null;
        switch (beanType) {
            case CONFIG_XML:
                bean = (T) new ConfigBean();
                ((ConfigBean) bean).setRootPath(url);
                ((ConfigBean) bean).setAbsolutePath(url.concat(xmlName));
                ((ConfigBean) bean).setPluginID("axas");
                break;
            case PLUGIN_XML:
                PluginDescriptorParser pluginDescriptorParser = new PluginDescriptorParser();
                PluginDescriptor descriptor = pluginDescriptorParser.setAttributes(inputStream);
                bean = (T) new PluginBean();
                ((PluginBean) bean).setRootPath(url);
                ((PluginBean) bean).setPluginID(descriptor.getId());
                ((PluginBean) bean).setPluginName(descriptor.getName());
                ((PluginBean) bean).setPluginXMLObj(descriptor);
                ((PluginBean) bean).setPluginDependencies(descriptor.getPluginDependancies());
                break;
        }

        return bean;
    }
}
