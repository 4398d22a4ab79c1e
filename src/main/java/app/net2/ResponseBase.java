/*
 * Holds an HTTP status code. isSuccess is true only for exactly 200, so 201 or 204 count as
 * failure.
 */
package app.net2;

import java.net.HttpURLConnection;

public class ResponseBase {
  
  public ResponseBase(int statusCode) {
    this.code = statusCode;
  }
  
  public int code;

  public final boolean isSuccess() {
    if (this.code == HttpURLConnection.HTTP_OK) {
      return true;
    }
    return false;
  }
}
