/*
 * Supplies the JAX-RS runtime with resource classes read from one fixed jar. The constructor calls
 * loadClasses, which puts each class entry's bytes into the shared classData field and then calls
 * toClass. toClass returns a class that is already loadable, or defines those bytes in the
 * thread's context class loader through a reflective ClassLoader.defineClass. Classes that fail
 * because a supertype is not yet defined are retried. getClasses hands the collected set to the
 * runtime.
 */
package com.evravan.appplatform.rest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.ws.rs.core.Application;

import org.apache.commons.io.IOUtils;

public final class RestResourceLoader extends Application {

	/**
	 * Found once in the static block. toClass calls it with the name, the bytes, offset 0 and the
	 * full length.
	 */
	private static Method defineClass1;

	private static Method defineClass2;

	private static Method definePackage;

	private final Set<Class<?>> classSet;

	private byte[] classData;

	static {
		try {
			// The lookups run privileged. A failure is rethrown unchecked, so this class then
			// cannot be initialised.
			AccessController.doPrivileged(new PrivilegedExceptionAction() {
				public Object run() throws Exception {
					Class cl = Class.forName("java.lang.ClassLoader");
					defineClass1 = cl.getDeclaredMethod("defineClass",
							new Class[] { String.class, byte[].class,
									int.class, int.class });
					defineClass2 = cl.getDeclaredMethod("defineClass",
							new Class[] { String.class, byte[].class,
									int.class, int.class,
									ProtectionDomain.class });
					definePackage = cl.getDeclaredMethod("definePackage",
							new Class[] { String.class, String.class,
									String.class, String.class, String.class,
									String.class, String.class, URL.class });
					return null;
				}
			});
		} catch (PrivilegedActionException pae) {
			throw new RuntimeException("Cannot initialize ClassPool", pae
					.getException());

		}
	}

	{
		// Instance initialisers run before the constructor body, so this set and jarFiles both
		// exist when loadClasses runs.
		classSet = new HashSet<Class<?>>();
	}

	private final File[] jarFiles = new File[] { new File("D:/zrest.jar") };

	public RestResourceLoader() {
		loadClasses();
	}

	/**
	 * Depends on classData, so it must be called right after that field has been filled with the
	 * bytes for entryName.
	 */
	public Class<?> toClass(final String entryName) throws Exception {
		try {
			return Class.forName(entryName);
		} catch (ClassNotFoundException e) {
			Object[] args = new Object[] { entryName, classData,
					new Integer(0), new Integer(classData.length) };
			return (Class<?>) invokeAccessible(defineClass1, Thread.currentThread()
					.getContextClassLoader(), args);
		}
	}

	/**
	 * Synchronized because it switches accessibility on and off on a Method that all instances
	 * share.
	 */
	private static synchronized Object invokeAccessible(final Method method,
			final ClassLoader loader, final Object[] args) throws Exception {
		method.setAccessible(true);
		try {
			return method.invoke(loader, args);
		} finally {
			method.setAccessible(false);
		}
	}

	public void loadClasses() {
		String entryName = "";
		InputStream inputStream = null;
		try {
			for (File jar : jarFiles) {
				JarFile jf = new JarFile(jar);
				// Classes whose supertype in the jar is not defined yet, with their failure.
				Map<String, Throwable> pending = new LinkedHashMap<String, Throwable>();
				Enumeration<JarEntry> jarEntries = jf.entries();
				while (jarEntries.hasMoreElements()) {
					entryName = jarEntries.nextElement().getName();
					if (entryName.endsWith(".class")) {
						try {
							inputStream = jf.getInputStream(jf
									.getEntry(entryName));
							classData = IOUtils.toByteArray(inputStream);
							inputStream.close();
							entryName = entryName.replace("/", ".");
							// Example: com/app/Foo.class becomes com.app.Foo.class, and cutting at
							// the last dot gives com.app.Foo.
							entryName = entryName.substring(0, entryName.lastIndexOf("."));

							Class<?> clazz = toClass(entryName);
							classSet.add(clazz);

						} catch (Throwable e) {
							// The reflective call wraps the error that defineClass throws, so a
							// missing supertype appears as a NoClassDefFoundError cause.
							if (e.getCause() instanceof NoClassDefFoundError) {
								pending.put(entryName, e);
							} else {
								e.printStackTrace();
							}
						}
					}
				}
				// Each pass defines those whose supertypes the passes before defined, until a pass
				// defines none.
				for (int left = -1; left != pending.size();) {
					// Example: with three pending, the first pass defines two (left 3, size 1).
					// The second pass defines none (left 1, size 1), so the loop ends.
					left = pending.size();
					for (Iterator<Map.Entry<String, Throwable>> it = pending.entrySet().iterator(); it.hasNext();) {
						Map.Entry<String, Throwable> p = it.next();
						try {
							inputStream = jf.getInputStream(jf.getEntry(p.getKey().replace(".", "/") + ".class"));
							classData = IOUtils.toByteArray(inputStream);
							inputStream.close();
							classSet.add(toClass(p.getKey()));
							it.remove();
						} catch (Throwable e) {
							p.setValue(e);
						}
					}
				}
				// Entries still pending are reported with their latest failure and left out of the
				// set.
				for (Throwable e : pending.values()) {
					e.printStackTrace();
				}
				jf.close();
			}
		} catch (IOException e) {
			// A missing or unreadable jar leaves the application without resources: it fails.
			throw new IllegalStateException("Cannot read the REST resource jar", e);
		}
	}

	/**
	 * The runtime reads this live set to learn which resource classes to serve.
	 */
	public Set<Class<?>> getClasses() {
		return classSet;
	}
}
