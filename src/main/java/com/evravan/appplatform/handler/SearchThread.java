/*
 * Runs a database search on its own thread and writes the rows as JSON arrays of up to 50 objects
 * to numbered text files in a per-search folder, reporting progress through the organisation's web
 * cache. A constructor either prepares the given query on a new connection or takes an open
 * connection, statement and result set. Each constructor registers the folder name, file count 0
 * and status STARTED under a key built from the thread name, search type and user. run then reads
 * the rows, and that shared key lets a newer search with the same key make this one stop writing.
 */
package com.evravan.appplatform.handler;

import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.cache.Cache;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.exception.BaseException;
import com.evravan.base.fileutil.FileUtilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.shiro.SecurityUtils;
import org.json.JSONException;

public final class SearchThread extends Thread
{
	private String query;
	
	private List<String> columnList;
	
	/**
	 * Key shared with any other search of the same thread name, search type and user. Its cached
	 * value is the folder of whichever search registered last, and it also prefixes the file
	 * names.
	 */
	private String keyName;
	
	/**
	 * Random folder name identifying this search; it is compared with the cached keyName value to
	 * tell whether this search is still current.
	 */
	private String dynaFolderName;
	
	/**
	 * Null when built from a query; run uses this to choose between executing the prepared
	 * statement and reading this result set.
	 */
	private ResultSet resultSet;
	
	/**
	 * Maps column names to type names for columnList entries without a "::type" suffix; it is null
	 * for the query constructors.
	 */
	private Map<String, String> columnDataType;
	
	private JSONUtils jsonUtils;
	
	private Connection connection;
	
	private PreparedStatement preparedStatement;
	
	private String statusKey;
	
	private String processedFileCountKey;
	
	private int orgId;
	
	public SearchThread(String threadName, String searchType, String query, List<String> columnList, ProfileVO profileVO, int userId, int orgId) throws SQLException
	{
		this(threadName, searchType, query, columnList, profileVO, null, userId, orgId);
	}
	
	public SearchThread(String threadName, Connection connection, PreparedStatement preparedStatement, ResultSet resultSet, List<String> columnList, Map<String, String> columnDataType, ProfileVO profileVO, int userId, int orgId)
	{
		this(threadName, connection, preparedStatement, resultSet, columnList, columnDataType, profileVO, null, userId, orgId);
	}
	
	/**
	 * Gets the connection and prepares the query here, in the calling thread, so SQL errors reach
	 * the caller; the statement is executed only later in run. With columnDataType null, every
	 * columnList entry must be written as label::type.
	 */
	public SearchThread(String threadName, String searchType, String query, List<String> columnList, ProfileVO profileVO, String timestampFormat, int userId, int orgId) throws SQLException
	{
		init(threadName, searchType, userId, orgId);
		this.query = query;
		this.columnList = columnList;
		
		if(timestampFormat != null)
		{
			jsonUtils = new JSONUtils(profileVO, timestampFormat);
		}
		else
		{
			jsonUtils = new JSONUtils(profileVO);
		}
			
		connection = DatabaseUtilities.getDBConnection(orgId);
		
		preparedStatement = connection.prepareStatement(query);
		
		columnDataType = null;
		resultSet = null;
	}
	
	/**
	 * The connection, statement and result set pass to this thread, which closes all three after
	 * reading the rows.
	 */
	public SearchThread(String threadName, Connection connection, PreparedStatement preparedStatement, ResultSet resultSet, List<String> columnList, Map<String, String> columnDataType, ProfileVO profileVO, String timestampFormat, int userId, int orgId)
	{
		init(threadName, userId, orgId);
		this.connection = connection;
		this.preparedStatement = preparedStatement;
		this.resultSet = resultSet;
		this.columnList = columnList;
		this.columnDataType = columnDataType;
		
		if(timestampFormat != null)
		{
			jsonUtils = new JSONUtils(profileVO, timestampFormat);
		}
		else
		{
			jsonUtils = new JSONUtils(profileVO);
		}
			
		query = null;
	}
	
	private void init(String threadName, int userId, int orgId)
	{
		init(threadName, null, userId, orgId);
	}
	
	/**
	 * Registers the search in the cache before any row is read. Example: thread name "T", search
	 * type "S" and user 7 give key "T_S_U7", status key "T_S_U7_STATUS" and count key
	 * "T_S_U7_PFC"; without a search type the key is "T_U7".
	 */
	private void init(String threadName, String searchType, int userId, int orgId)
	{
		Cache cache = null;
		
		try
		{
			cache = CacheUtils.getWebCache(orgId, false);
		}
		catch(BaseException exception)
		{
			exception.printStackTrace();
		}
		
		// Reads the first eight bytes of the random UUID's text as a long and writes it in base 36
		// to form the folder name.
		long uuidBits = (ByteBuffer.wrap(UUID.randomUUID().toString().getBytes())).getLong();
		dynaFolderName = "f" + Long.toString(uuidBits, 36);
		
		if(searchType != null)
		{
			keyName = threadName + "_" + searchType + "_U" + userId;
		}
		else
		{
			keyName = threadName + "_U" + userId;
		}
		
		statusKey = keyName + "_STATUS";
		processedFileCountKey = keyName + "_PFC";
		// Overwriting the folder name under a shared key is what lets an older running search with
		// the same key see that it has been replaced.
		cache.put(keyName, dynaFolderName);
		cache.put(processedFileCountKey, 0);
		cache.put(statusKey, "STARTED");
		cache.close();
		this.orgId = orgId;
	}
	
	/**
	 * Any SQL, JSON, I/O or cache failure is printed and the status set to NRF, the same value
	 * used for an empty result.
	 */
	@Override
	public void run()
	{
		try 
		{
			if(resultSet == null)
			{
				execute(query);
			}
			else
			{
				execute(resultSet);
			}
		}
		catch (SQLException | JSONException | IOException | BaseException e) 
		{
			e.printStackTrace();
			
			try 
			{
				CacheUtils.getWebCache(orgId).put(statusKey, "NRF");
			} 
			catch (BaseException exception) 
			{
				exception.printStackTrace();
			}
		}
	}
	
	/**
	 * Executes the statement prepared in the constructor; connection, statement and result are
	 * closed whether or not processing succeeds.
	 */
	public void execute(String query) throws SQLException, JSONException, IOException, BaseException 
	{
		ResultSet result = null;
		
		try 
		{
			result = preparedStatement.executeQuery();
			processResult(result);
		} 
		finally 
		{
			DatabaseUtilities.close(connection, preparedStatement, result);
		}
	}

	/**
	 * Also closes the connection and statement handed in with the result set, so the caller must
	 * not reuse them.
	 */
	public void execute(ResultSet resultSet) throws SQLException, IOException, BaseException 
	{
		try 
		{
			processResult(resultSet);
		} 
		finally 
		{
			DatabaseUtilities.close(connection, preparedStatement, resultSet);
		}
	}
	
	/**
	 * Output status is NRF for no rows and FINISHED otherwise; a search replaced by a newer one
	 * under the same key leaves the status to that one. PFC holds the index of the last file
	 * written.
	 */
	private void processResult(ResultSet result) throws SQLException, IOException, BaseException
	{
		boolean isCurrent = true;
		JsonObject obj = null;
		JsonArray jsArr = new JsonArray();
		JsonElement jsEle = null;
		JsonParser jsParser = new JsonParser();
		File dir = null;
		// fileIndex starts at 1 and advances after every 50th row, so rows 1 to 50 belong to file
		// 1 and rows 51 to 100 to file 2.
		int fileIndex = 1;
		int count = 0;
		String currentFolderName = null;
		// Files go under tempdocs/<principal>/<folder> in the install path, where the principal
		// comes from the Shiro subject of the thread running this method.
		dir = new FileUtilities().generateDirectory(BaseConstants.NODE_INSTALL_PATH + "/tempdocs/" + (String)SecurityUtils.getSubject().getPrincipal() + "/", dynaFolderName);
		Cache cache = CacheUtils.getWebCache(orgId, false);
		
		while(result.next())
		{
			if(isCurrent)
			{
				// only while no newer search has taken the key
				if(dynaFolderName.equals(cache.retrieve(keyName)))
				{
					cache.put(statusKey, "WRITING");
				}
				obj = new JsonObject();
				count++;
				obj.addProperty("sl.no", count);	 
				fillJsonObject(result, obj, jsArr, dir, fileIndex);
				jsEle = jsParser.parse(obj.toString());
				jsArr.add(jsEle);
				jsEle = null;
				obj = null;
				
				if(count % 50 == 0)
				{
					// Checked only at each 50-row boundary, so a replaced search can still read
					// up to 49 more rows first.
					currentFolderName = (String)cache.retrieve(keyName);
					
					// a newer search under the same key replaced the folder, so stop writing
					if(dynaFolderName.equals(currentFolderName))
					{
						// writeFile returns an empty array, so the next batch starts fresh and
						// each file holds at most 50 objects.
						jsArr = writeFile(jsArr, dir, fileIndex);
						cache.put(processedFileCountKey, fileIndex);
					}
					else
					{
						isCurrent = false;
						dir.delete();
					}
						
					fileIndex++;
				}
			}
			// Once replaced, the status key belongs to the newer search, so the rest is read
			// without touching it.
		}
		
		// A search replaced after its last 50-row check, or with fewer than 50 rows, leaves the
		// remainder, the file count and the status to the newer one.
		if(isCurrent && dynaFolderName.equals(cache.retrieve(keyName)))
		{
			// With 120 rows, files 1 and 2 are written at rows 50 and 100, the last 20 rows go to
			// file 3 and the count ends at 3. With exactly 100 rows the array is empty here, so no
			// third file is written, the count stays 2 and the status is FINISHED.
			if (jsArr.size() > 0) 
			{
				writeFile(jsArr, dir, fileIndex);
				cache.put(processedFileCountKey, fileIndex);
				cache.put(statusKey,"FINISHED");
			} 
			else if(count == 0)
			{
				cache.put(statusKey, "NRF");
			}
			else
			{
				cache.put(statusKey, "FINISHED");
			}
		}
		else
		{
			dir.delete();
		}
		
		cache.close();
	}
	
	/**
	 * Adds "id" from the first column, one property per columnList entry, the target file path,
	 * and "index", the row's position in the current batch before it is added. Example: row 51
	 * gets index 0 and a file name such as "T_S_U72.txt", the key followed directly by the file
	 * number.
	 */
	private void fillJsonObject(ResultSet result, JsonObject obj, JsonArray jsArr, File dir, int fileIndex) throws SQLException
	{
		obj.addProperty("id", result.getInt(1));
		String[] columnArr = null;
		String columnLabel = null, dataType = null; 
		
		for(String columnName : columnList)
		{
			// An entry "amount::double" gives label amount and type double; any other entry is
			// looked up in columnDataType as written, then lowercased.
			columnArr = columnName.split("::");
			
			if(columnArr.length == 2)
			{
				columnLabel = columnArr[0];
				dataType = columnArr[1];
			}
			else
			{
				columnLabel = columnName;
				dataType = columnDataType.get(columnName);
				
				if(dataType == null)
				{
					dataType = columnDataType.get(columnName.toLowerCase());
				}
			}
			
			fillJsonObject(result, obj, columnLabel, dataType);
		}
		
		obj.addProperty("fileName", dir.getPath() + File.separator + keyName + fileIndex + ".txt");
		obj.addProperty("index", jsArr.size());
	}
	
	/**
	 * Reads the column by label and stores it under the lowercased label. SQL date and timestamp
	 * columns are kept as strings, the App types are formatted through jsonUtils, and a type
	 * matching no branch adds no property. dataType must not be null.
	 */
	private void fillJsonObject(ResultSet result, JsonObject obj, String columnLabel, String dataType) throws SQLException
	{
		if(dataType.equals("String") || dataType.equals("java.sql.Date") || dataType.equals("java.sql.Timestamp"))
		{
			obj.addProperty(columnLabel.toLowerCase(), result.getString(columnLabel));
		}
		else if(dataType.equals("int"))
		{
			obj.addProperty(columnLabel.toLowerCase(), result.getInt(columnLabel));
		}
		else if(dataType.equals("float"))
		{
			obj.addProperty(columnLabel.toLowerCase(), result.getFloat(columnLabel));
		}
		else if(dataType.equals("double"))
		{
			obj.addProperty(columnLabel.toLowerCase(), result.getDouble(columnLabel));
		}
		else if(dataType.equals("long"))
		{
			obj.addProperty(columnLabel.toLowerCase(), result.getLong(columnLabel));
		}
		else if(dataType.equals("AppDate") || dataType.equals("com.evravan.base.type.AppDate"))
		{
			obj.addProperty(columnLabel.toLowerCase(), jsonUtils.getAppDateValue(result.getLong(columnLabel)));
		}
		else if(dataType.equals("AppTimestamp") || dataType.equals("com.evravan.base.type.AppTimestamp"))
		{
			obj.addProperty(columnLabel.toLowerCase(), jsonUtils.getAppTimeStampValue(result.getLong(columnLabel)));
		}
		else if(dataType.equals("AppNumber") || dataType.equals("com.evravan.base.type.AppNumber"))
		{
			obj.addProperty(columnLabel.toLowerCase(), jsonUtils.getAppNumberValue(result.getLong(columnLabel)));
		}
		else if(dataType.equals("AppDecimal") || dataType.equals("com.evravan.base.type.AppDecimal"))
		{
			obj.addProperty(columnLabel.toLowerCase(), jsonUtils.getAppDecimalValue(result.getDouble(columnLabel)));
		}
		else if(dataType.equals("AppCurrency") || dataType.equals("com.evravan.base.type.AppCurrency"))
		{
			obj.addProperty(columnLabel.toLowerCase(), jsonUtils.getAppCurrencyValue(result.getDouble(columnLabel)));
		}
	}
	
	/**
	 * Overwrites any file of the same name, then returns a new empty array for the caller to
	 * collect the next batch into.
	 */
	private JsonArray writeFile(JsonArray jsArr, File dir, int fileIndex) throws IOException
	{
		FileWriter writer = new FileWriter(dir.getPath() + File.separator + keyName + fileIndex + ".txt");
		writer.write(jsArr.toString());
		writer.flush();
		writer.close();
		return new JsonArray();
	}
}
