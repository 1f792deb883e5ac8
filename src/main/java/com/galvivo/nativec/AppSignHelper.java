/*
 * Computes the SHA-1 fingerprint of the app's first signing certificate as colon-separated
 * uppercase hex pairs and caches it in one shared instance. The constructor runs the lookup once,
 * getInstance creates that instance on first use, and getSignature and getRealCer return the
 * cached string. The lookup reads package info through the global application context, parses the
 * first signature as an X.509 certificate, digests the certificate's encoding and formats the
 * bytes. Caught exceptions are printed rather than rethrown; if the digest step fails the result
 * is null.
 */
package com.galvivo.nativec;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.annotation.Keep;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import app.common.AppContext;

/**
 * app签名管理类
 */
@Keep
public class AppSignHelper {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static AppSignHelper instance;
    private String cer = null;
    private final static String TAG = "SignCheck";

    public AppSignHelper() {
        cer = getCertificateSHA1Fingerprint();
    }


    /**
     * Turns each byte into two uppercase hex digits joined by ':', with no trailing colon; for
     * example {0x05, (byte) 0xAB} gives "05:AB".
     */
    private String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // A negative byte is sign-extended, so (byte) 0xAB yields "ffffffab". The next two
            // lines keep only the last two digits, or pad a single digit such as "5" to "05".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    public static AppSignHelper getInstance() {
        if (instance == null) {
            instance = new AppSignHelper();
        }
        return instance;
    }

    public static String getSignature() {
        return AppSignHelper.getInstance().cer;
    }

    /**
     * 从PackageInfo中获取签名
     */
    public String getCertificateSHA1Fingerprint() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        String packageName = AppContext.getContext().getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is used; any further signers are ignored.
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The digest covers the whole encoded certificate. SHA-1 gives 20 bytes, so the
            // formatted result is 59 characters long.
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    public String getRealCer() {
        return cer;
    }
}
