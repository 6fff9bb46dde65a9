/*
 * Sends one HTTP request, using the method fixed at construction, and returns the response body as
 * a string. consume stores the URL, and optionally a request entity, in fields and then picks a
 * transport by scheme. URLs starting with http: go through a fresh Apache HttpClient; all others
 * go through a JAX-RS client with a custom SSL context. On the Apache path, replies outside 2xx
 * become exceptions: a JSON error body is decoded into ApiError to choose BusinessException,
 * BaseException or AppException. Because url and entity are fields, calls on one instance must not
 * overlap, and an entity set once is still used by later consume(url) calls.
 */
package com.evravan.appplatform.microservice;

import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.json.GsonExclusionStrategy;
import com.evravan.appplatform.json.adapter.DoubleTypeAdapter;
import com.evravan.appplatform.json.adapter.FloatTypeAdapter;
import com.evravan.appplatform.json.adapter.FormFileInstanceCreator;
import com.evravan.appplatform.json.adapter.IntegerTypeAdapter;
import com.evravan.appplatform.json.adapter.LongTypeAdapter;
import com.evravan.appplatform.json.adapter.MessageTypeAdapter;
import com.evravan.appplatform.json.adapter.SqlDateAdapter;
import com.evravan.appplatform.json.adapter.TimestampAdapter;
import com.evravan.appplatform.json.adapter.UtilDateAdapter;
import com.evravan.appplatform.json.serializer.AppTimestampSerializer;
import com.evravan.appplatform.rest.RestService;
import com.evravan.appplatform.rest.SecureTrustManager;
import com.evravan.base.exception.BaseException;
import com.evravan.base.type.AppTimestamp;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.struts.upload.FormFile;

public final class MicroServiceConsumer {
	private String url = null;
	private RestService restService = null;
	/**
	 * The body for POST, PUT and PATCH; only consume(url, entity) replaces it, so it carries over
	 * to later calls.
	 */
	private HttpEntity entity = null;

	public MicroServiceConsumer(RestService restService) {
		this.restService = restService;
	}

	public String consume(String url, HttpEntity entity)
			throws ClientProtocolException, IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CertificateException, BaseException, BusinessException {
		this.entity = entity;
		return consume(url);
	}

	public String consume(String url)
			throws ClientProtocolException, IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CertificateException, BaseException, BusinessException {
		this.url = url;
		CloseableHttpClient httpClient = null;
		Client client = null;
		String responseString = "";
		Invocation.Builder builder = null;

		// The check is case-sensitive, so "HTTP:" URLs and every other scheme take the SSL branch.
		if (url.startsWith("http:")) {
			httpClient = HttpClientBuilder.create().build();
			// Each call has its own client, closed with its connections when the call is done.
			try {
				responseString = getResponse(httpClient);
			} finally {
				httpClient.close();
			}

		} else {
			SecureTrustManager secureTrustManager = new SecureTrustManager();
			SSLContext sslContext = SSLContext.getInstance("SSL");
			// Trust decisions come from SecureTrustManager; the null key managers and null random
			// source are left to the provider's defaults.
			sslContext.init(null, new TrustManager[] { secureTrustManager }, null);
			client = ClientBuilder.newBuilder().sslContext(sslContext).build();

			// This Jersey property lets the HttpURLConnection connector send methods it does not
			// support natively, such as PATCH.
			builder = client.target(url).request().property("jersey.config.client.httpUrlConnection.setMethodWorkaround", true);

			try {
				responseString = getHttpsResponse(builder);
			} finally {
				client.close();
			}

		}

		return responseString;
	}

	/**
	 * A RestService value other than the five handled here returns "" without sending any request.
	 */
	private String getResponse(HttpClient httpClient) throws ClientProtocolException, IOException, BaseException, BusinessException {
		String responseString = "";
		if (restService.equals(RestService.GET)) {
			responseString = getHttpGetResponse(httpClient);
		} else if (restService.equals(RestService.POST)) {
			responseString = getHttpPostResponse(httpClient);
		} else if (restService.equals(RestService.PUT)) {
			responseString = getHttpPutResponse(httpClient);
		} else if (restService.equals(RestService.DELETE)) {
			responseString = getHttpDeleteResponse(httpClient);
		} else if (restService.equals(RestService.PATCH)) {
			responseString = getHttpPatchResponse(httpClient);
		}
		return responseString;
	}

	/**
	 * Each helper builds the request on the stored url and reads the body through
	 * getResponseString. The finally block in consume closes the whole client even if reading
	 * throws.
	 */
	private String getHttpGetResponse(HttpClient httpClient) throws ClientProtocolException, IOException, BaseException, BusinessException {
		String responseString = "";
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = httpClient.execute(httpGet);
		responseString = getResponseString(response);
		httpGet.releaseConnection();
		return responseString;
	}

	/**
	 * A null entity sends a POST with no body; PATCH and PUT below behave the same way.
	 */
	private String getHttpPostResponse(HttpClient httpClient) throws ClientProtocolException, IOException, BaseException, BusinessException {

		String responseString = "";
		HttpPost httpPost = new HttpPost(url);
		if (entity != null) {
			httpPost.setEntity(entity);
		}
		HttpResponse response = httpClient.execute(httpPost);

		responseString = getResponseString(response);
		httpPost.releaseConnection();
		return responseString;
	}

	private String getHttpPatchResponse(HttpClient httpClient) throws ClientProtocolException, IOException, BaseException, BusinessException {

		String responseString = "";
		HttpPatch httpPatch = new HttpPatch(url);
		if (entity != null) {
			httpPatch.setEntity(entity);
		}
		HttpResponse response = httpClient.execute(httpPatch);

		responseString = getResponseString(response);
		httpPatch.releaseConnection();
		return responseString;
	}

	private String getHttpPutResponse(HttpClient httpClient) throws ClientProtocolException, IOException, BaseException, BusinessException {
		String responseString = "";
		HttpPut httpPut = new HttpPut(url);
		if (entity != null) {
			httpPut.setEntity(entity);
		}
		HttpResponse response = httpClient.execute(httpPut);
		responseString = getResponseString(response);
		httpPut.releaseConnection();
		return responseString;
	}

	/**
	 * Never attaches a body, even when an entity is stored.
	 */
	private String getHttpDeleteResponse(HttpClient httpClient) throws BaseException, BusinessException, ClientProtocolException, IOException {
		String responseString = "";
		HttpDelete httpDelete = new HttpDelete(url);
		HttpResponse response = httpClient.execute(httpDelete);
		responseString = getResponseString(response);
		httpDelete.releaseConnection();
		return responseString;
	}

	/**
	 * A 2xx status returns the body as a string ("" without one, as for 204). Any other status with
	 * no body throws a RuntimeException carrying the code. Any other status with a body throws the
	 * exception built from that body by processResponseEntity.
	 */
	private String getResponseString(HttpResponse response) throws BaseException, BusinessException {
		String responseString = "";
		try {
			// Integer division groups codes by class, e.g. 201/100 = 2 passes and 404/100 = 4
			// fails.
			if (response.getStatusLine().getStatusCode() / 100 != 2) {
				if (response.getEntity() == null) {
					throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
				} else {
					// processResponseEntity ends by throwing, so an error body is never returned
					// as data.
					processResponseEntity(response);
				}
			} else if (response.getEntity() != null) {
				// InputStreamReader without a charset decodes the body with the platform default
				// charset.
				responseString = IOUtils.toString(new InputStreamReader(response.getEntity().getContent()));
			}
		} catch (UnsupportedOperationException | IOException e) {
			e.printStackTrace();
			// Only read failures are wrapped here; the RuntimeException for a missing error body
			// is not caught and propagates unchanged.
			throw new AppException(e);
		}
		return responseString;
	}

	/**
	 * For GET, POST, PUT and DELETE the status is not checked, so an error reply's body comes back
	 * as the result. The typed PATCH call instead throws a WebApplicationException for a non-2xx
	 * status, as typed JAX-RS invocations do. An unhandled RestService returns null, not "".
	 */
	private String getHttpsResponse(Invocation.Builder builder) throws UnsupportedOperationException, IOException {
		String responseString = null;
		if (restService.equals(RestService.GET)) {
			responseString = builder.get().readEntity(String.class);
		} else if (restService.equals(RestService.POST)) {
			responseString = builder.post(getByteEntity()).readEntity(String.class);
		} else if (restService.equals(RestService.PUT)) {
			responseString = builder.put(getByteEntity()).readEntity(String.class);
		} else if (restService.equals(RestService.DELETE)) {
			responseString = builder.delete().readEntity(String.class);
		} else if (restService.equals(RestService.PATCH)) {
			responseString = builder.method("PATCH", getByteEntity(), String.class);
		}

		System.out.println(" getHttpsResponse() " + responseString);

		return responseString;
	}

	/**
	 * Reads the stored entity fully and sends it as XML when it starts with "<", otherwise as
	 * JSON. Any failure, including a null entity, is printed and yields null.
	 */
	private Entity<byte[]> getByteEntity() {
		byte[] buff = null;
		Entity<byte[]> byteEntity = null;
		String inputContent = null;
		try {
			buff = IOUtils.toByteArray(entity.getContent());
			// Decoding uses the platform charset only for the first-character test; the original
			// bytes are what get sent.
			inputContent = new String(buff);
			System.out.println(" - " + inputContent);
			if (inputContent.startsWith("<")) {
				byteEntity = Entity.xml(buff);
			} else {
				byteEntity = Entity.json(buff);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return byteEntity;
	}

	/**
	 * This method is used to process the Http response.If Web Service fails to process due to
	 * {@link BusinessException} then gsonObject is used to map the {@link BusinessException}
	 * 
	 * @param response
	 *            {@link HttpResponse}
	 * @throws BusinessException
	 * @throws BaseException
	 */
	private void processResponseEntity(HttpResponse response) throws BusinessException, BaseException {
		String responseString = "";
		GsonBuilder gsonBuilder = new GsonBuilder();
		try {

			responseString = IOUtils.toString(new InputStreamReader(response.getEntity().getContent()));

			// Registers the project's adapters for numbers, dates, timestamps, FormFile,
			// MessageType and AppTimestamp before the body is parsed into ApiError.
			gsonBuilder.registerTypeAdapter(int.class, new IntegerTypeAdapter()).registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
					.registerTypeAdapter(double.class, new DoubleTypeAdapter()).registerTypeAdapter(Double.class, new DoubleTypeAdapter())
					.registerTypeAdapter(long.class, new LongTypeAdapter()).registerTypeAdapter(Long.class, new LongTypeAdapter())
					.registerTypeAdapter(Float.class, new FloatTypeAdapter()).registerTypeAdapter(float.class, new FloatTypeAdapter())
					.registerTypeAdapter(FormFile.class, new FormFileInstanceCreator()).registerTypeAdapter(java.sql.Date.class, new SqlDateAdapter())
					.registerTypeAdapter(Date.class, new UtilDateAdapter()).registerTypeAdapter(Timestamp.class, new TimestampAdapter())
					.registerTypeAdapter(MessageType.class, new MessageTypeAdapter()).registerTypeAdapter(AppTimestamp.class, new AppTimestampSerializer(TimeZone.getDefault().getID()));
			gsonBuilder.setExclusionStrategies(new ExclusionStrategy[] { new GsonExclusionStrategy(Enum.class) });
			Gson gson = gsonBuilder.create();

			System.out.println(responseString);
			if (responseString != null) {

				ApiError err = gson.fromJson(responseString, ApiError.class);
				if (err == null) { // empty or blank error body
					throw new AppException(new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode()));
				}
				// BusinessException keeps the message VOs from the body. BaseException or
				// AppException, in any letter case, becomes a BaseException. Any other className,
				// or none, becomes an AppException. Both of the latter join message and
				// debugMessage with a newline, e.g. "Not found" and "id 7" give "Not found\nid 7".
				if (err.getClassName() != null && err.getClassName().equalsIgnoreCase("BusinessException")) {
					BusinessException ex = new BusinessException();
					ex.setMessageVO(err.getMessageVO());
					ex.setMessageVOList(err.getMessageVOList());
					throw ex;
				} else if (err.getClassName() != null && (err.getClassName().equalsIgnoreCase("BaseException") || err.getClassName().equalsIgnoreCase("AppException"))) {
					throw new BaseException(err.getMessage() + "\n" + err.getDebugMessage());
				} else {
					throw new AppException(new RuntimeException(err.getMessage() + "\n" + err.getDebugMessage()));
				}
			}
		} catch (JsonSyntaxException | UnsupportedOperationException | IOException e) {
			e.printStackTrace();
			throw new AppException(e);
		}

	}

}
