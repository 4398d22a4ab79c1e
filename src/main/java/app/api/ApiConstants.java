/*
 * Holds the shared key that ApiClient appends before hashing request tokens.
 */
package app.api;

import json.JsonUtils;

public class ApiConstants {
    public static final String sharedKey = JsonUtils.signKey;
}
