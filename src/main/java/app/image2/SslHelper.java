/*
 * Builds TLS pieces from the platform defaults. getTrustManagers loads the default trust store and
 * moves an X509TrustManager to index 0. createSslSocketFactory wraps the given managers in a TLS
 * SSLContext. The host-name verifier is the HttpsURLConnection default.
 */
package app.image2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS set-up of the app's OkHttp clients (HttpClient): the platform's trusted certificates and
 * its host-name check, so https servers are checked as the system checks them.
 */
public final class SslHelper {

    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private SslHelper() {
    }

    /** The platform's trust managers; the first one is an X509TrustManager. */
    public static TrustManager[] getTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default certificate store.
            factory.init((KeyStore) null);
            TrustManager[] managers = factory.getTrustManagers();
            for (int i = 0; i < managers.length; i++) {
                if (managers[i] instanceof X509TrustManager) {
                    // Swapping keeps every manager in the array, so callers can read index 0 as
                    // the X509TrustManager; for example [A, X] becomes [X, A].
                    if (i != 0) {
                        TrustManager first = managers[0];
                        managers[0] = managers[i];
                        managers[i] = first;
                    }
                    return managers;
                }
            }
            // This is reached only when no manager is X509, and set-up fails here instead of
            // returning an unusable array.
            throw new IllegalStateException("no X509TrustManager");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("no trust managers", e);
        }
    }

    public static SSLSocketFactory createSslSocketFactory(TrustManager[] trustManagers) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers send no client certificate, and a null SecureRandom lets the
            // provider choose its default.
            context.init(null, trustManagers, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("no TLS", e);
        }
    }
}
