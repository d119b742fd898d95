/*
 * Hands X.509 certificate checks to the platform's default trust manager, the one the default
 * TrustManagerFactory builds from the system key store. The constructor keeps the first
 * X509TrustManager the factory offers. If there is none, both checks throw CertificateException
 * and the accepted issuer list is empty.
 */
package com.fenmetor.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认的证书校验
 */
class SystemTrustManager implements X509TrustManager {
	final TlsSocketFactory factory;
	private final X509TrustManager systemTrustManager;

	SystemTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the system's default trusted certificates.
		trustManagerFactory.init((KeyStore) null);
		X509TrustManager found = null;
		// Stops at the first X509TrustManager; if none is found, systemTrustManager stays null and
		// every chain is rejected below.
		for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		systemTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (systemTrustManager == null) {
			throw new CertificateException("no system trust manager");
		}
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (systemTrustManager == null) {
			throw new CertificateException("no system trust manager");
		}
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns an empty array rather than null when there is no delegate.
		return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
	}
}
