/*
 * Tests PfmBaseGenerator through a small subclass that builds Javassist classes for a VO and an
 * entity, adds fields, compiles them to bytecode and defines them in a private class loader. The
 * first test loads a child VO and a parent VO that holds a list of it, then uses reflection to
 * check that each typed value and its string form (dates, timestamps, multi-value arrays) stay in
 * step. The second test checks the JPA annotations on a generated entity whose id field is a
 * multi-value field.
 */
package com.evravan.appplatform.generator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import javassist.CtClass;

import org.junit.Test;

import com.evravan.appplatform.vo.PfmFieldVO;
import com.evravan.base.annotation.MapProperty;

public class PfmBaseGeneratorTest {

	/** A caller's generator: adds each field by its kind, then hands out the bytecode. */
	static class Generator extends PfmBaseGenerator {
		/**
		 * Bytecode by class name, filled by load before any class is defined, so that findClass
		 * can also define a class that another loaded class refers to.
		 */
		final Map<String, byte[]> bytes = new HashMap<>();

		CtClass vo(String className) throws Exception {
			return buildVOCtClass(className);
		}

		CtClass entity(String className, String table) throws Exception {
			return buildCtClass(className, table);
		}

		void add(CtClass cc, PfmFieldVO f) throws Exception {
			// The field kind is checked before the data type, so a MULTISELECT field always goes
			// to addVOFields, even when its data type is a date or a timestamp.
			if ("MULTISELECT".equals(f.getFieldType())) {
				addVOFields(cc, f);
			} else if ("java.sql.Date".equals(f.getDataType())) {
				addVODateField(cc, f);
			} else if ("java.sql.Timestamp".equals(f.getDataType())) {
				addVOTimeStampField(cc, f);
			} else {
				addVOField(cc, f);
			}
		}

		void addList(CtClass cc, CtClass child, String name) throws Exception {
			addVOClass(cc, child, field(name, "java.util.List", "LIST", null));
		}

		Class<?> load(CtClass... classes) throws Exception {
			for (CtClass cc : classes) {
				// Resolving is done on each class before toBytecode is called.
				resolveCtClassPath(cc);
				bytes.put(cc.getName(), cc.toBytecode());
			}
			// The parent loader is asked first, so findClass is only reached for class names the
			// parent cannot find, which here are the generated ones.
			ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
				@Override
				protected Class<?> findClass(String name) throws ClassNotFoundException {
					byte[] b = bytes.get(name);
					if (b == null) {
						throw new ClassNotFoundException(name);
					}
					return defineClass(name, b, 0, b.length);
				}
			};
			// Only the last class given is returned, so callers pass dependencies first, as the
			// line VO before the order VO.
			return loader.loadClass(classes[classes.length - 1].getName());
		}
	}

	static PfmFieldVO field(String name, String dataType, String fieldType, String isId) {
		PfmFieldVO f = new PfmFieldVO();
		f.setName(name);
		f.setDataType(dataType);
		f.setFieldType(fieldType);
		f.setIsIdField(isId);
		return f;
	}

	private static Object call(Object o, String name, Object... args) throws Exception {
		for (Method m : o.getClass().getMethods()) {
			// Methods are matched only by name and argument count, so the arguments must fit the
			// first such method found.
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				return m.invoke(o, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void generatedVoLoadsAndKeepsItsFieldsInStep() throws Exception {
		Generator g = new Generator();
		String pkg = getClass().getPackage().getName();
		CtClass line = g.vo(pkg + ".GenLineVO");
		g.add(line, field("note", "String", "TEXT", null));
		CtClass order = g.vo(pkg + ".GenOrderVO");
		g.add(order, field("title", "String", "TEXT", null));
		g.add(order, field("qty", "int", "TEXT", null));
		g.add(order, field("dueOn", "java.sql.Date", "DATE", null));
		g.add(order, field("lastSeen", "java.sql.Timestamp", "DATE", null));
		g.add(order, field("tags", "String", "MULTISELECT", null));
		g.addList(order, line, "lines");

		Object vo = g.load(line, order).getDeclaredConstructor().newInstance();
		call(vo, "setTitle", "T1");
		call(vo, "setQty", 3);
		call(vo, "setDueOn", Date.valueOf("2026-01-02"));
		call(vo, "setLastSeen", Timestamp.valueOf("2026-03-01 14:30:45"));
		// The cast passes the array as a single argument instead of spreading it over the varargs.
		call(vo, "setTags", (Object) new String[] { "A", "$EMPTY$", "B" });
		call(vo, "setLines", Arrays.asList("x"));
		assertEquals("T1", call(vo, "getTitle"));
		assertEquals(3, call(vo, "getQty"));
		assertEquals("02-Jan-2026", call(vo, "getStrDueOn"));
		assertEquals("01-Mar-2026 14:30", call(vo, "getStrLastSeen"));
		// The test expects the stored timestamp to lose its seconds (45 becomes 00), matching the
		// minute-level string form.
		assertEquals(Timestamp.valueOf("2026-03-01 14:30:00"), call(vo, "getLastSeen"));
		// The "$EMPTY$" element is expected to be dropped from both the joined string and the
		// array.
		assertEquals("A,B", call(vo, "getStrTags"));
		assertArrayEquals(new String[] { "A", "B" }, (String[]) call(vo, "getTags"));
		assertEquals(Arrays.asList("x"), call(vo, "getLines"));

		call(vo, "setStrDueOn", "05-Feb-2026");
		assertEquals(Date.valueOf("2026-02-05"), call(vo, "getDueOn"));
		call(vo, "setStrTags", "X,Y");
		assertArrayEquals(new String[] { "X", "Y" }, (String[]) call(vo, "getTags"));
		assertEquals(pkg + ".GenLineVO",
				vo.getClass().getDeclaredField("lines").getAnnotation(MapProperty.class).type());
	}

	@Test
	public void entityKeepsIdOnAMultiValueIdField() throws Exception {
		Generator g = new Generator();
		CtClass cc = g.entity(getClass().getPackage().getName() + ".GenTagEntity", "CRM_7");
		g.add(cc, field("code", "String", "MULTISELECT", "Y"));
		g.add(cc, field("label", "String", "TEXT", null));

		Class<?> entity = g.load(cc);
		assertNotNull(entity.getAnnotation(Entity.class));
		assertEquals("CRM_7", entity.getAnnotation(Table.class).name());
		// The id mark is expected on the generated strCode field, and its MapProperty keyName
		// points back to the property "code".
		assertNotNull("@Id on the multi-value id field", entity.getDeclaredField("strCode").getAnnotation(Id.class));
		assertEquals("code", entity.getDeclaredField("strCode").getAnnotation(MapProperty.class).keyName());
	}
}
