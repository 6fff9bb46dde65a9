package com.evravan.appplatform.rest;

import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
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

/**
 * This class used to supports both httpsservice and httpservice. RestUrl parameter
 * needs to completed with http/https.
 * 
 */

public final class RestConsumer {

	/**
	 * Keeps url and entity in fields between calls, so one instance must not serve concurrent
	 * calls.
	 */
	private String url;

	private RestService restService;

	/**
	 * Set only by the two-argument consume. It stays set for later calls on the same instance.
	 */
	private HttpEntity entity;

	public RestConsumer(final RestService restService) {
		this.restService = restService;
	}

	/**
	 * This method used to call an external web service with request body. In
	 * this case it either support https or http request.
	 * 
	 * @param url
	 * @param entity
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 * @throws KeyStoreException
	 * @throws CertificateException
	 */
	public String consume(final String url, final HttpEntity entity)
			throws ClientProtocolException, IOException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, CertificateException {
		this.entity = entity;
		return consume(url);
	}

	/**
	 * This method used to call an external web service. In this case it either
	 * support https or http request.
	 * 
	 * @param url
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 * @throws KeyStoreException
	 * @throws CertificateException
	 */
	public String consume(final String url) throws ClientProtocolException,
			IOException, KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, CertificateException {
		this.url = url;
		CloseableHttpClient httpClient = null;
		Client client = null;
		String responseString = "";
		Invocation.Builder builder = null;
		// The test is case-sensitive, and every URL not starting with http: takes the Jersey path,
		// https: included.
		if (url.startsWith("http:")) {
			httpClient = HttpClientBuilder.create().build();
			// Each call has its own client, closed with its connections when the call is done.
			try {
				responseString = getResponse(httpClient);
			} finally {
				httpClient.close();
			}
		} else {
			// Server certificates are checked by SecureTrustManager, which defers to the
			// platform's trusted certificates.
			SecureTrustManager secureTrustManager = new SecureTrustManager();
			SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, new TrustManager[] { secureTrustManager }, null);
			client = ClientBuilder.newBuilder().sslContext(sslContext)
					.hostnameVerifier(new HostnameVerifier() {
						@Override
						public boolean verify(final String hostname,
								final SSLSession session) {
							// Host names are checked with the JDK's default hostname verifier.
							return HttpsURLConnection.getDefaultHostnameVerifier()
									.verify(hostname, session);
						}
					}).build();
			// Lets Jersey's HttpURLConnection connector send PATCH, which HttpURLConnection does
			// not accept on its own.
			builder = client
					.target(url)
					.request()
					.property(
							"jersey.config.client.httpUrlConnection.setMethodWorkaround",
							true);
			try {
				responseString = getHttpsResponse(builder);
			} finally {
				client.close();
			}
		}
		return responseString;
	}

	/**
	 * This method used to calling an external url/web service.
	 * 
	 * @param httpClient
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private String getResponse(final HttpClient httpClient)
			throws ClientProtocolException, IOException {
		String responseString = "";
		// A null restService throws here.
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
	 * This method used to calling http get service.
	 * 
	 * @param httpClient
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private String getHttpGetResponse(final HttpClient httpClient)
			throws ClientProtocolException, IOException {
		String responseString = "";
		// No body is sent, even if an entity was set.
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = httpClient.execute(httpGet);
		responseString = getResponseString(response);
		// Released only after the body has been read into a string.
		httpGet.releaseConnection();
		return responseString;
	}

	/**
	 * This method used to calling http post service.
	 * 
	 * @param httpClient
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private String getHttpPostResponse(final HttpClient httpClient)
			throws ClientProtocolException, IOException {
		String responseString = "";
		HttpPost httpPost = new HttpPost(url);
		// Without an entity, the request goes out with no body.
		if (entity != null) {
			httpPost.setEntity(entity);
		}
		HttpResponse response = httpClient.execute(httpPost);
		responseString = getResponseString(response);
		httpPost.releaseConnection();
		return responseString;
	}

	/**
	 * This method used to calling http patch service.
	 * 
	 * @param httpClient
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private String getHttpPatchResponse(final HttpClient httpClient)
			throws ClientProtocolException, IOException {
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

	/**
	 * This method used to calling http put service.
	 * 
	 * @param httpClient
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private String getHttpPutResponse(final HttpClient httpClient)
			throws ClientProtocolException, IOException {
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
	 * This method used to calling http delete service.
	 * 
	 * @param httpClient
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private String getHttpDeleteResponse(final HttpClient httpClient)
			throws ClientProtocolException, IOException {
		String responseString = "";
		HttpDelete httpDelete = new HttpDelete(url);
		HttpResponse response = httpClient.execute(httpDelete);
		responseString = getResponseString(response);
		httpDelete.releaseConnection();
		return responseString;
	}

	/**
	 * This method used to get service response string.
	 * 
	 * @param response
	 * @return
	 * @throws UnsupportedOperationException
	 * @throws IOException
	 */
	private String getResponseString(final HttpResponse response)
			throws UnsupportedOperationException, IOException {
		String responseString = "";
		// Any 2xx code counts as success, 201 and 204 included; any other code throws.
		if (response.getStatusLine().getStatusCode() / 100 != 2) {
			throw new RuntimeException("Failed : HTTP error code : "
					+ response.getStatusLine().getStatusCode());
		}
		// The body is decoded with the platform default charset. A 204 has none and gives "".
		if (response.getEntity() != null) {
			responseString = IOUtils.toString(new InputStreamReader(response
					.getEntity().getContent()));
		}
		return responseString;
	}

	/**
	 * This method used to get service response string.
	 * 
	 * @param builder
	 * @return
	 * @throws UnsupportedOperationException
	 * @throws IOException
	 */
	private String getHttpsResponse(final Invocation.Builder builder)
			throws UnsupportedOperationException, IOException {
		// Unlike the plain HTTP path, the status code is not checked here. The body is read
		// whatever the status.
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
			responseString = builder.method("PATCH", getByteEntity(),
					String.class);
		}
		System.out.println(" getHttpsResponse() " + responseString);
		return responseString;
	}

	/**
	 * This method used to converting http entity to byte Entity.
	 * 
	 * @return
	 */
	private Entity<byte[]> getByteEntity() {
		// Reads the entity stream to the end. A leading '<' selects XML and anything else JSON.
		// With no entity, or on a read failure, the error is printed and null is returned.
		byte[] buff = null;
		Entity<byte[]> byteEntity = null;
		String inputContent = null;
		try {
			buff = IOUtils.toByteArray(entity.getContent());
			// Decoded with the platform default charset, only to pick the media type.
			inputContent = new String(buff);
			System.out.println(" - " + inputContent);
			if (inputContent.startsWith("<")) {
				byteEntity = Entity.xml(buff);
			} else {
				byteEntity = Entity.json(buff);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return byteEntity;
	}
}
