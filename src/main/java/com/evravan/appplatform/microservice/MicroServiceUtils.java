/*
 * Turns a JSON profile into a ProfileVO with a Gson instance built for each call. getProfileVO
 * reads the JSON twice: first as a tree, only to pull the timeZoneId string that getGsonBuilder
 * hands to the AppTimestamp serializer, then as a full bind into the requested class through the
 * adapters registered there.
 */
package com.evravan.appplatform.microservice;

import com.evravan.appplatform.json.adapter.DoubleTypeAdapter;
import com.evravan.appplatform.json.adapter.FloatTypeAdapter;
import com.evravan.appplatform.json.adapter.FormFileInstanceCreator;
import com.evravan.appplatform.json.adapter.IntegerTypeAdapter;
import com.evravan.appplatform.json.adapter.LongTypeAdapter;
import com.evravan.appplatform.json.adapter.SqlDateAdapter;
import com.evravan.appplatform.json.adapter.TimestampAdapter;
import com.evravan.appplatform.json.adapter.UtilDateAdapter;
import com.evravan.appplatform.json.serializer.AppTimestampSerializer;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.type.AppTimestamp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.struts.upload.FormFile;

public final class MicroServiceUtils {
	/**
	 * Returns null for null input, or when Gson reports a syntax error, after printing the trace.
	 * The JSON must be an object with a string timeZoneId member, and typeClass must be ProfileVO
	 * or a subclass, since the result is cast to ProfileVO.
	 */
	public static ProfileVO getProfileVO(String json, Class<?> typeClass) {
		GsonBuilder gsonBuilder = null;
		Gson gson = null;
		ProfileVO object = null;
		try {
			if (json != null) {
				JsonObject profileObject = new JsonParser().parse(json).getAsJsonObject();
				gsonBuilder = getGsonBuilder(profileObject.get("timeZoneId").getAsString());
				gson = gsonBuilder.create();
				object = (ProfileVO) gson.fromJson(json, typeClass);
			}
		} catch (JsonSyntaxException | SecurityException exception) {
			exception.printStackTrace();
		}
		return object;

	}

	/**
	 * A new builder is needed per call because the AppTimestamp serializer is bound to the given
	 * zone. Gson matches adapters by exact type, so int and Integer, and java.sql.Date and
	 * java.util.Date, each need their own registration.
	 */
	private static GsonBuilder getGsonBuilder(String timezoneId) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(int.class, new IntegerTypeAdapter())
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
				.registerTypeAdapter(Timestamp.class, new TimestampAdapter())
				.registerTypeAdapter(AppTimestamp.class, new AppTimestampSerializer(timezoneId));
		return gsonBuilder;

	}
}
