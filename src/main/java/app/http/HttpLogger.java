/*
 * Writes one OkHttp request/response exchange to AdLog under the tag "MaxHttpClient". It logs the
 * request line and headers, and the request body if it is neither encoded nor binary. It then logs
 * the response URL with the elapsed time, the status, the headers and the body. A static flag
 * turns all of this on or off. Any Exception thrown while logging is caught and printed here, so
 * logging never fails the call. The response body is buffered and read through a clone, so the
 * caller can still consume it afterwards.
 */
package app.http;

import java.io.EOFException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

import adlog.AdLog;

public class HttpLogger {

  /**
   * Static, so setEnabled switches logging for every caller; it starts out true.
   */
  private static boolean loggingEnabled = true;
  private static final Charset UTF8 = Charset.forName("UTF-8");

  /**
   * Any Content-Encoding other than "identity" (case-insensitive), such as gzip, counts as
   * encoded, and the body is then not printed; a missing header counts as not encoded.
   */
  private static boolean isEncoded(Headers headers) {
    String contentEncoding = headers.get("Content-Encoding");
    return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
  }

  /**
   * Copies at most the first 64 bytes so the caller's buffer is not consumed, then decodes up to
   * 16 code points. Any non-whitespace control character means binary: a leading tab passes, but a
   * 0x00 byte fails. An empty buffer counts as text.
   */
  static boolean isPlainText(Buffer buffer) {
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
      return false; // Truncated UTF-8 sequence.
    }
  }

  public static void logExchange(Request request, Response response, Interceptor.Chain chain, long startNanos) {
    if (!loggingEnabled)
      return;

    try {
      // Measured when logging starts, before the response body is buffered, so the time does not
      // include reading the body.
      long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);

      ResponseBody responseBody = response.body();
      // Read before the body is buffered; it is -1 when unknown, so only an exact 0 suppresses the
      // body print further down.
      long rContentLength = responseBody.contentLength();

      AdLog.log("MaxHttpClient", "");
      AdLog.log("MaxHttpClient", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 网络请求 <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
      RequestBody requestBody = request.body();
      boolean hasRequestBody = requestBody != null;

      Connection connection = chain.connection();
      // With no connection, which is the case for an application interceptor, HTTP_1_1 is shown.
      Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
      AdLog.logTitle("MaxHttpClient", "Request"); // 请求
      String requestStartMessage = request.method() + ' ' + request.url() + ' ' + protocol;
      if (hasRequestBody) {
        requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
      }
      AdLog.log("MaxHttpClient", requestStartMessage);

      if (hasRequestBody) {
        // Request body headers are only present when installed as a network interceptor. Force
        // them to be included (when available) so there values are known.
        if (requestBody.contentType() != null) {
          AdLog.log("MaxHttpClient", "Content-Type: " + requestBody.contentType());
        }
        if (requestBody.contentLength() != -1) {
          AdLog.log("MaxHttpClient", "Content-Length: " + requestBody.contentLength());
        }
      }

      Headers headers = request.headers();
      for (int i = 0, count = headers.size(); i < count; i++) {
        String name = headers.name(i);
        // Skip headers from the request body as they are explicitly logged above.
        if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
          AdLog.log("MaxHttpClient", name + ": " + headers.value(i));
        }
      }

      if (hasRequestBody) {
        if (isEncoded(request.headers())) {
          AdLog.log("MaxHttpClient", request.method() + " (encoded body omitted)");
        } else {
          Buffer buffer = new Buffer();
          // Serializes the body into a local buffer; reading from that buffer below leaves the
          // request itself untouched.
          requestBody.writeTo(buffer);

          Charset charset = UTF8;
          MediaType contentType = requestBody.contentType();
          if (contentType != null) {
            // Unlike the response branch, an unsupported charset here is not caught locally and
            // ends logging in the outer catch.
            charset = contentType.charset(UTF8);
          }

          AdLog.log("MaxHttpClient", "");
          if (isPlainText(buffer)) {
            AdLog.log("MaxHttpClient", buffer.readString(charset));
            AdLog.log("MaxHttpClient", request.method() + " (" + requestBody.contentLength() + "-byte body)");
          } else {
            AdLog.log("MaxHttpClient", request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)");
          }
        }
      }

      AdLog.log("MaxHttpClient", "");
      AdLog.logTitle("MaxHttpClient", "Response"); // 响应
      AdLog.log("MaxHttpClient", response.request().url() + " (" + tookMs + "ms)");
      AdLog.log("MaxHttpClient", "Status Code: " + response.code());

      Headers headers1 = response.headers();
      for (int i = 0, count = headers1.size(); i < count; i++) {
        AdLog.log("MaxHttpClient", headers1.name(i) + ": " + headers1.value(i));
      }


      // Nothing is printed for a response that HttpHeaders.hasBody reports as bodiless, for
      // example a 204.
      if (!HttpHeaders.hasBody(response)) {
      } else if (isEncoded(response.headers())) {
        AdLog.log("MaxHttpClient", "END HTTP (encoded body omitted)");
      } else {
        BufferedSource source = responseBody.source();
        // Pulls the whole body into memory, so very large responses are held in full.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
          try {
            charset = contentType.charset(UTF8);
          } catch (UnsupportedCharsetException e) {
            AdLog.log("MaxHttpClient", "");
            AdLog.log("MaxHttpClient", "Couldn't decode the response body; charset is likely malformed.");
            // Returns without the END line, because the body cannot be decoded.
            return;
          }
        }

        if (!isPlainText(buffer)) {
          AdLog.log("MaxHttpClient", "");
          AdLog.log("MaxHttpClient", "(binary " + buffer.size() + "-byte body omitted)");
          return;
        }

        if (rContentLength != 0) {
          AdLog.log("MaxHttpClient", "");
          // 去掉空格
          AdLog.logBody("MaxHttpClient", buffer.clone().readString(charset).replaceAll("\\s+",""));
        }

        // The clone was read rather than buffer, so size() still gives the full byte count.
        AdLog.log("MaxHttpClient", "END HTTP (" + buffer.size() + "-byte body)");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setEnabled(boolean loggingEnabled) {
    HttpLogger.loggingEnabled = loggingEnabled;
  }

}
