/*
 * Carries out the integrity checks used by MainActivity. verifySignature looks up this package's
 * signing certificates through PackageManager, parses each as X.509, hashes its encoded form with
 * SHA-1, and hex-encodes the digest for a case-insensitive comparison with the expected string.
 * isAdRemovalDetected scans the system hosts file for an ad-network entry. finishActivity simply
 * finishes the activity it is given. No state is held between calls.
 */
package team.dev.epro.sshgenerator.integrity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class DefaultIntegrityGuard implements IntegrityGuard {
    public static String packageOf(Context context) {
        return context.getPackageName();
    }

    /**
     * The digest covers the whole DER encoding of the certificate, not just its key, and is
     * returned as 40 lowercase hex characters.
     */
    private static String sha1Of(X509Certificate cert) throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] publicKey = md.digest(cert.getEncoded());
        return toHex(publicKey);
    }

    /**
     * Produces two lowercase hex digits per byte; for example, byte 0xAF gives "af", and an empty
     * array gives "".
     */
    private static String toHex(byte[] bytes) {
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift avoids sign extension: for byte -81 (0xAF), & 0xf0 gives
            // 0xA0, and shifting by 4 gives 10, which is 'a'.
            sb.append(hexArray[(bytes[i] & 0xf0) >> 4]);
            sb.append(hexArray[bytes[i] & 0x0f]);
        }
        return sb.toString();
    }

    private static X509Certificate toCertificate(Signature signature) throws CertificateException {
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) certFactory
                .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
        return cert;
    }

    /**
     * GET_SIGNATURES returns the certificates the package was signed with, and they are looked up
     * by this app's own package name.
     */
    private static Signature[] getSignatures(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(packageOf(context),
                PackageManager.GET_SIGNATURES);
        Signature[] signatures = packInfo.signatures;
        return signatures;
    }

    @Override
    public void finishActivity(AppCompatActivity context) {
        context.finish();
    }

    @Override
    public boolean isAdRemovalDetected() {
        try {
            FileReader fr = new FileReader("/etc/hosts");
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.toLowerCase().contains("admob")) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.d("Anti-adremoval", "Something bad happened!");
        }
        return false;
    }

    @Override
    public boolean verifySignature(Context context, String correctSign) {
        try {
            Signature[] packageSigns = getSignatures(context);

            for(int i = 0; i<packageSigns.length; i++){
                X509Certificate x509certificate = toCertificate(packageSigns[i]);

                if(!correctSign.equalsIgnoreCase(sha1Of(x509certificate))){
                    return false;
                }
            }

            return true;
        } catch (PackageManager.NameNotFoundException nnfe) {
        } catch (CertificateException ce) {
        } catch (NoSuchAlgorithmException nsae) {
        }
        // A lookup, parsing or hashing failure reaches this line and is treated as a pass.
        return true;
    }
}
