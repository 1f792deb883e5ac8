/*
 * Records the start time before the request goes down the chain, then hands the request, response
 * and start time to HttpLogger once the response arrives. The response is returned unchanged.
 * Exceptions from proceed propagate without being logged; a logging failure is written as error
 * lines.
 */
package app.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import adlog.AdLog;

/**
 * 网络请求日志拦截器
 */
public final class LoggingInterceptor implements Interceptor {
  @Override public Response intercept(Chain chain) throws IOException {
    // Taken before proceed, so the logged time covers the network round trip up to the response
    // headers.
    long startNs = System.nanoTime();

    Request request = chain.request();

    Response response = chain.proceed(request);

    try {
      HttpLogger.logExchange(request, response, chain, startNs);
    } catch (Exception e) {
      AdLog.logError("MaxHttpClient", "********************************** Http 请求异常 **********************************");
      AdLog.logError("MaxHttpClient", "url: " + request.url());
      AdLog.logError("MaxHttpClient", "exception: ");
      AdLog.logError("MaxHttpClient", e.getMessage());
    }

    return response;
  }

}
