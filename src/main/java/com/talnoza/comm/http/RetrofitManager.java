/*
 * Holds one lazily created Retrofit instance with Gson conversion and RxJava2 call adapters;
 * createService hands out API interfaces from it. Its OkHttp client adds a pass-through
 * interceptor and 42-second connect and read timeouts. The client is built once, in the
 * constructor, so all builder settings must be in place before then. The certificate helpers build
 * an X509TrustManager that trusts only the certificates read from a stream.
 */
package com.talnoza.comm.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    String TAG = "RetrofitManager";
    private Retrofit retrofit;
    /**
     * Kept after the client is built, but build() copies its settings, so later changes made
     * through getClientBuilder do not reach the client Retrofit already uses.
     */
    private OkHttpClient.Builder clientBuilder;
    /**
     * Applied to the connect and read timeouts only; the write timeout stays at the OkHttp
     * default.
     */
    private static final int TIMEOUT_SECONDS = 42;


    /**
     * init stores the application context here, so a passed Activity is not held by this static
     * field.
     */
    private static Context appContext;

    private RetrofitManager() {
        clientBuilder = new OkHttpClient.Builder();
        // Must run before clientBuilder.build() below; the interceptor and timeouts take effect
        // only if they are added before the client is built.
        createClientBuilder();
        retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//RxJava
                .baseUrl("http://www.baidu.com/")
                .build();
    }

    /*静态内部类构造单例，延迟加载，线程安全，JVM保证单例*/
    private static class SingletonHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    public static RetrofitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }


    public static void setDebug(boolean debugMode) {

    }


    /**
     * Each call creates a new proxy for the interface, and all proxies share the one client and
     * its settings.
     */
    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }


    public OkHttpClient.Builder getClientBuilder() {
        if (clientBuilder == null) {
            clientBuilder = new OkHttpClient.Builder();
        }
        return clientBuilder;
    }

    @NonNull
    private OkHttpClient.Builder createClientBuilder() {
        return clientBuilder
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // proceeds with a rebuilt copy of the request
                        return chain.proceed(chain.request().newBuilder().build());
                    }
                })
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

    }

    /**
     * Logs each hostname, then returns exactly what the platform's default verifier decides.
     */
    public HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                Log.i(TAG, "hostname = " + hostname);
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * Reads every certificate in stream and trusts exactly those: each goes into a new empty
     * keystore under the aliases 0, 1, 2 in iteration order, and the platform TrustManagerFactory
     * is set up from it. Throws if the stream holds no certificates or the factory does not give a
     * single X509TrustManager. The stream is not closed here.
     */
    private X509TrustManager createTrustManager(InputStream stream) throws GeneralSecurityException {

        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(stream);

        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }
        //create a empty keystore
        char[] password = "password".toCharArray();
        KeyStore keyStore = createKeyStore(password);

        //load the certificates into KeyStore
        int index = 0;
        for (Certificate certificate : certificates) {
            keyStore.setCertificateEntry(Integer.toString(index), certificate);
            index++;
        }

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);

        //use keyStore to create a trustManager
        TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustFactory.init(keyStore);

        TrustManager[] trustManagers = trustFactory.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];

    }

    /**
     * Loading with a null stream creates an empty store instead of reading one, so an IOException
     * is not expected and is rethrown as AssertionError.
     */
    private KeyStore createKeyStore(char[] password) throws GeneralSecurityException {

        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }

    }


}
