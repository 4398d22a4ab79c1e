/*
 * Response result that carries a decoded bitmap along with the HTTP status code.
 */
package app.net2;

import android.graphics.Bitmap;

public final class BitmapResponse extends ResponseBase {

  public BitmapResponse(int code) {
    super(code);
  }
  
  public Bitmap bitmap;
}
