package app.model2;

/**
 * A province entry: code is its area_id, message its title.
 */
public final class ResultInfo {
    public int code;
    public String message;
}
