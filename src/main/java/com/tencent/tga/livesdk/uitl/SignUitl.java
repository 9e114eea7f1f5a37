/*
 * Computes the SHA-1 fingerprint of an APK's signing certificate by driving the hidden
 * android.content.pm.PackageParser through reflection. A parser is built and the archive is parsed
 * into a package object. collectCertificates then fills that object's mSignatures field, and the
 * first Signature is decoded as an X.509 certificate. The certificate's encoding is hashed and
 * printed as colon-separated uppercase hex. One entry point uses fixed method signatures; the
 * other picks constructor and parsePackage overload by SDK level; parseSignature only logs
 * certificate details.
 */
package com.tencent.tga.livesdk.uitl;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tencent.tga.liveplugin.base.util.AppLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Signature验证工具
 */
public class SignUitl {

    /**
     * 通过反射解析未安装apk，返回其第一个签名的SHA1指纹，失败返回null
     */
    public static String showUninstallAPKSignatures(String apkpath){
        // Starts null and is reset to null in the catch, so a missing class or method, a parse
        // error, or an empty signature array at ss[0] all yield null.
        String APK_CERTIFICATE = null;
        try {
            Class PackageParser = Class.forName("android.content.pm.PackageParser");
            Object pkgParser = PackageParser.getConstructor(new Class[]{String.class}).newInstance(apkpath);
            AppLog.e(SignUitl.class.getSimpleName(),"pkgParser:" + pkgParser.toString());
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            final File apkFile = new File(apkpath);
            // Uses the four-argument parsePackage overload, passing the path again as the String
            // argument, default display metrics and flag 64 as-is; where that overload is absent
            // getDeclaredMethod throws and the method returns null.
            Object pkg = PackageParser.getDeclaredMethod("parsePackage", new Class[]{File.class, String.class, DisplayMetrics.class, Integer.TYPE}).invoke(pkgParser, apkFile, apkpath, metrics, 64);
            // Must run after parsePackage, because it fills mSignatures on the parsed package
            // object that is read next.
            PackageParser.getDeclaredMethod("collectCertificates", new Class[]{pkg.getClass(), Integer.TYPE}).invoke(pkgParser, pkg, 64);
            Field mSignatures = pkg.getClass().getDeclaredField("mSignatures");
            Signature[] ss = (Signature[]) mSignatures.get(pkg);
            APK_CERTIFICATE = getCertificateSHA1Fingerprint(ss[0]);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            APK_CERTIFICATE = null;
        }
        return APK_CERTIFICATE;
    }

    /**
     * 解析签名拿到公钥
     */
    public static void parseSignature(byte[] sigBytes) {
        try {
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(sigBytes));
            // The certificate values are only logged and nothing is returned; only
            // CertificateException is caught, so other runtime errors reach the caller.
            String pubKey = cert.getPublicKey().toString();
            String signNumber = cert.getSerialNumber().toString();


            AppLog.e(SignUitl.class.getSimpleName(), "pubKey:" + cert.getPublicKey().getFormat());
            AppLog.e(SignUitl.class.getSimpleName(),"signName:" + cert.getSigAlgName());
            AppLog.e(SignUitl.class.getSimpleName(), "pubKey:" + pubKey);
            AppLog.e(SignUitl.class.getSimpleName(), "signNumber:" + signNumber );
            AppLog.e(SignUitl.class.getSimpleName(), "subjectDN:" + cert.getSubjectDN().toString());
        } catch (CertificateException e) {
            AppLog.e(SignUitl.class.getSimpleName(), e.getMessage());
        }
    }

    public static String getApkSignatureMD5(Context context, String apkPath) {
        // Stays the empty string when any step throws, since the catch below discards the
        // exception.
        String sha = "";
        Class pkgParserCls;
        Class packageParser_PackageCls;
        try {
            pkgParserCls = Class.forName("android.content.pm.PackageParser");
            Object pkgParser = getParserObject(pkgParserCls);

            Object pkg = getPackage(context, pkgParserCls, pkgParser, apkPath);

            packageParser_PackageCls = Class.forName("android.content.pm.PackageParser$Package");
            // getMethod and getField see only public members, unlike the getDeclared variants used
            // in showUninstallAPKSignatures.
            Method collectCertificatesMtd = pkgParserCls.getMethod("collectCertificates",
                    new Class[] { packageParser_PackageCls, Integer.TYPE });
            collectCertificatesMtd.invoke(pkgParser, new Object[] { pkg, Integer.valueOf(64) });

            Field mSignatures = pkg.getClass().getField("mSignatures");

            Signature[] ss = (Signature[]) mSignatures.get(pkg);

            Signature signature = null;
            if (ss.length > 0) {
                signature = ss[0];
            }
            sha = getCertificateSHA1Fingerprint(signature);
        } catch (Exception e) {
        }
        return sha;
    }

    private static Object getParserObject(Class pkgParserCls) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        Object pkgParser;
        // API 21 and later use the no-argument constructor, while older levels need the
        // constructor taking a String.
        if (Build.VERSION.SDK_INT >= 21) {
            pkgParser = pkgParserCls.getConstructor(new Class[0]).newInstance(new Object[0]);
        } else {
            pkgParser = pkgParserCls.getConstructor(new Class[]{String.class}).newInstance(new Object[]{""});
        }
        return pkgParser;
    }

    private static Object getPackage(Context context, Class pkgParserCls, Object oPkgParser, String apkPath) throws Exception {
        Object pkg;
        // The context is read only on the pre-21 branch, for its display metrics; both branches
        // pass flag 4 as-is.
        if (Build.VERSION.SDK_INT >= 21) {
            Method mtd_parsePackage = pkgParserCls.getMethod("parsePackage", new Class[]{File.class, Integer.TYPE});

            int flags = 4;
            pkg = mtd_parsePackage.invoke(oPkgParser, new Object[]{new File(apkPath), Integer.valueOf(flags)});
        } else {

            Method mtd_parsePackage = pkgParserCls.getMethod("parsePackage", new Class[]{File.class, String.class, DisplayMetrics.class, Integer.TYPE});

            int flags = 4;
            pkg = mtd_parsePackage.invoke(oPkgParser, new Object[]{new File(apkPath), null, context.getResources().getDisplayMetrics(), Integer.valueOf(flags)});
        }
        return pkg;
    }

    public static String getCertificateSHA1Fingerprint(Signature sig) {
        String res = null;
        // sig must be non-null, because this call sits outside any try and a null would throw
        // NullPointerException to the caller.
        byte[] cert = sig.toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // If getting the factory or decoding the certificate failed, c stays null and the method
        // returns null.
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (c != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                // The digest covers the certificate's full encoded form as returned by getEncoded.
                byte[] publicKey = md.digest(c.getEncoded());
                res = byte2HexFormatted(publicKey);
            } catch (NoSuchAlgorithmException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (CertificateEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return res;
    }

    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // toHexString sign-extends negative bytes, so (byte)0xFF gives "ffffffff" and only its
            // last two characters are kept, while 0x0A gives "a", padded to "0a"; for the array
            // {0x0A, 0xFF} the result is "0A:FF", and an empty array gives an empty string.
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1)
                h = "0" + h;
            if (l > 2)
                h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1))
                str.append(':');
        }
        return str.toString();
    }
}
