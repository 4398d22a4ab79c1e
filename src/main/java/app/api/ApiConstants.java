package app.api;

import app.common.JsonUtils;

public class ApiConstants {
    /**
     * Read from JsonUtils.signKey once, when this class initializes.
     */
    public static final String sharedKey = JsonUtils.signKey;
}
