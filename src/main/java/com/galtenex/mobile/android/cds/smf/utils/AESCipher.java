/*
 * Encrypts and decrypts strings and byte arrays with javax.crypto.Cipher, using a caller-supplied
 * key and a fixed IV. The two string methods turn their text and key into bytes using charset
 * names from StringDecoder. They call the matching byte method and Base64-encode the ciphertext on
 * the way out or Base64-decode it on the way in. Both byte methods pass the same arguments to
 * cipherOperation and differ only in the mode constant. The static block runs
 * StringDecoder.initClass when the class is loaded, before any method can run.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import com.galtenex.vccard.algorithm.Base64;

import decoder.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {

    /**
     * These fields are declared above the static block, so their null initializers run first and
     * initClass runs after them; moving the block above them would let the nulls overwrite
     * whatever initClass writes.
     */
    private static final String IV_STRING = null;
    private static final String charset = null;

    static {
        // 初始化本类的受保护字段
        StringDecoder.initClass(AESCipher.class, 262);
    }

    /**
     * 字符串加密，并进行Base64编码
     */
    public static String aesEncryptString(String content, String key) {
        // Any exception is printed and turned into the decoded fallback string from the catch
        // block, so callers get no exception. This includes a NullPointerException from a null
        // content or key, an unknown charset, a bad key length or a cipher failure.
        try {
            byte[] contentBytes = content.getBytes(StringDecoder.decode(3746));
            byte[] keyBytes = key.getBytes(StringDecoder.decode(3747));
            // The raw ciphertext is binary, so it is Base64-encoded before being turned into a
            // String; building a String straight from these bytes could lose data.
            byte[] encryptedBytes = AESCipher.aesEncryptBytes(contentBytes,
                    keyBytes);
            return new String(Base64.encode(encryptedBytes), StringDecoder.decode(3748));
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode(3749);
        }
    }

    /**
     * Base64解码后解密字符串
     */
    public static String aesDecryptString(String content, String key) {

        try {
            // Base64 is undone first, so malformed input fails here and lands in the catch block
            // before any key handling.
            byte[] encryptedBytes = Base64
                    .decode(content.getBytes(StringDecoder.decode(3742)));
            byte[] keyBytes = key.getBytes(StringDecoder.decode(3743));
            // A wrong key or corrupted ciphertext raises a cipher exception here, such as
            // BadPaddingException, which also ends in the fallback return.
            byte[] decryptedBytes = AESCipher.aesDecryptBytes(encryptedBytes,
                    keyBytes);
            return new String(decryptedBytes, StringDecoder.decode(3744));
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode(3745);
        }
    }

    /**
     * 字节加密
     */
    public static byte[] aesEncryptBytes(byte[] contentBytes, byte[] keyBytes)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {

        return cipherOperation(contentBytes, keyBytes, Cipher.ENCRYPT_MODE);
    }

    /**
     * 字节解密
     */
    public static byte[] aesDecryptBytes(byte[] contentBytes, byte[] keyBytes)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException,
            InvalidKeyException {

        return cipherOperation(contentBytes, keyBytes, Cipher.DECRYPT_MODE);
    }

    private static byte[] cipherOperation(byte[] contentBytes, byte[] keyBytes,
                                          int mode) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, InvalidKeyException {

        // The key bytes are used as given, with no hashing or padding; a length the algorithm does
        // not accept throws InvalidKeyException from cipher.init.
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, StringDecoder.decode(3750));
        // The same IV bytes are rebuilt on every call. This lets decryption match encryption
        // without the IV being stored alongside the ciphertext.
        byte[] initParam = StringDecoder.decode(3751).getBytes(StringDecoder.decode(3752));

        // 指定加密的算法、工作模式和填充方式
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);
        // A new Cipher is created per call, so no cipher state is shared between calls or threads.
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(3753));
        cipher.init(mode, secretKey, ivParameterSpec);

        // doFinal processes the whole array in one step, so the caller must pass the complete
        // ciphertext when decrypting.
        return cipher.doFinal(contentBytes);
    }
}
