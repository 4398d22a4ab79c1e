/*
 * Holds the category-to-integer map that ConfigManager.loadPointCategories always fills, even when
 * empty.
 */
package app.config;

import java.util.HashMap;

/** 积分分类 */
public final class PointCategories
{
    public PointCategories()
    {
    }

    public HashMap<String, Integer> pointCategories;
}
