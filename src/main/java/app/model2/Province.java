/*
 * Plain holder of one province's numeric id and display name.
 */
package app.model2;

/**
 * A province entry: areaId is its area_id, name its title.
 */
public final class Province {
    public int areaId;
    public String name;
}
