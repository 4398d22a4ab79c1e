package app.net2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.collections.MapUtils;
import app.file.FileUtil;
import app.http.CacheControl;
import app.http.Headers;
import app.http.HttpUrl;
import app.http.Interceptor;
import app.http.Request;
import app.http.Response;
import app.http.body.RequestBody;
import app.http.chain.RealChain;

public final class CacheInterceptor implements Interceptor {
  @Override
  public Response intercept(Interceptor.Chain chain) {
    RealChain realChain = (RealChain) chain;
    Request newRequest = realChain.request;
    // Cache-only mode passes the request through unchanged.
    if (!FileUtil.isCacheOnly()) {
      // Rebuilds the request with a forced Cache-Control header
      new LinkedHashMap<>();
      HttpUrl url = newRequest.url;
      String method = newRequest.method;
      RequestBody body = newRequest.body;
      Map tags;
      // Tags are copied so the rebuilt request does not share the original's map.
      if (newRequest.tags.isEmpty()) {
        tags = new LinkedHashMap<>();
      } else {
        tags = new LinkedHashMap<>(newRequest.tags);
      }
      Headers.Builder headersBuilder = newRequest.headers.newBuilder();
      // FORCE_NETWORK makes the request bypass any cached copy.
      String cacheControl = CacheControl.FORCE_NETWORK.toString();
      if (cacheControl.length() == 0) {
        headersBuilder.removeAll("Cache-Control");
      } else {
        headersBuilder.set("Cache-Control", cacheControl);
      }
      // A missing URL fails here, before the new request is built.
      if (url == null) {
        throw new IllegalStateException("url == null");
      }
      Headers headers = headersBuilder.build();
      Map immutableTags;
      // Empty tags use the shared empty map; otherwise an unmodifiable copy is kept.
      if (tags.isEmpty()) {
        immutableTags = MapUtils.emptyMap();
      } else {
        immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
      }
      newRequest = new Request(url, method, headers, body, immutableTags);
    }
    Response response = realChain.proceed(newRequest);
    if (!FileUtil.isCacheOnly()) {
      // max-age=0 makes any stored copy stale at once.
      String cacheControl = "public, max-age=0";
      Response.Builder builder = new Response.Builder(response);
      builder.headers.set("Cache-Control", cacheControl);
      builder.headers.removeAll(HttpClientManager.cacheDirName);
      builder.build();
    } else {
      // max-stale=2419200 seconds lets cached copies up to 28 days old (2419200 / 86400) be used.
      String cacheControl = "public, only-if-cached, max-stale=2419200";
      Response.Builder builder = new Response.Builder(response);
      builder.headers.set("Cache-Control", cacheControl);
      builder.headers.removeAll(HttpClientManager.cacheDirName);
      builder.build();
    }
    return response;
  }
}
