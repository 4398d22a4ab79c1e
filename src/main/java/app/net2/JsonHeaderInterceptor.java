package app.net2;

import app.http.Interceptor;
import app.http.Request;
import app.http.Response;
import app.http.chain.RealChain;

public final class JsonHeaderInterceptor implements Interceptor {

  @Override
  public Response intercept(Interceptor.Chain chain) {
    RealChain realChain = (RealChain) chain;
    Request request = realChain.request;
    Request.Builder b = new Request.Builder(request);
    // add keeps any existing Accept and Content-Type values, so duplicate headers are possible.
    b.headers.add("Accept", "application/json");
    b.headers.add("Content-Type", "application/json; charset=utf-8");
    // The original method and body are carried over to the rebuilt request.
    b.method(request.method, request.body);
    
    Response response = realChain.proceed(b.build());
    return response;
  }
  
}
