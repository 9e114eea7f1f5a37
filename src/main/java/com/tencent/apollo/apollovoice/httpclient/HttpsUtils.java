/*
 * Builds TLS settings for HTTPS connections: an SSLSocketFactory whose trust manager hands the
 * server chain to the platform's default X509 trust manager, and a hostname verifier with a
 * fallback. The verifier first asks the platform default verifier, and only if that rejects does
 * it accept hosts containing one of two fixed substrings whose leaf certificate key matches one of
 * two embedded keys. hasPinnedKey reads those keys from MyX509TrustManager's static fields, so the
 * same key strings drive both paths.
 */
package com.tencent.apollo.apollovoice.httpclient;

import android.util.Base64;
import android.util.Log;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
    private static String LOGTAG = "GCloudVoice";

    /**
     * Returns null when the TLS context cannot be created or initialised, because both exceptions
     * are only printed, so callers must handle null. Passing null key managers and a null
     * SecureRandom lets init use its defaults.
     */
    public static SSLSocketFactory getTrustAllSsl() {
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new MyX509TrustManager()}, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sc != null ? sc.getSocketFactory() : null;
    }

    public static HostnameVerifier getHostNameVerify() {
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The default verifier runs first, so the substring and key fallback below is
                // reached only for hosts it rejects.
                if (HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
                    return true;
                }

                // contains matches either substring anywhere in the hostname, and the && means a
                // matching name still fails unless the leaf key is one of the two stored keys.
                return (hostname.contains("qq.com") || hostname.contains("183.3")) && hasPinnedKey(session);
            }
        };

        return hostnameVerifier;
    }

    /**
     * Checks only certs[0], the peer's own certificate. An unverified peer, or an empty or null
     * chain, gives false.
     */
    private static boolean hasPinnedKey(SSLSession session) {
        try {
            Certificate[] certs = session.getPeerCertificates();
            if (certs == null || certs.length == 0) {
                return false;
            }
            // NO_WRAP keeps line breaks out of the output so it can equal a stored key once that
            // key's "\n" separators are removed.
            String key = Base64.encodeToString(certs[0].getPublicKey().getEncoded(), Base64.NO_WRAP);
            return key.equals(MyX509TrustManager.cdnPubkey.replace("\n", ""))
                    || key.equals(MyX509TrustManager.wxPubkey.replace("\n", ""));
        } catch (SSLPeerUnverifiedException e) {
            return false;
        }
    }

    public static class MyX509TrustManager  implements X509TrustManager {
        /**
         * Base64 text of an encoded public key split with "\n" separators; hasPinnedKey strips
         * them before comparing.
         */
        private static String cdnPubkey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2g7mmY3Oo+NPin778YuD\n" +
                "JWvqSB/xKrC5lREEvfBj0eJnZs8c3c8bSCvujYmOmq8pgGWr6cctEsurHExwB6E9\n" +
                "CjDNFY1P+N3UjFAVHO9Q7sQu9/zpUvKRfeBt1TUwjl5Dc/JB6dVq47KJOlY5OG8G\n" +
                "PIhpWypNxadUuGyJzJv5PMrl/Yn1EjySeJbW3HRuk0Rh0Y3HRrJ1DoboGYrVbWzV\n" +
                "eBaVounICjjr8iQTT3NUkxOFOhu8HjS1iwWMuXeLsdsfIJGrCVNukM57N3S5cEeR\n" +
                "IlFjFnmusa5BJgjIGSvRRqpI1mQq14M0/ywqwWwZQ0oHhefTfPYhaO/q8lKff5OQ\n" +
                "zwIDAQAB";

        private static String wxPubkey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4jvhEXLeqKTTo1eqUKKP\n" +
                "C3eQyaKl7hLOllsBCSDMAZOnTjC3U/dDxGkAV53ijSLdhwZAAIEJzs4bg7/fzTtx\n" +
                "RuLWZscFs3YnFo97nh6Vfe63SKMI2tavegw5BmV/Sl0fvBf4q77uKNd0f3p4mVmF\n" +
                "aG5cIzJLv07A6Fpt43C/dxC//AH2hdmoRBBYMql1GNXRor5H4idq9Joz+EkIYIvU\n" +
                "X7Q6hL+hqkpMfT7PT19sdl6gSzeRntwi5m3OFBqOasv+zbMUZBfHWymeMr/y7vrT\n" +
                "C0LUq7dBMtoM1O/4gdW7jVg/tRvoSSiicNoxBN33shbyTApOB6jtSj1etX+jkMOv\n" +
                "JwIDAQAB";

        /**
         * Accepts any client chain without checks.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] X509Certificates, String s) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] ax509certificates, String authType) throws CertificateException {
            // These three checks only write to the log and execution continues past them.
            if (ax509certificates == null) {
                Log.d(LOGTAG, "ax509certificates is null.");
            }
            if (ax509certificates.length <= 0) {
                Log.d(LOGTAG, "ax509certificates' length is invalid.");
            }
            if (authType == null || !authType.equalsIgnoreCase("RSA")) {
                Log.d(LOGTAG, "authType is invalid.");
            }

            RSAPublicKey serverpubKey = (RSAPublicKey) ax509certificates[0].getPublicKey();
            String pubkey = serverpubKey.getEncoded().toString();

            if (pubkey.equalsIgnoreCase(cdnPubkey)) {

            }
            else if (pubkey.equalsIgnoreCase(wxPubkey)) {

            }

            // Validate the chain against the system's trusted CAs.
            try {
                // Initialising with a null KeyStore makes the factory use the system's default
                // trusted CAs.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // The first X509TrustManager found decides: its checkServerTrusted throws
                // CertificateException on an untrusted chain, which propagates to the caller, and
                // returns normally on success.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        ((X509TrustManager) manager).checkServerTrusted(ax509certificates, authType);
                        return;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                // Wraps factory setup errors so callers only ever see CertificateException from
                // this method.
                throw new CertificateException(e);
            }
            // Reached only when the default factory offers no X509TrustManager, so the chain is
            // rejected.
            throw new CertificateException("No default X509TrustManager available.");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array means no accepted issuers are advertised.
            return new X509Certificate[0];
        }
    }
}
