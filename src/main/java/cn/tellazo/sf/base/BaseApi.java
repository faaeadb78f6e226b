/*
 * Builds the Retrofit client that API calls go through, and holds a standalone logging
 * interceptor. getRetrofitInstance wires FastJson conversion, RxJava call adapters and BASE_URL
 * onto a client from getOKhttpInstance. That client has fixed timeouts, connection retry and
 * TokenInterceptor. PRINT_RESPONSE first logs the request body. It then lets the chain proceed and
 * logs the response's headers, timing and plaintext body. It reads a buffered copy of the body, so
 * the response it returns still carries its body.
 */
package cn.tellazo.sf.base;

import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.domain.interceptor.TokenInterceptor;
import cn.tellazo.sf.domain.retrofit.FastJsonConverterFactory;
import cn.tellazo.sf.util.FormatUtil;
import cn.tellazo.sf.util.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class BaseApi {
    /**
     * Every Retrofit built here resolves relative endpoint paths against this value.
     */
    public static final String BASE_URL;

    static {
        // Chosen once when the class loads, so changing MyApplication.isDebug later does not
        // switch hosts. The system property sf.baseUrl points it at another server (e.g. a local one).
        BASE_URL = System.getProperty("sf.baseUrl", MyApplication.isDebug ? "https://shop.staging.example/":"https://m.shop.example/");
    }


    /**
     * Each call builds a new Retrofit around a new OkHttpClient, so each caller gets its own
     * client and its own connection pool.
     */
    public static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder().addConverterFactory(FastJsonConverterFactory.create())
                .client(getOKhttpInstance())
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * 获取okhttp
     */
    private static OkHttpClient getOKhttpInstance() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connects time out after 15 s, and reads and writes after 20 s each.
        // retryOnConnectionFailure lets OkHttp retry a call after a connection problem.
        // TokenInterceptor is added with addInterceptor, so it runs once per call, outside
        // OkHttp's retries and redirects.
        return builder.connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new TokenInterceptor())
                .build();
    }

    /**
     * Logs the outgoing request, times chain.proceed, logs the response, and returns the response
     * object the chain produced.
     */
    public static final Interceptor PRINT_RESPONSE = new Interceptor() {
        // Fallback charset used when a body's Content-Type carries no charset parameter.
        private final Charset UTF8 = Charset.forName("UTF-8");
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();

            RequestBody requestBody = request.body();

            Connection connection = chain.connection();

            // chain.connection() is null when this runs as an application interceptor, so the
            // protocol falls back to HTTP/1.1.
            Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
            Logger.e("---------Request------------------------------------------------------------");

            boolean requestHasBody = requestBody != null;
            if (requestHasBody) {
                Logger.e("Content-Type: " + requestBody.contentType());
                Logger.e("Content-Length: " + requestBody.contentLength() + "-byte");

                Buffer buffer = new Buffer();
                // writeTo serializes the body into a local Buffer, so what gets logged is the
                // exact byte form of the body. For a FormBody that is the url-encoded pairs, e.g.
                // name=a&pwd=b.
                requestBody.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // charset(UTF8) returns the charset parameter of the Content-Type, or UTF8
                    // when there is none. For example, application/x-www-form-urlencoded has no
                    // charset parameter, so UTF-8 is used.
                    charset = contentType.charset(UTF8);
                }

                // Bodies that fail isPlaintext print nothing beyond the Content-Type and
                // Content-Length lines above.
                if (isPlaintext(buffer)) {
                    if (requestBody instanceof FormBody) {
                        FormBody newFormBody = (FormBody) requestBody;
                        Logger.e("params : \n\r");
                        for (int i = 0; i < newFormBody.size(); i++) {
                            Logger.e("   " + newFormBody.name(i) + "=" + newFormBody.value(i));
                        }

                        // With fields name=a and pwd=b, each pair is printed on its own line, and
                        // wholeUrl becomes the request URL followed by ?name=a&pwd=b. readString
                        // consumes the buffer, so each branch reads it only once.
                        String wholeUrl = request.url()+"?"+buffer.readString(charset);

                        Logger.e("wholeUrl : " + wholeUrl);
                    } else if (requestBody instanceof MultipartBody) {
                        int size = ((MultipartBody) requestBody).size();
                        // isPlaintext inspected only the first 64 bytes, which here begin with the
                        // multipart boundary. If those pass, the whole dump of every part is
                        // printed.
                        Logger.e("params <" + size + ">: \n\r" + buffer.readString(charset));
                    } else {
                        Logger.e("params : \n\r" + buffer.readString(charset));
                    }

                }
            }

            // Timing starts after the request has been logged, so tookMs covers only the
            // downstream chain and the network.
            long startNs = System.nanoTime();
            Response response;
            try {
                response = chain.proceed(request);
            } catch (Exception e) {
                Logger.e("obtain response is failed. Exception -> "+e);
                // The failure is logged and rethrown unchanged, so callers see the same exception
                // they would without this interceptor.
                throw e;
            }

            Logger.e("---------Response------------------------------------------------------------");

            Headers headersResponse = response.headers();
            if (headersResponse != null && headersResponse.size() > 0) {

                String headerToString = "";
                int s = headersResponse.size();
                for (int i = 0; i < s; i++) {
                    String name = headersResponse.name(i);
                    String value = headersResponse.value(i);

                    // Headers are appended one per line, e.g. "\n\r
                    // Content-Type:application/json".
                    headerToString += "\n\r   " + name + ":" + value;
                }

                Logger.e("Response.headers : " + headerToString);
            }

            // ======================== [BEGIN] print url and consumes =============================
            Logger.e("url : " + request.url());

            //消耗的时间
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            // ======================== [END] print url and consumes =============================


            /**
             * 打印网络请求返回数据
             */
            // ======================== [BEGIN] print response body =============================
            ResponseBody responseBody=response.body();
            long contentLength = responseBody.contentLength();
            // contentLength is -1 when the server declares no length, and is then shown as
            // unknown-length. A length of 512 shows as 512-byte.
            String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";

            String responseResult = "Response.Body:" +
                    "\n   code:" + response.code() +
                    "\n   message:" + response.message() +
                    "\n   tookMs:" + tookMs +
                    "\n   bodySize:" + bodySize;


            if (!bodyEncoded(response.headers())) { //压缩过的body不打印

                BufferedSource source = responseBody.source();
                // The whole body is pulled into the source's own buffer. Because only a clone of
                // that buffer is read below, the bytes stay there for whoever consumes the
                // response later.
                source.request(Long.MAX_VALUE); // Buffer the entire body.

                Buffer buff = source.buffer();

                Charset charset1 = UTF8;
                MediaType mediaType = responseBody.contentType();
                if (mediaType != null) {
                    try {
                        charset1 = mediaType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        Logger.e("Couldn't decode the response body; charset is likely malformed.");
                        // This early return skips the final Logger.e, so the status, timing and
                        // size summary is not printed either.
                        return response;
                    }
                }

                if (!isPlaintext(buff)) {
                    Logger.e("response body isn't plaintext");
                    // Same as above: the summary is dropped for non-text bodies.
                    return response;
                }

                // A declared length of 0 omits the body line, while -1 (unknown) still prints it.
                if (contentLength != 0) {
                    //打印Response的Body，读取clone以保留原body
                    responseResult+="\n   body:" + FormatUtil.formatJson(buff.clone().readString(charset1));
                }
            }
            // For encoded bodies this prints the summary without a body line.
            Logger.e(responseResult);
            Logger.e("------------------------------------------------------------------------------");
            // ======================== [END] print response body =============================
            return response;
        }


        // Copies at most the first 64 bytes and decodes up to 16 code points from them. Any ISO
        // control character that is not whitespace marks the data as binary: a leading 0x00 fails
        // on the first code point, while JSON text passes. An empty buffer counts as plaintext. A
        // multibyte character cut off at the 64-byte limit throws EOFException, which counts as
        // binary.
        private boolean isPlaintext(Buffer buffer) {
            try {
                Buffer prefix = new Buffer();
                long byteCount = buffer.size() < 64 ? buffer.size() : 64;
                buffer.copyTo(prefix, 0, byteCount);
                for (int i = 0; i < 16; i++) {
                    if (prefix.exhausted()) {
                        break;
                    }
                    int codePoint = prefix.readUtf8CodePoint();
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false;
                    }
                }
                return true;
            } catch (EOFException e) {
                return false;
            }
        }

        private boolean bodyEncoded(Headers headers) {
            String contentEncoding = headers.get("Content-Encoding");
            // True for any encoding other than identity (e.g. gzip), and false when the header is
            // absent.
            return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
        }
    };
}
