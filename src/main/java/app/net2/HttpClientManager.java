/*
 * Holds one lazily created OkHttpClient shared through getInstance(). The constructor builds it
 * with a 10 MiB disk cache, the cache interceptor followed by the JSON header interceptor,
 * 10-second timeouts, and a resolver that moves IPv4 addresses ahead of IPv6. As a side effect,
 * the constructor overwrites the static cacheDirName that CacheInterceptor strips from responses.
 */
package app.net2;

import android.text.TextUtils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import json.JsonUtils;
import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class HttpClientManager {

  /**
   * volatile makes the double-checked locking in getInstance work, so other threads never see a
   * half-built manager.
   */
  public static volatile HttpClientManager instance;
  public static String cacheDirName = "com.dorvavan.miti";
  public OkHttpClient client;

  public static HttpClientManager getInstance() {
    if (instance == null) {
      synchronized (HttpClientManager.class) {
        if (instance == null) {
          instance = new HttpClientManager();
        }
      }
    }
    return instance;
  }

  public HttpClientManager() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // JsonUtils.appContext is dereferenced here, so it must be set before the first getInstance()
    // call.
    String pkgName = JsonUtils.appContext.getPackageName();
    // A null or empty package name keeps the default directory name.
    if (null != pkgName && !"".equals(pkgName)) {
      cacheDirName = pkgName;
    }
    File sdcache = new File(JsonUtils.appContext.getExternalCacheDir(), cacheDirName);
    // 10 * 1024 * 1024 is 10,485,760 bytes of disk cache.
    Cache cache = new Cache(sdcache, 10 * 1024 * 1024);
    // 设置缓存拦截器，处理缓存逻辑
    Interceptor cacheInterceptor = new CacheInterceptor();
    // 设置缓存控制
    builder.cache(cache);
    // 设置拦截器加入缓存控制逻辑
    builder.addInterceptor(cacheInterceptor);
    // 网络请求头拦截器
    Interceptor jsonHeaderInterceptor = new JsonHeaderInterceptor();
    // It is added after the cache interceptor, so it runs later in the chain and sees the request
    // after the Cache-Control rewrite.
    builder.addInterceptor(jsonHeaderInterceptor);
    // 设置几种超时
    builder.connectTimeout(10, TimeUnit.SECONDS);
    builder.readTimeout(10, TimeUnit.SECONDS);
    builder.writeTimeout(10, TimeUnit.SECONDS);
    // DNS
    DnsResolver dnsResolver = new DnsResolver();
    builder.dns(dnsResolver);
    builder.retryOnConnectionFailure(true);
    client = builder.build();
  }
  

  // Puts IPv4 addresses ahead of IPv6 ones
  public final class DnsResolver implements Dns {
    @Override
    public List<InetAddress> lookup(String domain) throws UnknownHostException {
      // Empty names go straight to the system resolver without reordering.
      if (TextUtils.isEmpty(domain)) {
        return Dns.SYSTEM.lookup(domain);
      }
      try {
        List<InetAddress> result = new ArrayList<>();
        List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(domain));
        for (InetAddress s : inetAddresses) {
          if (s instanceof Inet4Address) {
            // Inserting at index 0 puts IPv4 first but reverses their order: a lookup giving [A4,
            // B6, C4] yields [C4, A4, B6].
            result.add(0, s);
          } else {
            result.add(s);
          }
        }
        return result;
      } catch (NullPointerException e) {
        return Dns.SYSTEM.lookup(domain);
      }
    }
  }
}
