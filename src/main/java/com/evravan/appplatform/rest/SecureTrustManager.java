/*
 * Checks server certificates for RestConsumer's HTTPS calls. The first certificate must be within
 * its validity dates. Then the whole chain goes to the platform's default X509 trust manager,
 * which is built anew for each check.
 */
package com.evravan.appplatform.rest;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SecureTrustManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(final X509Certificate[] chain,
			final String authType) throws CertificateException {
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain,
			final String authType) throws CertificateException {
		// Confirm that certificate is not expired
		chain[0].checkValidity();
		chain[0].getIssuerUniqueID();
		chain[0].getSubjectDN();
		// Verify the chain against the platform's trusted certificates
		defaultTrustManager().checkServerTrusted(chain, authType);
	}

	/**
	 * Returns the platform's default X509 trust manager.
	 * 
	 * @return
	 * @throws CertificateException
	 */
	private static X509TrustManager defaultTrustManager()
			throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);
			// The first X509 manager offered is used. If there is none, the exception below fails
			// the handshake.
			for (TrustManager trustManager : factory.getTrustManagers()) {
				if (trustManager instanceof X509TrustManager) {
					return (X509TrustManager) trustManager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Wrapping keeps the declared CertificateException, so callers see a certificate
			// failure.
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager available");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
