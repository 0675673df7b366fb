/*
 * Class loader that defines classes from a single in-memory byte array, otherwise delegating to
 * the given parent.
 */
package com.fenmetor.EasyLanguage;

public class InMemoryClassLoader extends ClassLoader {

	private ClassLoader parent;
	private byte[] bytecode;

	public InMemoryClassLoader(ClassLoader parent, byte[] code) {
		super(parent);

		this.parent = parent;
		this.bytecode = code;
	}
	public InMemoryClassLoader(String mainClass) {
		
	}

	@Override
    protected Class<?> findClass(final String name) throws ClassNotFoundException {
        // Any requested name is defined from the same bytes; without bytes, the parent resolves
        // it.
        if (bytecode != null && bytecode.length > 0) {
            return defineClass(name, bytecode, 0, bytecode.length);
        } else
            return Class.forName(name, true, parent);
    }
}
