package app.exam.api;

/**
 * Plain error holder; errorCode starts at zero until assigned.
 */
public final class ErrorInfo {
    public String message;
    public int errorCode;
    public String detail;
}
