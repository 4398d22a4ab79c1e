/*
 * Response result that carries the body text along with the HTTP status code.
 */
package app.net2;

public final class StringResponse extends ResponseBase {
  
  public StringResponse(int code) {
    super(code);
  }
  
  public String text;
}
