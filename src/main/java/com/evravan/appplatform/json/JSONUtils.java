/*
 * Converts between Java objects and JSON with Gson, and with org.json where maps, hashtables and
 * forms are built up by key. Formatting follows the user profile in profileVO and the optional
 * timestampFormat. getGsonBuilder is the shared starting point: it registers adapters for numbers,
 * dates and FormFile, and adds the App* value-type serializers when a profile is present. Incoming
 * AppVO objects are stamped with times and with user and org ids from the profile. Outgoing AppVO
 * JSON gets userId and orgId added. The getApp*Value helpers format and parse dates and numbers
 * for the same profile, and the map-based methods pass this instance into JsonMapSerializer.
 */
package com.evravan.appplatform.json;

import com.evravan.appplatform.json.adapter.DoubleTypeAdapter;
import com.evravan.appplatform.json.adapter.FloatTypeAdapter;
import com.evravan.appplatform.json.adapter.FormFileInstanceCreator;
import com.evravan.appplatform.json.adapter.IntegerTypeAdapter;
import com.evravan.appplatform.json.adapter.LongTypeAdapter;
import com.evravan.appplatform.json.adapter.SqlDateAdapter;
import com.evravan.appplatform.json.adapter.TimestampAdapter;
import com.evravan.appplatform.json.adapter.UtilDateAdapter;
import com.evravan.appplatform.json.serializer.AppCurrencySerializer;
import com.evravan.appplatform.json.serializer.AppDateSerializer;
import com.evravan.appplatform.json.serializer.AppDecimalSerializer;
import com.evravan.appplatform.json.serializer.AppNumberSerializer;
import com.evravan.appplatform.json.serializer.AppTimestampSerializer;
import com.evravan.appplatform.json.serializer.HierarchicalPropertySerializer;
import com.evravan.appplatform.json.serializer.JsonMapSerializer;
import com.evravan.appplatform.util.PfmFieldsUtil;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.exception.BaseException;
import com.evravan.base.fileutil.FileUtilities;
import com.evravan.base.type.AppCurrency;
import com.evravan.base.type.AppDate;
import com.evravan.base.type.AppDecimal;
import com.evravan.base.type.AppNumber;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.EvravanReflection;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.NotationUtils;
import com.evravan.base.util.NumberUtils;
import com.google.common.reflect.TypeToken;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.struts.upload.FormFile;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
	
	/**
	 * User profile that supplies the time zone, number and currency formats, logged user id and
	 * org id. It is public and read anew on every call, so replacing it changes later conversions;
	 * methods that dereference it directly need it non-null.
	 */
	public ProfileVO profileVO = null;
	/**
	 * Optional pattern. getGsonBuilder passes it to AppTimestampSerializer whenever it is
	 * non-null, while the getApp*Value helpers use it only when it is also non-empty, for dates as
	 * well as timestamps.
	 */
	public String timestampFormat= null;

	/**
	 * timestampFormat stays null, so the serializers and helpers fall back to their default
	 * patterns.
	 */
	public JSONUtils(ProfileVO profileVO) {
		super();
		this.profileVO = profileVO;
		
	}
	public JSONUtils(ProfileVO profileVO, String timestampFormat) {
		super();
		this.profileVO = profileVO;
		this.timestampFormat=timestampFormat;
		
	}

	/**
	 * Copies ten fixed properties through reflective getters, so form payloads carry page, search
	 * and list state next to the dynamic object. The declared exceptions propagate to
	 * objectToJson, which catches them.
	 */
	private void addDefaultProperties(JSONObject json, Object valueObject) throws NoSuchFieldException, SecurityException, JSONException {
		json.put("userId", EvravanReflection.executeGetterMethod(valueObject, "userId"));
		json.put("tenantId", EvravanReflection.executeGetterMethod(valueObject, "tenantId"));
		json.put("listIndexId", EvravanReflection.executeGetterMethod(valueObject, "listIndexId"));
		json.put("pageName", EvravanReflection.executeGetterMethod(valueObject, "pageName"));
		json.put("searchFlag", EvravanReflection.executeGetterMethod(valueObject, "searchFlag"));
		json.put("searchType", EvravanReflection.executeGetterMethod(valueObject, "searchType"));
		json.put("closeFlag", EvravanReflection.executeGetterMethod(valueObject, "closeFlag"));
		json.put("contentCarrier1", EvravanReflection.executeGetterMethod(valueObject, "contentCarrier1"));
		json.put("contentCarrier2", EvravanReflection.executeGetterMethod(valueObject, "contentCarrier2"));
		json.put("contentCarrier3", EvravanReflection.executeGetterMethod(valueObject, "contentCarrier3"));
	}

	/**
	 * Copies by round-tripping through JSON, so only fields whose names match in both types carry
	 * over. An AppVO source gains userId and orgId, and an AppVO destination is stamped as in
	 * jsonToObject. A null source serializes to "", which Gson reads as no value, so the copy is
	 * null.
	 */
	public Object copyProperties(Object source, Class<?> destinationType) {
		String sourceJson = objectToJson(source);
		if (sourceJson != null) {
			return jsonToObject(sourceJson, destinationType);
		}
		return null;
	}

	/**
	 * Uses the profile-aware builder and writes null fields as JSON nulls, then reparses the text
	 * into a tree so callers can edit it.
	 */
	public JsonElement getJSONElement(Object object) {
        
		 GsonBuilder gsonBuilder = getGsonBuilder();
		 gsonBuilder.setExclusionStrategies(new ExclusionStrategy[] { new GsonExclusionStrategy(null) });
		 Gson gson = gsonBuilder.serializeNulls().create();
		 String json = gson.toJson(object);
        return new JsonParser().parse(json);
	}
	

	/**
	 * Each map key names a property rendered as a checkbox, checked when it holds "Y"; the value
	 * optionally names a property whose "N" disables it. For key "active", index 3, value "Y" and
	 * the enable property "N", the serialized "active" becomes an input string with checked,
	 * disabled, id=active3, name=active and onclick calling check(this,3).
	 */
	public JsonElement getJSONElementWithCheckBox(Object object,Map<String, String> checkBoxPropertyList,int index)
	{
		JsonElement jelement = getJSONElement(object);
		String propertyValue=null;
		Iterator<String> iterator=null;
		String checkBoxPropertyName="";
		String checkBoxEnableProperty="";
		String checkBoxEnablePropertyValue="";
		String checkBoxContent="";
				
		if(checkBoxPropertyList!=null && checkBoxPropertyList.size()>0)
		{	
			iterator=checkBoxPropertyList.keySet().iterator();
			while(iterator.hasNext())
			{
				checkBoxPropertyName= iterator.next();
				checkBoxEnableProperty=checkBoxPropertyList.get(checkBoxPropertyName);
				try {
					checkBoxEnablePropertyValue="";
					propertyValue="";
					// Both properties are cast to String, so a property of another type throws
					// ClassCastException, which these catches do not handle.
					propertyValue=(String)PropertyUtils.getProperty(object, checkBoxPropertyName);
					if(checkBoxEnableProperty!=null && !checkBoxEnableProperty.equals(""))
					checkBoxEnablePropertyValue=(String)PropertyUtils.getProperty(object,checkBoxEnableProperty);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				// After a reflection failure the values keep the "" set just above, so the box
				// renders unchecked and enabled rather than keeping the previous key's state.
				checkBoxContent="<input ";
				if(propertyValue!=null && propertyValue.equals("Y"))
				{
					checkBoxContent+=" checked ";
				}
				if(checkBoxEnablePropertyValue!=null && checkBoxEnablePropertyValue.equals("N"))
				{
					checkBoxContent+=" disabled ";
				}
				checkBoxContent +=" type=\"checkbox\" id="+checkBoxPropertyName+index+
						" name="+checkBoxPropertyName+" onclick=\"check(this,"+index+")\"/> ";
				
				// The object must serialize to a JSON object; the markup replaces the property's
				// serialized value under the same key.
				jelement.getAsJsonObject().addProperty(checkBoxPropertyName,checkBoxContent);
			}
			
			
		
			return jelement;
		}
		return jelement;
	}
	
	
	/**
	 * Use the below method when the content has only one element.
	 */
	public JsonObject getJSONObject(Object object) {
		// Wraps the single element in a one-item array under "content", the same shape
		// getJSONObjectForList produces for lists.
		JsonObject jObj = null;

		JsonArray jsArr = new JsonArray();
		jsArr.add(getJSONElement(object));

		jObj = new JsonObject();
		jObj.add("content", jsArr);
		return jObj;
	}

	/**
	 * Serializes the list and places it under the "content" key.
	 */
	public JsonObject getJSONObjectForList(List lineList, Type type) {
		JsonObject jObj = null;
		GsonBuilder gsonBuilder = getGsonBuilder();
		 gsonBuilder.setExclusionStrategies(new ExclusionStrategy[] { new GsonExclusionStrategy(null) });
		 Gson gson = gsonBuilder.serializeNulls().create();
		 // Passing type lets Gson serialize by the declared generic element type instead of each
		 // element's runtime class.
		 String json = gson.toJson(lineList, type);

         JsonElement jelement = new JsonParser().parse(json);

		jObj = new JsonObject();
		jObj.add("content", jelement);
		return jObj;
	}
	
	public String getJSONStringForList(List lineList, Type type) {
		String json = null;
		
		// Plain builder without getGsonBuilder's adapters, so numbers, dates and App* types come
		// out in Gson's default form, not the profile's format.
		GsonBuilder gsonBuilder = new GsonBuilder();
		 gsonBuilder.setExclusionStrategies(new ExclusionStrategy[] { new GsonExclusionStrategy(null) });
		 Gson gson = gsonBuilder.serializeNulls().create();
		
		json = gson.toJson(lineList, type);
		
		return json;
	}

	
	
	/**
	 * For getting the json string from a Hashtable of key value pairs.
	 * 
	 * @param data
	 * @return
	 * @throws JSONException
	 */
	public String getJSONStringFromHashtable(Hashtable<String,String> data) throws JSONException {
		
		// Hashtable allows no null keys or values, so every entry is copied.
		JSONObject jsObj = new JSONObject();
		Enumeration<String> e = data.keys();
		String key = "";
		
		while(e.hasMoreElements()) {
			key = e.nextElement();
			jsObj.put(key, data.get(key));
		}
		
		return jsObj.toString();
	}
	public JsonObject getJSONObjectForMap(HashMap<String, Object> lineList,Type type) {
		// Returns the serialized map under "content", matching the wrapper shape of the list and
		// single-object methods.
		JsonObject jObj = null;
		GsonBuilder gsonBuilder = getGsonBuilder();
		 gsonBuilder.setExclusionStrategies(new ExclusionStrategy[] { new GsonExclusionStrategy(null) });
		 Gson gson = gsonBuilder.serializeNulls().create();
		 String json = gson.toJson(lineList);
		 JsonElement jelement = new JsonParser().parse(json);

			jObj = new JsonObject();
			jObj.add("content", jelement);
		 
		
		return jObj;
	}
	/**
	 * For getting the json array string from list of Hashtables.
	 * 
	 * @param dataList
	 * @return
	 * @throws JSONException
	 */
	public  String getJSONStringFromHashtableList(List<Hashtable<String,String>> dataList) throws JSONException {
		
		JSONObject jsObj = null;
		JsonArray jsArr = new JsonArray();
		JsonElement jEle = null;
		
		// An empty list yields null rather than "[]".
		if(dataList.size() == 0) {
			return null;
		} else {
			
			for(Hashtable<String,String> data : dataList) {
				jsObj = new JSONObject();
				
				Enumeration<String> e = data.keys();
				String key = "";
				
				while(e.hasMoreElements()) {
					key = e.nextElement();
					jsObj.put(key, data.get(key));
				}
				
				// Each org.json object is rendered and reparsed with Gson so it can join the Gson
				// JsonArray.
				jEle = new JsonParser().parse(jsObj.toString());
				jsArr.add(jEle);
			}
		}
		
		return jsArr.toString();
	}                                                                                       
	
	public String getJSONStringFromMapList(List<Map<String, Object>> dataList) throws JSONException {
		
		JSONObject jsObj = null;
		JsonArray jsArr = new JsonArray();
		JsonElement jEle = null;
		
		// As with hashtables, an empty list yields null.
		if(dataList.size() == 0) {
			return null;
		} else {
			
			for(Map<String, Object> data : dataList) {
				jsObj = new JSONObject();
				
				Iterator<String> e = data.keySet().iterator();
				String key = "";
				
				while(e.hasNext()) {
					key = e.next();
					// org.json's put with a null value removes the key, so null map values are
					// left out of that row's object.
					jsObj.put(key, data.get(key));
				}
				
				jEle = new JsonParser().parse(jsObj.toString());
				jsArr.add(jEle);
			}
		}
		
		return jsArr.toString();
	}

	/**
	 * Method for converting the incoming JSON string to object
	 * 
	 * @param json
	 * @param typeClass
	 * @return
	 */
	public Object jsonToObject(String json, Class<?> typeClass) {
		
		// Null json gives null. Syntax and reflection failures are rethrown as JsonParseException.
		GsonBuilder gsonBuilder = getGsonBuilder();
		Gson gson=gsonBuilder.create();
		
		Object object = null;
		try {
			if (json != null) {
				object = gson.fromJson(json, typeClass);

				AppTimestamp appTimestamp = new AppTimestamp(System.currentTimeMillis());
				if (object instanceof AppVO) {

					// invokeExactMethod matches the argument's class exactly, so the setter must
					// take AppTimestamp.
					MethodUtils.invokeExactMethod(object, NotationUtils.setterMethodName("lastModifiedOn"),
							appTimestamp);
					// An existing createdOn from the JSON is kept, so a round-tripped record keeps
					// its creation time while lastModifiedOn moves to now.
					if (EvravanReflection.executeGetterMethod(object, "createdOn") == null) {
						MethodUtils.invokeExactMethod(object, NotationUtils.setterMethodName("createdOn"), appTimestamp);
					}
					// The int parameter types are given explicitly so the int-taking setters
					// match. profileVO must be non-null whenever the result is an AppVO.
					MethodUtils.invokeExactMethod(object, NotationUtils.setterMethodName("loggedUserId"),
							new Object[] { profileVO.getLoggedUserId() }, new Class[] { int.class });
					MethodUtils.invokeExactMethod(object, NotationUtils.setterMethodName("orgId"),
							new Object[] { profileVO.getOrgId() }, new Class[] { int.class });
				}
			}
		} catch (JsonSyntaxException | SecurityException | NoSuchFieldException | NoSuchMethodException
				| IllegalAccessException | InvocationTargetException  exception) {
			// Thrown on, so the caller sees the failure instead of a null or partly stamped object.
			throw new JsonParseException(exception);
		}
		return object;
	}

	/**
	 * Method for converting the incoming object to JSON
	 * 
	 * @param object
	 * @return
	 */
	public String objectToJson(Object object) {
		// Returns "" for a null object, and also when a caught failure happens before jsonContent
		// is assigned.
		String jsonContent = "";
		JsonParser parser = new JsonParser();
		JsonElement jsonEle = null;
		try {

			if (object != null) {
				// Form classes are chosen by class-name substring. Neither of the two names
				// contains the other, so the order of the tests does not change which branch runs.
				if (object.getClass().getName().contains("DynaPageForm")) {

					Object dynaObj = EvravanReflection.executeGetterMethod(object, "dynaObject");

					JSONObject jsonObj = new JSONObject();

					GsonBuilder gsBuild = new GsonBuilder();
					// The dynamic object uses plain Gson with a fixed date pattern rather than the
					// profile adapters. Its text is reparsed into a JSONObject so it nests as an
					// object; if it is not a JSON object, the JSONException is caught and "" is
					// returned.
					gsBuild.setDateFormat("dd-MMM-yyyy HH:mm");
					Gson gson = gsBuild.create();
					jsonObj.put("dynaObject",
							new JSONObject(gson.toJson(dynaObj, new TypeToken<Object>() {
								private static final long serialVersionUID = -4306221857742652154L;
							}.getType())));
					jsonObj.put("associatePageName",
							EvravanReflection.executeGetterMethod(object, "associatePageName"));
					jsonObj.put("associatePropertyName",
							EvravanReflection.executeGetterMethod(object, "associatePropertyName"));
					jsonObj.put("associateListIndexId",
							EvravanReflection.executeGetterMethod(object, "associateListIndexId"));
					jsonObj.put("childObject", EvravanReflection.executeGetterMethod(object, "childObject"));
					jsonObj.put("parentObject", EvravanReflection.executeGetterMethod(object, "parentObject"));
					jsonObj.put("parentListIndexIds",
							EvravanReflection.executeGetterMethod(object, "parentListIndexIds"));
					addDefaultProperties(jsonObj, object);

					jsonContent = jsonObj.toString();

				} else if (object.getClass().getName().contains("DynaAssociatePageForm")) {

					// Same layout as the page form but keyed "dynamicObject", with fewer associate
					// fields and no parent or child links.
					Object dynaObj = EvravanReflection.executeGetterMethod(object, "dynamicObject");

					JSONObject jsonObj = new JSONObject();

					GsonBuilder gsBuild = new GsonBuilder();
					gsBuild.setDateFormat("dd-MMM-yyyy HH:mm");
					Gson gson = gsBuild.create();
					jsonObj.put("dynamicObject",
							new JSONObject(gson.toJson(dynaObj, new TypeToken<Object>() {
								private static final long serialVersionUID = -4306221857742652154L;
							}.getType())));
					jsonObj.put("associatePropertyName",
							EvravanReflection.executeGetterMethod(object, "associatePropertyName"));
					jsonObj.put("associateListIndexId",
							EvravanReflection.executeGetterMethod(object, "associateListIndexId"));
					addDefaultProperties(jsonObj, object);

					jsonContent = jsonObj.toString();

				} else {
					GsonBuilder gsonBuilder = getGsonBuilder();
					Gson gson = gsonBuilder.create();
					// Serializable objects are serialized by their runtime class; others go
					// through the Object type token.
					if (Serializable.class.isAssignableFrom(object.getClass())) {
						jsonContent = gson.toJson(object);
					} else {

						jsonContent = gson.toJson(object, new TypeToken<Object>() {
							private static final long serialVersionUID = -4306221857742652154L;
						}.getType());

					}

					// For an AppVO whose JSON is an object, the profile's logged user id is
					// written as userId and its org id as orgId, overwriting any values the object
					// carried.
					if (object instanceof AppVO) {
						jsonEle = parser.parse(jsonContent);
						if (jsonEle.isJsonObject()) {
							JsonObject jsonObj = new JsonParser().parse(jsonContent).getAsJsonObject();
							jsonObj.addProperty("userId", profileVO.getLoggedUserId());
							jsonObj.addProperty("orgId", profileVO.getOrgId());
							jsonContent = jsonObj.toString();
						}
					}
				}
			}
		} catch (NoSuchFieldException | SecurityException | JSONException  e) {

			// Failures are only printed; the caller gets whatever jsonContent held at that point.
			e.printStackTrace();
		}

		return jsonContent;

	}
	
	

	/**
	 * Parses the whole file, which must hold a top-level array. A missing file is rethrown; any
	 * other failure is printed, and the result is null if the array could not be read.
	 */
	public JsonArray readJsonDataFromFile(String fileName, boolean deleteFile) throws FileNotFoundException {
		JsonArray jsArr = null;
		JsonParser parser = new JsonParser();

		try (FileReader reader = new FileReader(fileName)) {
			jsArr = (JsonArray) parser.parse(reader);

			// every element has to be a JSON object
			for (JsonElement ele : jsArr) {
				// Checks that each element is an object. A non-object throws before the delete, so
				// the file is kept, but the array already parsed is still returned.
				ele.getAsJsonObject();
			}

			if (deleteFile) {
				FileUtilities fUtil = new FileUtilities();
				// The file is deleted only after parsing and the element check succeed.
				fUtil.delete(fileName);
			}

		} catch (FileNotFoundException e1) {
			throw e1;
		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsArr;
	}
	
	/**
	 * Builds a new builder on each call, so callers can add exclusion strategies or serializeNulls
	 * without affecting one another.
	 */
	private GsonBuilder getGsonBuilder() 
	{
		
		 GsonBuilder gsonBuilder = new GsonBuilder ();
		 // Gson looks adapters up by exact type, so primitive and boxed forms are registered
		 // separately.
		 gsonBuilder
		.registerTypeAdapter(int.class, new IntegerTypeAdapter())
		.registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
		.registerTypeAdapter(double.class, new DoubleTypeAdapter())
		.registerTypeAdapter(Double.class, new DoubleTypeAdapter())
		.registerTypeAdapter(long.class, new LongTypeAdapter())
		.registerTypeAdapter(Long.class, new LongTypeAdapter())
		.registerTypeAdapter(Float.class, new FloatTypeAdapter())
		.registerTypeAdapter(float.class, new FloatTypeAdapter())
		.registerTypeAdapter(FormFile.class, new FormFileInstanceCreator())
		.registerTypeAdapter(java.sql.Date.class, new SqlDateAdapter())
		.registerTypeAdapter(Date.class, new UtilDateAdapter())
		.registerTypeAdapter(Timestamp.class, new TimestampAdapter());
		// Without a profile, the App* types get no serializers here and Gson handles them
		// reflectively.
		if(profileVO!=null)
		{
			
			if(timestampFormat!=null)
			{
			 gsonBuilder.registerTypeAdapter(AppTimestamp.class, new AppTimestampSerializer(profileVO.getTimeZoneId(),timestampFormat));
			}
			else
			{
				gsonBuilder.registerTypeAdapter(AppTimestamp.class, new AppTimestampSerializer(profileVO.getTimeZoneId()));
			}
			gsonBuilder.registerTypeAdapter(AppDate.class, new AppDateSerializer(profileVO.getTimeZoneId()));
			gsonBuilder.registerTypeAdapter(AppCurrency.class, new AppCurrencySerializer(profileVO));
			gsonBuilder.registerTypeAdapter(AppNumber.class, new AppNumberSerializer(profileVO));
			gsonBuilder.registerTypeAdapter(AppDecimal.class, new AppDecimalSerializer(profileVO));
		}
		 
		 
		 return gsonBuilder;
	}
	
	/**
	 * Null or empty input gives null; otherwise a LinkedList in array order. Unlike jsonToObject,
	 * no AppVO stamping is done.
	 */
	public List<Object> jsonArrayToList(JsonArray jsonArray, Class<?> typeClass)
	{
		GsonBuilder gsonBuilder = getGsonBuilder();
		List<Object> objectList= new LinkedList<>();
		Gson gson=gsonBuilder.create();
		
		
		if (jsonArray != null && jsonArray.size() > 0) {
			
			for (JsonElement jsEle : jsonArray) {
				
				objectList.add( gson.fromJson(jsEle, typeClass));
			}
			
			
			return objectList;
		}
		
		return null;
	}
	public String listToJsonArray(List<Object> listObj)
	{
		String jsonContent = "";
		GsonBuilder gsonBuilder = getGsonBuilder();
		Gson gson=gsonBuilder.create();
		// The Object type token makes Gson serialize each element by its runtime class.
		jsonContent = gson.toJson(listObj, new TypeToken<Object>() {
			private static final long serialVersionUID = -4306221857742652154L;
		}.getType());
		
		
		
		return jsonContent;
	}
	
	public String getAppTimeStampValue(long time) {
		// An empty timestampFormat counts as unset, so "" falls back to "dd-MMM-yyyy HH:mm".
		String timestampFormat = (this.timestampFormat != null && !"".equals(this.timestampFormat)) ? this.timestampFormat
				: "dd-MMM-yyyy HH:mm";
		return DateUtilities.getTimeAsUserTimeZone(time, profileVO.getTimeZoneId(), timestampFormat);
	}

	public String getAppDateValue(long time) {
		// A pattern set for timestamps is also used for dates, so an instance built with a
		// timestamp pattern formats dates with it.
		String dateFormat = (timestampFormat != null && !"".equals(timestampFormat)) ? timestampFormat
				: "dd-MMM-yyyy";
		return DateUtilities.getTimeAsUserTimeZone(time, profileVO.getTimeZoneId(), dateFormat);
	}

	public String getAppCurrencyValue(Double value) {
		// Formatting uses the profile's currency settings; profileVO must be non-null.
		return NumberUtils.doubleCurrencyToString(profileVO, value);
	}

	public String getAppNumberValue(Long value) {
		return NumberUtils.longNumberToString(profileVO, value);
	}

	public String getAppDecimalValue(Double value) {
		return NumberUtils.doubleNumberToString(profileVO, value);
	}

	public Double getAppDecimalValue(String number) {
		// Parses the text by the profile's number format and returns it as a double.
		return NumberUtils.stringToDecimalNumber(profileVO, number).doubleValue();
	}

	public Long getAppNumberValue(String number) {

		// Uses the decimal parser, then longValue drops any fraction; if the parser yields 12.7,
		// the result is 12.
		return NumberUtils.stringToDecimalNumber(profileVO, number).longValue();
	}

	public Double getAppCurrencyValue(String number) {

		// Parses by the profile's currency format, not its plain number format.
		return NumberUtils.stringToCurrency(profileVO,number).doubleValue();
	}
	
	public Long getAppDateValue(String time) {
		String dateFormat = (timestampFormat != null && !"".equals(timestampFormat)) ? timestampFormat
				: "dd-MMM-yyyy";
        // Blank input (null, empty or whitespace) returns null instead of being parsed.
        return !StringUtils.isBlank(time) ?DateUtilities.getTimeAsUTC(time, profileVO.getTimeZoneId(), dateFormat) :null;
		
	}

	public Long getAppTimeStampValue(String time) {
		String timestampFormat = (this.timestampFormat != null && !"".equals(this.timestampFormat)) ? this.timestampFormat
				: "dd-MMM-yyyy HH:mm";
		 // Parses in the profile's time zone and returns UTC milliseconds, so it is the inverse of
		 // getAppTimeStampValue(long) for the same pattern.
		 return !StringUtils.isBlank(time)? DateUtilities.getTimeAsUTC(time, profileVO.getTimeZoneId(), timestampFormat) :null;
	}
	
	public Object jsonToObject(String json, String objectName,int userId,int orgId) throws BaseException, SQLException {
		GsonBuilder gsonBuilder = new GsonBuilder ();
		PfmFieldsUtil fieldUtil=new PfmFieldsUtil();
		// Field types and data types for objectName, user and org are looked up before json is
		// checked, so the lookups run even for null input. Registered for Object's whole
		// hierarchy, the serializer handles every type Gson meets, and it gets this instance for
		// profile formatting.
		gsonBuilder.registerTypeHierarchyAdapter(Object.class, new JsonMapSerializer(fieldUtil.listFieldType(objectName,userId,orgId,profileVO),fieldUtil.listFieldDataType(objectName,userId,orgId,profileVO),this));
		
		Gson gson=gsonBuilder.create();
		
		
		Object object = null;
		try {
			if (json != null) {
				// Parses into a Map; syntax errors are printed and null is returned.
				object = gson.fromJson(json, Map.class);

				
			}
		} catch (JsonSyntaxException |  SecurityException  exception) {
			exception.printStackTrace();
		}
		return object;
	}
	
	 public String objectToJson(Object map, String objectName,int userId,int orgId) throws BaseException, SQLException {
		GsonBuilder gsonBuilder = new GsonBuilder ();
		PfmFieldsUtil fieldUtil=new PfmFieldsUtil();
		// Same field-type setup as the map-reading jsonToObject, so the two convert in opposite
		// directions with matching rules.
		gsonBuilder.registerTypeHierarchyAdapter(Object.class, new JsonMapSerializer(fieldUtil.listFieldType(objectName,userId,orgId,profileVO),fieldUtil.listFieldDataType(objectName,userId,orgId,profileVO),this));
		Gson gson=gsonBuilder.create();
		
		String content = null; 
				
				if (map != null) {
					
					// A null map is left as null rather than written as "null".
					content = gson.toJson(map);
					
				}
			
			
			return content;
		
	}
	 
	 public String propertiesToHierarchicalJson(Properties properties){
			GsonBuilder gsonBuilder = new GsonBuilder ();
			 
			// The hierarchy adapter also covers Properties subclasses. A null properties object
			// returns null.
			gsonBuilder.registerTypeHierarchyAdapter(Properties.class, new HierarchicalPropertySerializer());
			Gson gson=gsonBuilder.create();
			
			String content = null; 
					
					if (properties != null) {
						
						content = gson.toJson(properties);
						
					}
				
				
				return content;
			
		}

}
