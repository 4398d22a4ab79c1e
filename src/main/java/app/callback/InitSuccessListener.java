/*
 * Callback interface with one no-argument method signalling successful initialisation.
 */
package app.callback;

public interface InitSuccessListener {
    void onInitSuccess();
}
