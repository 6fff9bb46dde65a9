/*
 * Converts between Gson trees and flat Map<String, Object> records, using two maps keyed by field
 * name: fieldType gives a field kind such as LOOKUP, CHECKBOX or LIST, and fieldDataType gives a
 * Java type name. Reading, deserialize dispatches on the element kind: objects become HashMaps
 * whose primitive values are typed by handlePrimitive, and arrays become comma-joined strings.
 * Writing, serialize formats the App* value types through JSONUtils and turns CHECKBOX and LIST
 * strings back into JSON arrays. The two maps and utils are set once by the constructor and serve
 * both directions.
 */
package com.evravan.appplatform.json.serializer;

import com.evravan.appplatform.json.JSONUtils;
import com.evravan.base.type.AppCurrency;
import com.evravan.base.type.AppDate;
import com.evravan.base.type.AppDecimal;
import com.evravan.base.type.AppNumber;
import com.evravan.base.type.AppTimestamp;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class JsonMapSerializer implements JsonSerializer<Object>, JsonDeserializer<Object> {

	private Map<String, String> fieldDataType;
	private Map<String, String> fieldType;
	private JSONUtils utils;

	public JsonMapSerializer(Map<String, String> fieldType, Map<String, String> fieldDataType, JSONUtils utils) {
		this.fieldType = fieldType;
		this.fieldDataType = fieldDataType;
		this.utils = utils;
	}

	@Override
	public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
		if (json.isJsonNull()) {
			return null;
		} else if (json.isJsonPrimitive()) {
			return handlePrimitive(json.getAsJsonPrimitive(), "");
		} else if (json.isJsonArray()) {
			return handleArray(json.getAsJsonArray(), context);
		} else {
			return handleObject(json.getAsJsonObject(), context);
		}
	}

	/**
	 * Types one primitive: booleans come back as Boolean, numbers as the narrowest of Integer,
	 * Long or Double, and strings by the type name fieldDataType holds for key.
	 */
	private Object handlePrimitive(final JsonPrimitive json, String key) {
		if (json.isBoolean()) {
			return json.getAsBoolean();
		}

		else if (json.isString()) {
			// A string value needs an entry for key in fieldDataType, since that type name is
			// compared here; a blank string under an App* type gives null.
			if (fieldDataType.get(key).equals("com.evravan.base.type.AppDate")) {
				return StringUtils.isNotBlank(json.getAsString()) ? new AppDate(utils.getAppDateValue(json.getAsString())) : null;
			}
			else if (fieldDataType.get(key).equals("com.evravan.base.type.AppTimestamp")) {
				return StringUtils.isNotBlank(json.getAsString()) ? new AppTimestamp(utils.getAppTimeStampValue(json.getAsString())) : null;
			}
			else if (fieldDataType.get(key).equals("com.evravan.base.type.AppCurrency")) {
				return StringUtils.isNotBlank(json.getAsString()) ? new AppCurrency(utils.getAppCurrencyValue(json.getAsString()).doubleValue()) : null;
			}
			else if (fieldDataType.get(key).equals("com.evravan.base.type.AppNumber")) {
				return StringUtils.isNotBlank(json.getAsString()) ? new AppNumber(utils.getAppNumberValue(json.getAsString())) : null;
			}
			else if (fieldDataType.get(key).equals("com.evravan.base.type.AppDecimal")) {
				return StringUtils.isNotBlank(json.getAsString()) ? new AppDecimal(utils.getAppDecimalValue(json.getAsString()).doubleValue()) : null;
			} 
			else if(fieldDataType.get(key).equals("int")) {
				// A blank string gives zero of the primitive type, so "" under "int" returns 0,
				// while "42" is parsed by Gson to 42.
				return StringUtils.isNotBlank(json.getAsString()) ?json.getAsInt() : 0;
			}
			else if(fieldDataType.get(key).equals("float")) {
				return StringUtils.isNotBlank(json.getAsString()) ? json.getAsFloat(): 0f;
			}
			else if(fieldDataType.get(key).equals("double")) {
				return StringUtils.isNotBlank(json.getAsString()) ?json.getAsDouble() : 0d;
			}
			else if(fieldDataType.get(key).equals("long")) {
				return StringUtils.isNotBlank(json.getAsString()) ?json.getAsLong() : 0l;
			}			
			return json.getAsString();
		} else {
			// Numbers narrow by exactness: 7 and 7.0 give Integer 7, 3000000000 fails
			// intValueExact and gives Long, and 2.5 fails toBigIntegerExact and gives Double 2.5.
			final BigDecimal bigDec = json.getAsBigDecimal();
			// Find out if it is an int type
			try {
				bigDec.toBigIntegerExact();
				try {
					return bigDec.intValueExact();
				} catch (ArithmeticException e) {
				}
				return bigDec.longValue();
			} catch (ArithmeticException e) {
			}
			// Just return it as a double
			return bigDec.doubleValue();
		}
	}

	/**
	 * Each element is read as a string, "$EMPTY$" markers are dropped and the rest joined with
	 * commas, so ["a","$EMPTY$","b"] gives "a,b" and an empty array gives an empty string;
	 * serialize splits this form back for CHECKBOX and LIST fields.
	 */
	private Object handleArray(final JsonArray json, final JsonDeserializationContext context) {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < json.size(); i++) {
			if (!json.get(i).getAsString().equals("$EMPTY$"))
				list.add(json.get(i).getAsString());
		}
		return StringUtils.join(list, ",");
	}

	private Object handleObject(final JsonObject json, final JsonDeserializationContext context) {
		Map<String, Object> map = new HashMap<String, Object>();
		Object value = null;
		String key = "";
		for (final Map.Entry<String, JsonElement> entry : json.entrySet()) {
			key =entry.getKey();
			if (entry.getValue().isJsonNull()) {
				value = null;
			} else if (entry.getValue().isJsonPrimitive()) {					

				// A primitive under a key neither map knows is retried with the text before its
				// first "Id" when fieldDataType has that prefix: with fieldType {customer: LOOKUP}
				// and fieldDataType {customer: int}, "customerId":"42" is typed as customer and
				// gives 42.
				if(!fieldDataType.containsKey(key) && !fieldType.containsKey(key) && key.indexOf("Id") !=-1)
				{
					if(fieldDataType.containsKey(key.substring(0,key.indexOf("Id"))))
					{
						key =key.substring(0,key.indexOf("Id"));
					}
				}
				//value
				if( !fieldType.containsKey(entry.getKey()) && "LOOKUP".equals(fieldType.get(key)))
				{
					value = handlePrimitive(entry.getValue().getAsJsonPrimitive(), key);
				}
				
				if( fieldType.containsKey(key) && !"LOOKUP".equals(fieldType.get(key)))
				{
					value = handlePrimitive(entry.getValue().getAsJsonPrimitive(), key);
				}
				if( fieldType.containsKey(key) && "LOOKUP".equals(fieldType.get(key)))
				{
					value = handlePrimitive(entry.getValue().getAsJsonPrimitive(), key);
				}
			} else if (entry.getValue().isJsonArray()) {
				// Arrays and nulls are matched on the entry's own key, because the Id shortening
				// above applies only to primitives.
				value = handleArray(entry.getValue().getAsJsonArray(), context);
			}
			//map
			if( !fieldType.containsKey(entry.getKey()) && "LOOKUP".equals(fieldType.get(key)))
			{
				map.put(entry.getKey(), value);
			}
			if( fieldType.containsKey(key) && !"LOOKUP".equals(fieldType.get(key)))
			{
				map.put(entry.getKey(), value);
			}
			if( fieldType.containsKey(key) && "LOOKUP".equals(fieldType.get(key)))
			{
				map.put(entry.getKey(), value);
			}
			// value outlives each iteration, so it is cleared here; a nested-object entry sets no
			// value and would otherwise be stored with the previous field's value.
			value =null;
			
		}
		
		return map;
	}

	/**
	 * Only a Map yields a JsonObject; null and empty-string values are skipped, and App* values
	 * whose inner value is null are left out.
	 */
	@Override
	public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject jsonObject = null;
		if (src != null && src instanceof Map<?, ?>) {
			Map<String, Object> map = (Map<String, Object>) src;
			
			jsonObject = new JsonObject();
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if(entry.getValue() != null && ! entry.getValue().equals("")) {
					
					if(entry.getValue() instanceof AppDate) {
						AppDate date = (AppDate)entry.getValue();
						if(date.getTime() != null) {
							jsonObject.addProperty(entry.getKey(), utils.getAppDateValue(date.getTime()));
						}
					}else
					if(entry.getValue() instanceof AppTimestamp) {
						AppTimestamp timestamp = (AppTimestamp)entry.getValue();
						if(timestamp.getTime() != null) {
							jsonObject.addProperty(entry.getKey(), utils.getAppTimeStampValue(timestamp.getTime()));
						}
					}else
					if(entry.getValue() instanceof AppCurrency) {
						AppCurrency currency = (AppCurrency)entry.getValue();
						if(currency.getValue() != null) {
							jsonObject.addProperty(entry.getKey(), utils.getAppCurrencyValue(currency.getValue()));
						}
					}else
					if(entry.getValue() instanceof AppNumber) {
						AppNumber number = (AppNumber)entry.getValue();
						if(number.getNumber() != null) {
							jsonObject.addProperty(entry.getKey(), utils.getAppNumberValue(number.getNumber()));
						}
						
					}else
					if(entry.getValue() instanceof AppDecimal) {
						AppDecimal decimal = (AppDecimal)entry.getValue();
						if(decimal.getValue() != null) {
							jsonObject.addProperty(entry.getKey(), utils.getAppDecimalValue(decimal.getValue()));
						}
					}else
					if(fieldType.containsKey(entry.getKey()) && (fieldType.get(entry.getKey()).equals("CHECKBOX")|| fieldType.get(entry.getKey()).equals("LIST"))  ) {
						JsonArray optionArray = new JsonArray();
						String[] options =  StringUtils.split((String)entry.getValue(), ",") ;
						if(options!= null)
						{							
							for(String option: options)
							{
								optionArray.add(new JsonPrimitive(option)); 
							}
						}
						jsonObject.add(entry.getKey(), optionArray);
					}		
					else {
						// Everything else is written as a JSON string, so Integer 42 becomes "42"
						// rather than a number.
						jsonObject.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
					}
				}
			}
		}
	
		return jsonObject;
	}
}
