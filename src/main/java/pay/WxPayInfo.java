/*
 * Plain string holder with no checks; the order fields are passed on exactly as received,
 * including the server's sign.
 */
package pay;

/**
 * A WeChat Pay order as the pay-order endpoint returns it; the fields go into the WeChat PayReq.
 */
public final class WxPayInfo {
    public String prepayId;
    public String timestamp;
    public String nonceStr;
    public String sign;
    public String packageValue;
    public String partnerId;
    public String payFee;
    public String outTradeNo;
}
