/*
 * Rewrites Cache-Control on both sides of the network call, depending on FileUtil.isCacheOnly().
 * When that is false, the outgoing request gets the force-network directive and the response is
 * marked public with max-age=0. When it is true, the request goes out unchanged and the response
 * is marked only-if-cached with a long max-stale. In both cases the header named by
 * HttpClientManager.cacheDirName is removed from the response.
 */
package app.net2;

import java.io.IOException;
import java.util.LinkedHashMap;

import util.FileUtil;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CacheInterceptor implements Interceptor {
  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request newRequest = chain.request();
    if (!FileUtil.isCacheOnly()) {
      // Rebuilds the request with a forced Cache-Control header
      new LinkedHashMap<>();
      HttpUrl url = newRequest.url();
      Headers.Builder headersBuilder = newRequest.headers().newBuilder();
      String cacheControl = CacheControl.FORCE_NETWORK.toString();
      if (cacheControl.length() == 0) {
        headersBuilder.removeAll("Cache-Control");
      } else {
        // set replaces every existing Cache-Control value instead of adding a second one.
        headersBuilder.set("Cache-Control", cacheControl);
      }
      if (url == null) {
        throw new IllegalStateException("url == null");
      }
      Headers headers = headersBuilder.build();
      // newBuilder keeps the URL, method, body and tags; only the headers are replaced.
      newRequest = newRequest.newBuilder().headers(headers).build();
    }
    Response response = chain.proceed(newRequest);
    if (!FileUtil.isCacheOnly()) {
      String cacheControl = "public, max-age=0";
      Response.Builder builder = response.newBuilder();
      builder.header("Cache-Control", cacheControl);
      builder.removeHeader(HttpClientManager.cacheDirName);
      response = builder.build();
    } else {
      // max-stale=2419200 seconds is 28 days (2419200 / 86400).
      String cacheControl = "public, only-if-cached, max-stale=2419200";
      Response.Builder builder = response.newBuilder();
      builder.header("Cache-Control", cacheControl);
      builder.removeHeader(HttpClientManager.cacheDirName);
      response = builder.build();
    }
    return response;
  }
}
