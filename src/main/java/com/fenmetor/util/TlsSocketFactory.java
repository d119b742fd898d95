/*
 * Apache HttpClient socket factory whose TLS sockets come from its own SSLContext, set up with a
 * SystemTrustManager so that server certificates are checked against the platform's trusted roots.
 * Both createSocket overrides go through that context's socket factory rather than the parent's.
 */
package com.fenmetor.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // The parent constructor still receives truststore, but sockets made by the overrides
        // below come from sslContext.
        super(truststore);

        X509TrustManager trustManager = new SystemTrustManager(this);

        // Null key managers mean no client certificate is presented; a null random source means
        // the default one is used.
        sslContext.init(null, new TrustManager[] { trustManager }, null);
    }

    @Override
    public Socket createSocket(Socket socket,
            String host,
            int port,
            boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS for host and port; with autoClose true, closing
        // the TLS socket also closes the wrapped one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected TLS socket that the caller connects.
        return sslContext.getSocketFactory().createSocket();
    }
}
