/*
 * Adds JSON Accept and Content-Type headers to every outgoing request before passing it on.
 * addHeader appends, so a header already present under the same name stays alongside.
 */
package app.net2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class JsonHeaderInterceptor implements Interceptor {

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    Request.Builder b = request.newBuilder();
    b.addHeader("Accept", "application/json");
    b.addHeader("Content-Type", "application/json; charset=utf-8");
    b.method(request.method(), request.body());
    
    return chain.proceed(b.build());
  }
  
}
