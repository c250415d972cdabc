/*
 * Activates a soft token from a downloaded package and later turns the stored token into one-time
 * passwords. decoding unpacks the archive under FileUtils.SDPATH and has getToken activate the
 * virtual card in it. It then writes the token and card attributes as one row of the token table,
 * copies the certificate (storagecert) and public key (copyFile) out of the unpacked folder, and
 * hands that folder to ClearDataUtil.cleanFilesByPath. generateOTP and generateOTPByChallenge read
 * the current row back through SQLCipherDao, rebuild a TokenBean and pass its JSON to the SDK,
 * while storagecert and readCert use isChildOf to keep certificate paths under SDPATH.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.galtenex.library.FileBean;
import com.galtenex.library.TokenBean;
import com.galtenex.library.YESsafeTokenSDK;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import flexjson.JSONSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

public class DecodingUtil {
    /**
     * These are column names, map keys and path pieces, and several share a value:
     * reservedFieldKey and reservedFieldNullKey both name the reserved_field column, and
     * excludeClassPattern equals excludeClassPatternAttr.
     */
    public static final String cnLowerKey = "cn";
    public static final String offsetKey = "offset";
    public static final String notAfterKey = "notafter";
    public static final String accessRealDirSep = "/";
    public static final String commaSep = ",";
    public static final String excludeClassPattern = "*.class";
    public static final String seedKey = "seed";
    public static final String ocraSuiteKey = "ocrasuite";
    public static final String oKey = "o";
    public static final String ocraSeedKey = "ocraseed";
    public static final String sdDirSep = "/";
    public static final String zipDirSep = "/";
    public static final String logTagName = "DecodingUtil";
    public static final String tokenTableName = "tb_accessreal_token";
    public static final String x509Type = "X.509";
    public static final String certDirSep = "/";
    public static final String companyKey = "company";
    public static final String pubKeyIdPrefKey = "pubKeyId";
    public static final String virtualCardPath = "/VirtualCard.dat";
    public static final String certKey = "cert";
    public static final String TAG = null;
    public static final String expiredTimeKey = "expiredtime";
    public static final String publicKeyDirSep = "/";
    public static final String tokenBeanLogPrefix = "tokenBean String-->[";
    public static final String reservedFieldNullKey = "reserved_field";
    public static final String timeIntervalKey = "x";
    public static final String ouUpperKey = "OU";
    public static final String counterKey = "counter";
    public static final int algorithmType = 0;
    public static final String publicKeyKey = "publickey";
    public static final String excludeClassPatternAttr = "*.class";
    public static final String publicKeySep = "/";
    public static final String userIdKey = "user_id";
    public static final String timeKey = "time";
    public static final String reservedFieldKey = "reserved_field";
    public static final String accessRealTrailSep = "/";
    public static final String appNameKey = "appname";
    public static final String cardDirSep = "/";
    public static final String closeBracket = "]";
    public static final String passwordLengthKey = "password_length";
    public static final String cnUpperKey = "CN";
    public static final String emptyString = "";
    public static final int keyIter = 0;
    public static final String issuerKey = "issuer";
    public static final String certFileDirSep = "/";
    public static final String pkIdKey = "pk_id";
    public static final String snKey = "sn";
    public static final String ouLowerKey = "ou";
    public static final String ocraSnKey = "ocrasn";
    public static final String zipNameSep = "/";
    public static final String userIdAttrKey = "userid";
    public static final String tokenTypeKey = "token_type";
    public static final String endKey = "end";
    public static final String oUpperKey = "O";
    public static final String pkIdAttrKey = "pk_id";
    public static final String emptyString2 = "";
    public static final String publicKeyPathSep = "/";

    static {
        // Registers this class with the string decoder
        StringDecoder.register(DecodingUtil.class, 3);
    }

    /**
     * Returns true only if the insert gives a positive id, the card carries a non-blank cert
     * attribute and storagecert returns normally. A failure in unPackageToken propagates because
     * it sits outside the try. getToken returning null makes the next call throw into the catch,
     * so a bad activation code yields false rather than an exception. udid is passed to getToken
     * as its pin.
     */
    public static boolean decoding(String activationCode, String udid, Context context) throws Exception {
        boolean flag = false;
        // Unpacks SDPATH/ACCESSREAL/ZIP_NAME into SDPATH/ACCESSREAL/. This must come first,
        // because the card, certificate and public key below are all read from that folder.
        YESsafeTokenSDK.unPackageToken(String.valueOf(FileUtils.SDPATH) + zipDirSep + HttpUtil.ACCESSREAL + zipNameSep + HttpUtil.ZIP_NAME, String.valueOf(FileUtils.SDPATH) + accessRealDirSep + HttpUtil.ACCESSREAL + accessRealTrailSep);
        try {
            FileBean fileBean = getToken(String.valueOf(FileUtils.SDPATH) + cardDirSep + HttpUtil.ACCESSREAL + virtualCardPath, activationCode, udid);
            String style = fileBean.getStyleJSONString();
            String jsonData = fileBean.getTokenJSONString();
            Map<String, String> attributeMap = fileBean.getCustomAttributes();
            // Concatenation turns a missing pk_id attribute into the text "null", which is then
            // stored in the row and saved to preferences.
            String pk_id = attributeMap.get(pkIdAttrKey) + emptyString;
            TokenBean tokenBean = YESsafeTokenSDK.parseTokenFromJSON(jsonData);
            String sn = tokenBean.getTokenSN();
            String seed = tokenBean.getTOTPTokenSeed();
            String tokentype = tokenBean.getTokenType();
            String passwordLength = tokenBean.getOTPLength();
            String counter = tokenBean.getCounter();
            String time = tokenBean.getServerTime();
            String offset = tokenBean.getTimeDrift();
            String x = tokenBean.getTimeInterval();
            String ocrasuite = tokenBean.getOCRATokenSuite();
            String ocrasn = tokenBean.getOCRATokenSN();
            String ocraseed = tokenBean.getOCRATokenSeed();
            // The card's end, userid and cert attributes fill the expiry, user id and
            // reserved_field columns; cert is also the file name that storagecert copies.
            String expiredtime = fileBean.getCustomAttributes().get(endKey);
            String userid = fileBean.getCustomAttributes().get(userIdAttrKey);
            String cert = fileBean.getCustomAttributes().get(certKey);
            // Only the serial number is logged; the token holds the seeds
            Log.d(logTagName, String.valueOf(tokenBeanLogPrefix) + sn + closeBracket);
            // The appname column receives the whole custom-attribute map as JSON, and excluding
            // "*.class" stops flexjson from adding class-name entries.
            String appname = new JSONSerializer().exclude(excludeClassPatternAttr).deepSerialize(fileBean.getCustomAttributes());
            SQLCipherHelper dao = SQLCipherHelper.getInstance();
            ContentValues values = new ContentValues();
            values.put(appNameKey, appname);
            values.put(companyKey, style);
            values.put(snKey, sn);
            values.put(seedKey, seed);
            values.put(tokenTypeKey, tokentype);
            values.put(passwordLengthKey, passwordLength);
            values.put(counterKey, counter);
            values.put(timeKey, time);
            values.put(offsetKey, offset);
            values.put(timeIntervalKey, x);
            values.put(ocraSuiteKey, ocrasuite);
            values.put(ocraSnKey, ocrasn);
            values.put(ocraSeedKey, ocraseed);
            values.put(expiredTimeKey, expiredtime);
            // Both branches write the same reserved_field column because the two keys are equal; a
            // missing cert is stored as SQL NULL.
            if (cert == null) {
                values.putNull(reservedFieldNullKey);
            } else {
                values.put(reservedFieldKey, cert);
            }
            values.put(userIdKey, userid);
            values.put(pkIdKey, pk_id);
            long l = dao.insert(tokenTableName, values);
            // The certificate is copied only after a positive insert id and only for a cert with
            // visible characters. For example, a cert of "  " trims away entirely, so nothing is
            // copied and false is returned.
            if (l > 0 && cert != null && !emptyString2.equals(cert.trim())) {
                storagecert(sn, cert);
                flag = true;
            }
            // This runs whatever the insert result, so a failed insert still overwrites the saved
            // pubKeyId.
            PreferenceHelper.getInstance(context).setDataSave(pubKeyIdPrefKey, pk_id);
            // Copies the public key from the unpacked folder to SDPATH/PUBLIC_KEY_PATH. Like the
            // certificate copy, it comes before the folder is passed to cleanFilesByPath.
            copyFile(String.valueOf(FileUtils.SDPATH) + sdDirSep + HttpUtil.ACCESSREAL + publicKeySep + HttpUtil.PUBLIC_KEY, String.valueOf(FileUtils.SDPATH) + publicKeyPathSep + HttpUtil.PUBLIC_KEY_PATH + publicKeyDirSep + HttpUtil.PUBLIC_KEY);
            ClearDataUtil.cleanFilesByPath(CustomersApplication.mContext, HttpUtil.ACCESSREAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Reads the file at path and passes its bytes, activationCode and pin to
     * YESsafeTokenSDK.activateToken. Read or activation failures are printed and null is returned.
     * Only an IOException from closing the stream reaches the caller.
     */
    public static FileBean getToken(String path, String activationCode, String pin) throws Exception {
        FileInputStream fis = null;
        FileBean fileBean = null;
        try {
            fis = new FileInputStream(path);
            byte[] content = new byte[fis.available()];
            fis.read(content);
            fileBean = YESsafeTokenSDK.activateToken(content, activationCode, pin);
            Log.d(StringDecoder.decode(279), fileBean.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return fileBean;
    }

    /**
     * Copies the file named filelName from the unpacked ACCESSREAL folder to SDPATH/sn/filelName.
     * Both names are checked first: an sn such as "../x" resolves outside SDPATH, so IOException
     * is thrown before any folder is made. Copy errors are printed rather than thrown, so a normal
     * return does not prove the file arrived.
     */
    public static void storagecert(String sn, String filelName) throws Exception {
        Log.d(StringDecoder.decode(280), String.valueOf(StringDecoder.decode(281)) + sn + StringDecoder.decode(282) + filelName + StringDecoder.decode(283));
        String snDir = String.valueOf(FileUtils.SDPATH) + certFileDirSep + sn;
        if (!isChildOf(String.valueOf(FileUtils.SDPATH), sn) || !isChildOf(snDir, filelName)) {
            throw new IOException("Certificate path is outside the storage folder");
        }
        // The serial's folder has to exist before the FileOutputStream below is opened inside it,
        // or opening fails.
        FileUtils.createSDDir(String.valueOf(sn) + StringDecoder.decode(284));
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The source lies in the unpacked folder, so this works only before decoding reaches
            // its cleanup call.
            inputStream = new FileInputStream(String.valueOf(FileUtils.SDPATH) + StringDecoder.decode(285) + HttpUtil.ACCESSREAL + StringDecoder.decode(286) + filelName);
            outputStream = new FileOutputStream(String.valueOf(FileUtils.SDPATH) + StringDecoder.decode(287) + sn + StringDecoder.decode(288) + filelName);
            FileUtils.copy(inputStream, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses SDPATH/sn/certName as X.509 and returns a map of issuer, publickey (an RSAPublicKey)
     * and notafter (a Date). It returns null if either name escapes its folder or the file is
     * absent. A certificate that fails to parse or holds a non-RSA key gives an empty map instead,
     * since all three puts follow the parse and the cast.
     */
    public static Map readCert(String sn, String certName) {
        Map cert = new HashMap();
        FileInputStream file = null;
        String certFilePath = String.valueOf(FileUtils.SDPATH) + certFileDirSep + sn + certDirSep + certName;
        if (!isChildOf(String.valueOf(FileUtils.SDPATH), sn) || !isChildOf(String.valueOf(FileUtils.SDPATH) + certFileDirSep + sn, certName)) {
            return null;
        }
        if (!new File(certFilePath).exists()) {
            return null;
        }
        try {
            CertificateFactory cf = CertificateFactory.getInstance(x509Type);
            file = new FileInputStream(certFilePath);
            X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(file);
            // The issuer DN is split on commas, and the first part in DN order that starts with
            // CN=, OU= or O= (upper or lower case) gives the name. For example, "O=Org, CN=Root"
            // yields "Org", not "Root". If no part matches, issuer maps to null.
            String[] issuerInfo = x509Cert.getIssuerDN().getName().split(commaSep);
            String issuerName = null;
            for (int i = 0; i < issuerInfo.length; i++) {
                String part = issuerInfo[i].trim();
                if (part.startsWith(cnUpperKey + "=") || part.startsWith(cnLowerKey + "=")) {
                    issuerName = part.substring(3, part.length());
                    break;
                } else if (part.startsWith(ouUpperKey + "=") || part.startsWith(ouLowerKey + "=")) {
                    issuerName = part.substring(3, part.length());
                    break;
                } else if (part.startsWith(oUpperKey + "=") || part.startsWith(oKey + "=")) {
                    issuerName = part.substring(2, part.length());
                    break;
                }
            }
            RSAPublicKey rsaPublicKey = (RSAPublicKey) x509Cert.getPublicKey();
            cert.put(issuerKey, issuerName);
            cert.put(publicKeyKey, rsaPublicKey);
            cert.put(notAfterKey, x509Cert.getNotAfter());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cert;
    }

    /**
     * Resolves name against the canonical dir and accepts it only if the canonical result lies
     * strictly below dir. A separator is appended to the prefix, so with dir "/sdcard/app",
     * "../app2/x" (giving "/sdcard/app2/x") is rejected, and "." (giving "/sdcard/app" itself)
     * also fails. A null name or a resolution error returns false.
     */
    private static boolean isChildOf(String dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(dir).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return new File(base, name).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns a bean holding only the OCRA serial. A null sn falls back to the current row's OCRA
     * serial and stays null when there is no current row.
     */
    public static TokenBean getTokenBean(String sn, String key) {
        TokenBean tokenBean = new TokenBean();
        if (sn == null) {
            TokenBto tokenBto = SQLCipherDao.getCurrentToken();
            if (tokenBto != null) {
                sn = tokenBto.getOcrasn();
            }
        }
        tokenBean.setOCRATokenSN(sn);
        return tokenBean;
    }

    /**
     * Rebuilds the OCRA part of the current token (seed, serial, suite) as JSON and asks the SDK
     * for the response to challenge. Returns null if the SDK throws.
     */
    public static String generateOTPByChallenge(String challenge) {
        String otp = null;
        TokenBto tokenBto = SQLCipherDao.getCurrentToken();
        TokenBean tokenBean = new TokenBean();
        tokenBean.setOCRATokenSeed(tokenBto.getOcraseed());
        tokenBean.setOCRATokenSN(tokenBto.getOcrasn());
        tokenBean.setOCRATokenSuite(tokenBto.getOcrasuite());
        String token = new JSONSerializer().exclude(StringDecoder.decode(278)).deepSerialize(tokenBean);
        try {
            otp = YESsafeTokenSDK.generateOTPByChallenge(token, challenge);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return otp;
    }

    /**
     * Copies the OCRA fields, plus time interval, OTP length, serial and TOTP seed, from the
     * current row into a bean, then passes its JSON to generateTOTP, which takes no challenge. The
     * stored counter, server time and drift are not copied. Returns null if the SDK throws.
     */
    public static String generateOTP() {
        String otp = null;
        TokenBto tokenBto = SQLCipherDao.getCurrentToken();
        TokenBean tokenBean = new TokenBean();
        tokenBean.setOCRATokenSeed(tokenBto.getOcraseed());
        tokenBean.setOCRATokenSN(tokenBto.getOcrasn());
        tokenBean.setOCRATokenSuite(tokenBto.getOcrasuite());
        tokenBean.setTimeInterval(tokenBto.getX());
        tokenBean.setOTPLength(tokenBto.getPasswordLength());
        tokenBean.setTokenSN(tokenBto.getSn());
        tokenBean.setTOTPTokenSeed(tokenBto.getSeed());
        String token = new JSONSerializer().exclude(StringDecoder.decode(277)).deepSerialize(tokenBean);
        try {
            otp = YESsafeTokenSDK.generateTOTP(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return otp;
    }

    /**
     * Copies oldPath to newPath in 1024-byte chunks and truncates any existing target. Returns
     * false when the source is missing or any step throws. Try-with-resources closes both streams
     * on every path.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean isok = true;
        int bytesum = 0;
        try {
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);
            if (!newfile.exists()) {
                FileUtils.createSDDir(HttpUtil.ACCESSREAL_1);
            }
            if (oldfile.exists()) {
                try (InputStream inStream = new FileInputStream(oldPath);
                        FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int byteread = inStream.read(buffer);
                        // read returns -1 at end of stream and may fill less than the buffer, so
                        // only byteread bytes are written.
                        if (byteread == -1) {
                            break;
                        }
                        bytesum += byteread;
                        fs.write(buffer, 0, byteread);
                    }
                    fs.flush();
                }
            } else {
                isok = false;
            }
        } catch (Exception e) {
            isok = false;
        }
        Log.d(StringDecoder.decode(275), String.valueOf(isok) + StringDecoder.decode(276));
        return isok;
    }

    /**
     * Digests the bytes of context in the decoded charset and appends each digest byte as
     * lowercase hex to a buffer seeded with a decoded string. Any failure, including a null
     * context, is rethrown as a RuntimeException with no message or cause.
     */
    public static String MD5Encrypt(String context) {
        try {
            MessageDigest md5 = MessageDigest.getInstance(StringDecoder.decode(271));
            md5.update(context.getBytes(StringDecoder.decode(272)));
            byte[] encryContext = md5.digest();
            StringBuffer buf = new StringBuffer(StringDecoder.decode(273));
            for (byte b : encryContext) {
                int number = b;
                // Adding 256 maps a signed byte into 0..255, so -1 becomes 255 and prints as "ff".
                // Values under 16, such as 10 printed as "a", get the padding string first because
                // toHexString gives them a single digit.
                if (number < 0) {
                    number += 256;
                }
                if (number < 16) {
                    buf.append(StringDecoder.decode(274));
                }
                buf.append(Integer.toHexString(number));
            }
            return buf.toString();
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }
}
