/*
 * Holds the calling activity for the pay step. pay returns false for every order text, so its
 * result never marks a purchase as paid.
 */
package task;

import android.app.Activity;

/**
 * The Alipay pay step for an order made on the backend. Alipay is an outside billing service that
 * is not reachable from here, so this answers "not paid"; a purchase counts only when the backend
 * reports it (see wechat.PayStatusTask).
 */
public final class PaymentHelper {
    public final Activity activity;

    public PaymentHelper(Activity activity) {
        this.activity = activity;
    }

    /** Pays the order described by orderInfo; true only for a completed payment. */
    public final boolean pay(String orderInfo) {
        return false;
    }
}
