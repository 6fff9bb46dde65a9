/*
 * Generates persistence value-object classes at runtime with Javassist, adding fields together
 * with getter and setter source that is compiled into those classes. buildCtClass or
 * buildVOCtClass obtains a CtClass from the shared default ClassPool with BaseVO as its superclass
 * and Serializable as an interface, and the add* methods then add one field family per PfmFieldVO.
 * Every mutator calls defrost first, so it can run after the class was frozen by toBytecode,
 * writeFile or resolveCtClassPath. Fields and accessors carry MapProperty annotations keyed by the
 * field name, plus JPA annotations for ids, relations and the entity table.
 */
package com.evravan.appplatform.generator;

import com.evravan.appplatform.vo.BaseVO;
import com.evravan.appplatform.vo.PfmFieldVO;
import com.evravan.base.util.NonObfuscator;
import com.evravan.base.util.NotationUtils;

import java.io.IOException;
import java.io.Serializable;

import javassist.ByteArrayClassPath;
import javassist.CannotCompileException;
import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;
import javassist.NotFoundException;
import javassist.bytecode.AnnotationsAttribute;
import javassist.bytecode.ConstPool;
import javassist.bytecode.annotation.Annotation;
import javassist.bytecode.annotation.StringMemberValue;

public class PfmBaseGenerator implements NonObfuscator {

	/**
	 * Adds a private field whose type is the descriptor's data type, along with a plain getter and
	 * setter. The dataType and name strings are pasted into Java source, so they must form a
	 * compilable type and identifier, or CtField.make and CtMethod.make throw
	 * CannotCompileException.
	 */
	protected void addVOField(CtClass ctClass, PfmFieldVO headerFieldVO)
			throws CannotCompileException {
		// Javassist freezes a CtClass once its bytecode has been produced, and defrost lets fields
		// and methods be added again.
		ctClass.defrost();
		ConstPool constPool = ctClass.getClassFile().getConstPool();
		CtField ctField = CtField.make("private "
				+ headerFieldVO.getDataType() + " " + headerFieldVO.getName()
				+ ";", ctClass);

		AnnotationsAttribute attr = new AnnotationsAttribute(constPool,
				AnnotationsAttribute.visibleTag);

		// The id flag is compared exactly and null-safely, so null, "y" or any value other than
		// "Y" leaves the field without @Id.
		if (headerFieldVO.getIsIdField() != null
				&& headerFieldVO.getIsIdField().equals("Y")) {
			addIdAnnotation(attr, ctField, constPool);
		}

		Annotation annot = new Annotation(
				"com.evravan.base.annotation.MapProperty", constPool);
		annot.addMemberValue("keyName", new StringMemberValue(headerFieldVO
				.getName(), constPool));

		attr.addAnnotation(annot);
		// The annotation attribute is attached to the field before addField, so the field enters
		// the class already annotated.
		ctField.getFieldInfo().addAttribute(attr);
		ctClass.addField(ctField);

		StringBuffer sb = new StringBuffer();
		// The accessor names come from NotationUtils, and the setter built below must use the
		// matching helper so that bean-style lookups pair the two methods.
		sb.append("public " + headerFieldVO.getDataType() + " "
				+ NotationUtils.getterMethodName(headerFieldVO.getName()
						+ "(){"));
		sb.append("return this." + headerFieldVO.getName() + ";" + "}");
		CtMethod ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();

		sb.append("public void "
				+ NotationUtils.setterMethodName(headerFieldVO.getName()));
		sb.append("(" + headerFieldVO.getDataType() + " "
				+ headerFieldVO.getName() + "){");
		sb.append("this." + headerFieldVO.getName() + "="
				+ headerFieldVO.getName() + ";}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);
	}

	/**
	 * Adds a raw java.util.List field for a one-to-many child collection, with a getter and
	 * setter. Only the name of clazz is used: it is recorded as the MapProperty type member,
	 * because the list itself carries no element type.
	 */
	protected void addVOClass(CtClass ctClass, CtClass clazz,
			PfmFieldVO fieldsVO) throws CannotCompileException {

		ctClass.defrost();
		String listFieldName = fieldsVO.getName();

		ConstPool constPool = ctClass.getClassFile().getConstPool();
		AnnotationsAttribute attr = new AnnotationsAttribute(constPool,
				AnnotationsAttribute.visibleTag);
		// @OneToMany and @MapProperty share one visible-annotations attribute, since a field holds
		// a single attribute of that kind.
		Annotation annot = new Annotation("javax.persistence.OneToMany",
				constPool);

		attr.addAnnotation(annot);

		annot = new Annotation("com.evravan.base.annotation.MapProperty",
				constPool);
		annot.addMemberValue("keyName", new StringMemberValue(fieldsVO
				.getName(), constPool));
		annot.addMemberValue("type", new StringMemberValue(clazz.getName(),
				constPool));
		attr.addAnnotation(annot);

		CtField ctField = CtField.make("private java.util.List  "
				+ listFieldName + ";", ctClass);
		ctField.getFieldInfo().addAttribute(attr);

		ctClass.addField(ctField);

		StringBuffer sb = new StringBuffer();
		sb.append("public java.util.List "
				+ NotationUtils.getterMethodName(listFieldName) + "(){");
		sb.append("return this." + listFieldName + ";" + "}");
		CtMethod ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();
		sb.append("public void "
				+ NotationUtils.setterMethodName(listFieldName));
		sb.append("(java.util.List " + listFieldName + "){");
		sb.append("this." + listFieldName + "=" + listFieldName + ";}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);
	}

	protected void addOneToOneVOClass(CtClass ctClass, CtClass clazz,
			PfmFieldVO fieldsVO) throws CannotCompileException,
			NotFoundException {
		ctClass.defrost();

		ConstPool constPool = ctClass.getClassFile().getConstPool();
		AnnotationsAttribute attr = new AnnotationsAttribute(constPool,
				AnnotationsAttribute.visibleTag);
		Annotation annot = new Annotation("javax.persistence.OneToOne",
				constPool);
		attr.addAnnotation(annot);

		annot = new Annotation("com.evravan.base.annotation.MapProperty",
				constPool);
		annot.addMemberValue("keyName", new StringMemberValue(fieldsVO
				.getName(), constPool));
		annot.addMemberValue("type", new StringMemberValue(clazz.getName(),
				constPool));

		attr.addAnnotation(annot);

		String fieldName = fieldsVO.getName();
		// The existence check relies on getDeclaredField throwing NotFoundException. When the
		// field already exists, the annotation attribute built above is simply discarded.
		try {
			ctClass.getDeclaredField(fieldName);
		} catch (NotFoundException e) {
			CtField ctField = CtField.make("private " + clazz.getName() + " "
					+ fieldName + ";", ctClass);
			ctField.getFieldInfo().addAttribute(attr);

			ctClass.addField(ctField);
			StringBuffer sb = new StringBuffer();
			sb.append("public " + clazz.getName() + " "
					+ NotationUtils.getterMethodName(fieldName) + "(){");
			sb.append("return this." + fieldName + ";" + "}");
			CtMethod ctMethod = CtMethod.make(sb.toString(), ctClass);
			ctClass.addMethod(ctMethod);
			sb = new StringBuffer();
			sb.append("public void "
					+ NotationUtils.setterMethodName(fieldName));
			sb
					.append("(" + clazz.getName() + " " + fieldName + "){");
			sb.append("this." + fieldName + "=" + fieldName + ";}");
			ctMethod = CtMethod.make(sb.toString(), ctClass);
			ctClass.addMethod(ctMethod);
		}

	}

	/**
	 * Puts clazz's own class path at the front of the default pool's search path, so classes
	 * loaded by that class loader can be found. Each call inserts another entry, and the CtClass
	 * for clazz's name is returned.
	 */
	protected CtClass resolveCtClass(Class<?> clazz)
			throws NotFoundException {
		ClassPool pool = ClassPool.getDefault();
		pool.insertClassPath(new ClassClassPath(clazz));
		return pool.get(clazz.getName());
	}

	/**
	 * Renames the pooled CtClass for sourceClassName to newClassName and writes its class file.
	 * Javassist's no-argument writeFile writes under the current working directory and freezes the
	 * class, so later changes need defrost.
	 */
	protected CtClass copyClass(String sourceClassName, String newClassName)
			throws NotFoundException, IOException,
			CannotCompileException, ClassNotFoundException {
		ClassPool pool = ClassPool.getDefault();
		CtClass cc = pool.getCtClass(sourceClassName);
		// setName changes the class in the pool itself, so sourceClassName no longer refers to
		// this CtClass afterwards.
		cc.setName(newClassName);
		cc.writeFile();
		return cc;
	}

	/**
	 * Creates a fresh VO class extending BaseVO and implementing Serializable. makeClass replaces
	 * any class of the same name already in the default pool, so fields added earlier under that
	 * name are gone.
	 */
	protected CtClass buildVOCtClass(String className)
			throws NotFoundException,
			CannotCompileException, IOException,
			RuntimeException {
		ClassPool pool = ClassPool.getDefault();
		CtClass cc = null;
		try {
			cc = pool.makeClass(className);
			cc.setSuperclass(resolveCtClass(BaseVO.class));
			cc.addInterface(resolveCtClass(Serializable.class));
						cc.defrost();
		} catch (NotFoundException e) {
			cc = pool.makeClass(className);
			cc.setSuperclass(resolveCtClass(BaseVO.class));
			cc.addInterface(resolveCtClass(Serializable.class));
		}

		return cc;
	}

	protected CtClass buildCtClass(String className, String entityName)
			throws NotFoundException,
			CannotCompileException {
		ClassPool pool = ClassPool.getDefault();
		CtClass cc = null;
		try {
			cc = pool.get(className);
						cc.defrost();
		} catch (NotFoundException e) {
			cc = pool.makeClass(className);
			
			cc.setSuperclass(resolveCtClass(BaseVO.class));
			cc.addInterface(resolveCtClass(Serializable.class));
		}

		ConstPool constPool = cc.getClassFile().getConstPool();

		AnnotationsAttribute attr = new AnnotationsAttribute(constPool,
				AnnotationsAttribute.visibleTag);
		Annotation annot = new Annotation("javax.persistence.Entity",
				constPool);

		attr.addAnnotation(annot);

		annot = new Annotation("javax.persistence.Table", constPool);
		annot.addMemberValue("name", new StringMemberValue(entityName,
				constPool));

		attr.addAnnotation(annot);

		// ClassFile.addAttribute substitutes any attribute of the same name, so class-level
		// visible annotations set earlier are replaced by this Entity/Table pair.
		cc.getClassFile().addAttribute(attr);

		return cc;

	}

	/**
	 * Maps a platform type code to a Java source type name for generated fields. For example,
	 * "FLOAT" gives "float", NUMBER, INTEGER and NUMERIC all give "int", and CLOB gives "String".
	 * An unknown code gives an empty string, and a null code throws NullPointerException from the
	 * string switch.
	 */
	protected String getDataType(String type) {
		switch (type) {
		case "STRING":
			return "String";
		case "DATE":
			// "Date" is unqualified, so generated source using it compiles only if the pool
			// resolves that simple name.
			return "Date";
		case "NUMBER":
			return "int";
		case "INTEGER":
			return "int";
		case "NUMERIC":
			return "int";
		case "FLOAT":
			return "float";
		case "DOUBLE":
			return "double";
		case "BLOB":
			return "byte[]";
		case "CLOB":
			return "String";
		case "CHAR":
			return "char";
		case "LONG":
			return "long";
		case "BOOLEAN":
			return "boolean";
		default:
			return "";
		}
	}

	/**
	 * Maps a Java type name to a column type, for example "long" gives "NUMBER" and "String" gives
	 * "VARCHAR2(500)". Only the fully qualified "java.sql.Date" matches dates. Any other name,
	 * including "char", "boolean" and the "Date" returned by getDataType, yields an empty string,
	 * and null throws NullPointerException.
	 */
	protected String getColumnDataType(String type) {
		switch (type) {
		case "String":
			return "VARCHAR2(500)";
		case "java.sql.Date":
			return "DATE";
		case "int":
			return "NUMBER";
		case "float":
			return "NUMBER";
		case "double":
			return "NUMBER";
		case "long":
			return "NUMBER";
		case "byte[]":
			return "BLOB";
		case "CLOB":
			return "CLOB";

		}

		return "";
	}

	/**
	 * Builds a multi-value field family from a name such as "colors": an array field colors, a
	 * joined single-value field strColors and a raw list lstColors. The array setter keeps all
	 * three in step. The name must be non-empty, or substring(0, 1) throws
	 * StringIndexOutOfBoundsException.
	 */
	protected void addVOFields(CtClass ctClass, PfmFieldVO headerFieldVO)
			throws CannotCompileException {
		ctClass.defrost();
		ConstPool constPool = ctClass.getClassFile().getConstPool();

		String subFieldName = "str"
				+ headerFieldVO.getName().substring(0, 1).toUpperCase()
				+ headerFieldVO.getName().substring(1);
		String lstName = "lst"
				+ headerFieldVO.getName().substring(0, 1).toUpperCase()
				+ headerFieldVO.getName().substring(1);
		CtField ctField = CtField.make("private "
				+ headerFieldVO.getDataType() + "[]" + " "
				+ headerFieldVO.getName() + ";", ctClass);
		CtField subCtField = CtField.make("private "
				+ headerFieldVO.getDataType() + " " + subFieldName + ";",
				ctClass);
		CtField lstCtField = CtField.make("private java.util.List " + lstName
				+ ";", ctClass);

		// This one attribute, holding @Id when flagged and @MapProperty, is attached only to the
		// joined sub field, not to the array field.
		AnnotationsAttribute attr = new AnnotationsAttribute(constPool,
				AnnotationsAttribute.visibleTag);

		if (headerFieldVO.getIsIdField() != null
				&& headerFieldVO.getIsIdField().equals("Y")) {
			addIdAnnotation(attr, ctField, constPool);
		}

		Annotation annot = new Annotation(
				"com.evravan.base.annotation.MapProperty", constPool);
		annot.addMemberValue("keyName", new StringMemberValue(headerFieldVO
				.getName(), constPool));

		attr.addAnnotation(annot);
		subCtField.getFieldInfo().addAttribute(attr);

		ctClass.addField(subCtField);
		ctClass.addField(ctField);
		ctClass.addField(lstCtField);

		StringBuffer sb = new StringBuffer();
		sb.append("public "
				+ headerFieldVO.getDataType()
				+ "[]"
				+ " "
				+ NotationUtils.getterMethodName(headerFieldVO.getName()
						+ "(){" + "\n"));
		sb.append("return this." + headerFieldVO.getName() + ";" + "}");
		CtMethod ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();

		sb.append("public void "
				+ NotationUtils.setterMethodName(headerFieldVO.getName()));
		sb.append("(" + headerFieldVO.getDataType() + "[]" + " "
				+ headerFieldVO.getName() + "){" + "\n");

		// The generated setter references Guava Lists and commons-lang3 StringUtils by full name,
		// so both must be resolvable by the pool when CtMethod.make compiles it.
		sb.append("if(" + headerFieldVO.getName() + "!=null){");
		sb.append("this." + lstName + " = "
				+ "com.google.common.collect.Lists.newArrayList("
				+ headerFieldVO.getName() + "); ");

		// Trace: {"$EMPTY$","red","blue"} gives a list without the first "$EMPTY$" marker, a sub
		// field of "red,blue" and a rebuilt array of length 2. List.remove(Object) drops only the
		// first occurrence.
		sb.append("if(this." + lstName + ".size()>1){" + "\n");
		sb.append("this." + lstName + ".remove(\"$EMPTY$\");");

		sb.append("this." + subFieldName + "=" + "");

		sb.append("org.apache.commons.lang3.StringUtils.join(this." + lstName
				+ ", \",\")" + ";" + "\n");

		// The rebuilt array is created as String[], so this source compiles only when a String[]
		// can be assigned to the declared dataType[] field.
		sb.append("this." + headerFieldVO.getName() + "= new String[this."
				+ lstName + ".size()];");
		sb.append("this." + lstName + ".toArray(this."
				+ headerFieldVO.getName() + ");");
		sb.append("}");
		sb.append("else{\n");

		// getFieldType is read while generating, and a null field type throws NullPointerException
		// here. For a CHECKBOX, an array of zero or one element clears the sub field to "" and the
		// array to null. Other types still join the element, for example {"red"} gives "red".
		if (headerFieldVO.getFieldType().equals("CHECKBOX")) {
			sb.append("this." + subFieldName + "=" + "\"\"");
			sb.append(";\n");
			sb.append("this." + headerFieldVO.getName() + "=null;");
		}

		else {
			sb.append("this." + subFieldName + "=" + "");

			sb.append("org.apache.commons.lang3.StringUtils.join(this."
					+ lstName + ", \",\")" + ";" + "\n");

			sb.append("this." + headerFieldVO.getName() + "= new String[this."
					+ lstName + ".size()];");
			sb.append("this." + lstName + ".toArray(this."
					+ headerFieldVO.getName() + ");");

		}
		sb.append("}");
		sb.append("}");
		// A null array clears the joined field to "" and sets the array field to null.
		sb.append("else{\n");

		sb.append("this." + subFieldName + "=" + "\"\"");
		sb.append(";\n");
		sb.append("this." + headerFieldVO.getName() + "=null;");
		sb.append("}");

		sb.append("}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		// Sub Field

		sb = new StringBuffer();
		sb.append("public "
				+ headerFieldVO.getDataType()
				+ " "
				+ NotationUtils.getterMethodName(subFieldName + "(){"));
		sb.append("return this." + subFieldName + ";" + "}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();

		// Setting the joined value splits it on commas back into the array, for example "a,b"
		// becomes {"a","b"}. The list field is not updated, and null leaves the array unchanged.
		sb.append("public void " + NotationUtils.setterMethodName(subFieldName));
		sb.append("(" + headerFieldVO.getDataType() + " " + subFieldName
				+ "){");
		sb.append("this." + subFieldName + "=" + subFieldName + ";");
		sb.append("if(this." + subFieldName + "!=null)");

		sb.append("this." + headerFieldVO.getName() + "=");
		sb.append("this." + subFieldName + ".split(\",\")" + ";");

		sb.append("}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);
	}

	/**
	 * Registers the class's current bytecode with the default pool under its name, so other
	 * generated classes referring to it can be compiled. toBytecode freezes the class, which is
	 * why every mutator here defrosts first.
	 */
	protected void resolveCtClassPath(CtClass clazz)
			throws NotFoundException, IOException,
			CannotCompileException {
		ClassPool pool = ClassPool.getDefault();
		pool.insertClassPath(new ByteArrayClassPath(clazz.getName(), clazz
				.toBytecode()));
	}

	protected void addVODateField(CtClass ctClass, PfmFieldVO headerFieldVO)
			throws CannotCompileException {
		ctClass.defrost();
		ConstPool constPool = ctClass.getClassFile().getConstPool();

		String subFieldName = "str"
				+ headerFieldVO.getName().substring(0, 1).toUpperCase()
				+ headerFieldVO.getName().substring(1);
		CtField ctField = CtField.make("private "
				+ headerFieldVO.getDataType() + " " + headerFieldVO.getName()
				+ ";", ctClass);
		CtField subField = CtField.make("private String " + subFieldName + ";",
				ctClass);
		AnnotationsAttribute attr = new AnnotationsAttribute(constPool,
				AnnotationsAttribute.visibleTag);
		Annotation annot = new Annotation(
				"com.evravan.base.annotation.MapProperty", constPool);
		annot.addMemberValue("keyName", new StringMemberValue(headerFieldVO
				.getName(), constPool));
		attr.addAnnotation(annot);

		ctField.getFieldInfo().addAttribute(attr);

		ctClass.addField(ctField);
		ctClass.addField(subField);

		StringBuffer sb = new StringBuffer();
		sb.append("public "
				+ headerFieldVO.getDataType()
				+ " "
				+ NotationUtils.getterMethodName(headerFieldVO.getName()
						+ "(){"));
		// The getter lets the string win: a non-empty shadow string is parsed into the date field
		// on every read, so a date set earlier is overwritten by whatever string was set later.
		sb.append("if(this." + subFieldName + "!=null && !this." + subFieldName
				+ ".equals(\"\")){");

		sb.append("this." + headerFieldVO.getName() + "=");
		sb.append("com.evravan.base.util.DateUtilities.convertStringDateToSql("
				+ subFieldName);
		sb.append(", com.evravan.base.util.DateUtilities.DD_MON_YYYY);");
		sb.append("}");
		sb.append("return this." + headerFieldVO.getName() + ";" + "}");
		CtMethod ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);
		sb = new StringBuffer();

		sb.append("public void "
				+ NotationUtils.setterMethodName(headerFieldVO.getName()));
		sb.append("(" + headerFieldVO.getDataType() + " "
				+ headerFieldVO.getName() + "){");
		sb.append("this." + headerFieldVO.getName() + "="
				+ headerFieldVO.getName() + ";");
		// Setting a non-null date also refreshes the shadow string, while setting null leaves the
		// old string in place, and the getter then reparses that string.
		sb.append("if(this." + headerFieldVO.getName() + "!=null)");

		sb.append("this." + subFieldName + "=");
		sb
				.append("com.evravan.base.util.DateUtilities.convertSqlDateToString(this."
						+ headerFieldVO.getName());
		sb
				.append(", com.evravan.base.util.DateUtilities."
						+ "DD_MON_YYYY" + ");");

		sb.append("}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();
		sb.append("public String "
				+ NotationUtils.getterMethodName(subFieldName + "(){"));
		sb.append("return this." + subFieldName + ";" + "}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();

		sb.append("public void " + NotationUtils.setterMethodName(subFieldName));
		sb.append("(String " + subFieldName + "){");
		sb.append("this." + subFieldName + "=" + subFieldName + ";}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

	}

	/**
	 * Adds a timestamp field with a String shadow field. It follows the same pattern as
	 * addVODateField but uses DateUtilities timestamp conversions.
	 */
	protected void addVOTimeStampField(CtClass ctClass, PfmFieldVO headerFieldVO)
			throws CannotCompileException {
		ctClass.defrost();
		ConstPool constPool = ctClass.getClassFile().getConstPool();

		String subFieldName = "str"
				+ headerFieldVO.getName().substring(0, 1).toUpperCase()
				+ headerFieldVO.getName().substring(1);
		CtField ctField = CtField.make("private "
				+ headerFieldVO.getDataType() + " " + headerFieldVO.getName()
				+ ";", ctClass);
		CtField subField = CtField.make("private String " + subFieldName + ";",
				ctClass);
		AnnotationsAttribute attr = new AnnotationsAttribute(constPool,
				AnnotationsAttribute.visibleTag);
		Annotation annot = new Annotation(
				"com.evravan.base.annotation.MapProperty", constPool);
		annot.addMemberValue("keyName", new StringMemberValue(headerFieldVO
				.getName(), constPool));
		attr.addAnnotation(annot);

		ctField.getFieldInfo().addAttribute(attr);

		ctClass.addField(ctField);
		ctClass.addField(subField);

		StringBuffer sb = new StringBuffer();
		sb.append("public "
				+ headerFieldVO.getDataType()
				+ " "
				+ NotationUtils.getterMethodName(headerFieldVO.getName()
						+ "(){"));

		// This is the same string-first rule as for date fields, but the string is parsed without
		// a pattern while the setter formats with DD_MON_YYYY and the time of day.
		sb.append("if(this." + subFieldName + "!=null && !this." + subFieldName
				+ ".equals(\"\")){");

		sb.append("this." + headerFieldVO.getName() + "=");
		sb.append("com.evravan.base.util.DateUtilities.convertStringDateToTimestamp("
				+ subFieldName + ");");
		sb.append("}");
		sb.append("return this." + headerFieldVO.getName() + ";" + "}");
		CtMethod ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();

		sb.append("public void "
				+ NotationUtils.setterMethodName(headerFieldVO.getName()));
		sb.append("(" + headerFieldVO.getDataType() + " "
				+ headerFieldVO.getName() + "){");
		sb.append("this." + headerFieldVO.getName() + "="
				+ headerFieldVO.getName() + ";");
		sb.append("if(this." + headerFieldVO.getName() + "!=null)");

		sb.append("this." + subFieldName + "=");
		// A non-null timestamp is formatted for the shadow field through
		// convertTimestampToDateTimePicker with DD_MON_YYYY, and a null one leaves the shadow
		// string untouched.
		sb
				.append("com.evravan.base.util.DateUtilities.convertTimestampToDateTimePicker(this."
						+ headerFieldVO.getName());
		sb
				.append(", com.evravan.base.util.DateUtilities."
						+ "DD_MON_YYYY" + ");");

		sb.append("}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();
		sb.append("public String "
				+ NotationUtils.getterMethodName(subFieldName + "(){"));
		sb.append("return this." + subFieldName + ";" + "}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();

		sb.append("public void " + NotationUtils.setterMethodName(subFieldName));
		sb.append("(String " + subFieldName + "){");
		sb.append("this." + subFieldName + "=" + subFieldName + ";}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

	}

	private void addIdAnnotation(AnnotationsAttribute attr, CtField cf,
			ConstPool constPool) {
		Annotation annot = new Annotation("javax.persistence.Id", constPool);
		attr.addAnnotation(annot);
	}

	protected void addPopupVOField(CtClass ctClass, PfmFieldVO headerFieldVO)
			throws CannotCompileException {
		ctClass.defrost();
		ConstPool constPool = ctClass.getClassFile().getConstPool();

		String idField = headerFieldVO.getName() + "Id";

		CtField ctField = CtField.make("private String "
				+ headerFieldVO.getName() + ";", ctClass);
		CtField ctIdField = CtField.make("private "
				+ headerFieldVO.getDataType() + " " + idField + ";", ctClass);
		AnnotationsAttribute attr = new AnnotationsAttribute(constPool,
				AnnotationsAttribute.visibleTag);
		Annotation annotation = new Annotation(
				"com.evravan.base.annotation.MapProperty", constPool);
		annotation.addMemberValue("keyName", new StringMemberValue(idField,
				constPool));
		attr.addAnnotation(annotation);
		ctIdField.getFieldInfo().addAttribute(attr);
		ctClass.addField(ctIdField);

		// A fresh attribute is needed because the display field's keyName differs from the id
		// field's, and the first attribute already belongs to deptId.
		attr = new AnnotationsAttribute(constPool,
				AnnotationsAttribute.visibleTag);
		annotation = new Annotation(
				"com.evravan.base.annotation.MapProperty", constPool);
		annotation.addMemberValue("keyName", new StringMemberValue(headerFieldVO
				.getName(), constPool));
		attr.addAnnotation(annotation);
		ctField.getFieldInfo().addAttribute(attr);
		ctClass.addField(ctField);

		StringBuffer sb = new StringBuffer();
		sb.append("public "
				+ headerFieldVO.getDataType()
				+ " "
				+ NotationUtils.getterMethodName(idField + "(){"));
		sb.append("return this." + idField + ";" + "}");
		CtMethod ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();
		sb.append("public void " + NotationUtils.setterMethodName(idField));
		sb
				.append("(" + headerFieldVO.getDataType() + " " + idField
						+ "){");
		sb.append("this." + idField + "=" + idField + ";}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();
		sb.append("public String "
				+ " "
				+ NotationUtils.getterMethodName(headerFieldVO.getName()
						+ "(){"));
		sb.append("return this." + headerFieldVO.getName() + ";" + "}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

		sb = new StringBuffer();

		sb.append("public void "
				+ NotationUtils.setterMethodName(headerFieldVO.getName()));
		sb.append("(String " + headerFieldVO.getName() + "){");
		sb.append("this." + headerFieldVO.getName() + "="
				+ headerFieldVO.getName() + ";}");
		ctMethod = CtMethod.make(sb.toString(), ctClass);
		ctClass.addMethod(ctMethod);

	}

}
