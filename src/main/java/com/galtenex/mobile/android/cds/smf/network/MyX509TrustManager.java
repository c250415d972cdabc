/*
 * Builds an X509TrustManager that trusts only the certificate stored in the app's raw "tomcat"
 * resource, and can also create an SSLContext that uses it. The constructor loads an empty key
 * store of the default type and stores the certificate under TOMCAT_ALIAS. It then initialises a
 * TrustManagerFactory of the default algorithm with that store and keeps the first
 * X509TrustManager the factory yields. checkClientTrusted, checkServerTrusted and
 * getAcceptedIssuers forward to that kept manager. createSSLContext builds a new instance from
 * CustomersApplication.mContext and installs it as the context's sole trust manager.
 */
package com.galtenex.mobile.android.cds.smf.network;

import android.content.Context;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A class that implements the X509TrustManager interface for self signed
 * certificates.
 */
public class MyX509TrustManager implements X509TrustManager {

    public static final String PRIMARY_EV_SSL_CERT_FILE = "Primary certificate EV SSL.cer";
	public static final String PRIMARY_INTERMEDIATE_CERT_FILE = "Primary intermediate.cer";
	public static final String SECONDARY_EV_SSL_CERT_FILE = "Secondary certificate EV SSL.cer";
	public static final String SECONDARY_INTERMEDIATE_CERT_FILE = "Secondary intermediate.cer";
	public static final String ROOT_BASE64_CERT_FILE = "EXAMPLE CA ROOT-BASE64.cer";
	public static final String ROOT_DER_CERT_FILE = "EXAMPLE CA ROOT-DER.cer";
	public static final String TOMCAT_ALIAS = "tomcat";
	public static final String INIT_ERROR_MESSAGE = "Couldn't initialize";
	public static final String MY_TRUST_MANAGER_TAG = "MyX509TrustManager";
	public static final String HOST_NAME = "server.example";
	
	public X509TrustManager myX509TrustManager;
	
	public static final String EMPTY_PASSWORD = "";
	
	public static final String BIND_IP_KEY = "bind_ip";

	// Sets up the encoded strings of this class
	static {
		// Registers this class with StringDecoder; it runs before any method here calls
		// StringDecoder.decode.
		StringDecoder.initClass(MyX509TrustManager.class, 75);
	}

	/**
	 * Initialised from CustomersApplication.mContext when the class is first initialised, which
	 * createSSLContext also depends on.
	 */
	private static PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(CustomersApplication.mContext);
	
	
	public String[] fileArrays = { ROOT_BASE64_CERT_FILE, ROOT_DER_CERT_FILE,
			PRIMARY_EV_SSL_CERT_FILE, PRIMARY_INTERMEDIATE_CERT_FILE, 
			SECONDARY_EV_SSL_CERT_FILE, SECONDARY_INTERMEDIATE_CERT_FILE };
	
	public final String tag = MY_TRUST_MANAGER_TAG;
	
	public MyX509TrustManager(Context mContext) throws Exception {
		TrustManagerFactory tmf;

		Certificate ca;
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
		// A null stream yields an empty store; it must be loaded before setCertificateEntry, or
		// that call throws KeyStoreException.
		keyStore.load(null, EMPTY_PASSWORD.toCharArray());

		try {
			preferenceHelper.getSavedData(BIND_IP_KEY, HOST_NAME);
			// The trusted certificate is the raw resource, not any of the asset names in
			// fileArrays.
			int id = R.raw.tomcat;
			ca = getCertificate(mContext, id);
			// Tell the key store about the server certificate
			setkeyStore(keyStore, ca, TOMCAT_ALIAS);

			String trustManagerFactoryAlgorithm = TrustManagerFactory
					.getDefaultAlgorithm();
			tmf = TrustManagerFactory.getInstance(trustManagerFactoryAlgorithm);
			// With this store, the factory's managers accept only chains that lead to the one
			// stored certificate, not the platform CAs.
			tmf.init(keyStore);

			// Creates a trust manager that trusts the certificates in the key
			// store
			TrustManager tms[];
			tms = tmf.getTrustManagers();

			// Keeps the first X509TrustManager and returns, so the throw below runs only when none
			// exists.
			for (TrustManager tm : tms) {
				if (tm instanceof X509TrustManager) {
					this.myX509TrustManager = (X509TrustManager) tm;
					return;
				}
			}

			throw new Exception(INIT_ERROR_MESSAGE);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Reads a certificate from an asset file with a CertificateFactory whose type comes from an
	 * encoded string; the finally block closes the stream whether parsing succeeds or throws.
	 */
	private Certificate getCertificate(Context mContext,String file) throws Exception {
		InputStream caInputStreamPrimaryEV = null;
		try {
			caInputStreamPrimaryEV = mContext
					.getResources()
					.getAssets()
					.open(file);
			
			CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decode(9743));
			Certificate ca = cf.generateCertificate(caInputStreamPrimaryEV);
			return ca;
		} catch (Exception e) {
			throw e;
		} finally {
			if (caInputStreamPrimaryEV != null) {
				caInputStreamPrimaryEV.close();
			}
		}
	}
	
	/**
	 * Same as the asset variant, but opens the stream from a raw resource id.
	 */
	private Certificate getCertificate(Context mContex, int id) throws Exception {
		InputStream caInputStreamPrimaryEV = null;
		try {

			caInputStreamPrimaryEV = mContex.getResources().openRawResource(id);
			
			CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decode(9742));
			Certificate ca = cf.generateCertificate(caInputStreamPrimaryEV);
			return ca;
		} catch (Exception e) {
			throw e;
		} finally {
			if (caInputStreamPrimaryEV != null) {
				caInputStreamPrimaryEV.close();
			}
		}
	}
	
	/**
	 * Stores the certificate as a trusted entry under the given alias, replacing any entry already
	 * under that alias.
	 */
	private void setkeyStore(KeyStore keyStore, Certificate ca, String file)
			throws KeyStoreException {

		try {
			keyStore.setCertificateEntry(file, ca);
		} catch (KeyStoreException e) {
			throw e;
		}
	}
	
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    	myX509TrustManager.checkClientTrusted(chain, authType);
    }

    /**
     * Server chains are validated by the factory-built manager against the single stored
     * certificate.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    	myX509TrustManager.checkServerTrusted(chain,authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return myX509TrustManager.getAcceptedIssuers();
    }

    /**
     * Creates a context for a protocol named by an encoded string, with no key managers of its own
     * and a fresh SecureRandom. Every exception is printed and swallowed rather than rethrown.
     * When getInstance fails, the method returns null, so callers must check the result.
     */
    public static SSLContext createSSLContext() {
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance(StringDecoder.decode(9741));
            // A new trust manager is built on each call, so each call reads the raw certificate
            // resource again.
            ctx.init(null, new TrustManager[]{new MyX509TrustManager(CustomersApplication.mContext)}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ctx;
    }
}
