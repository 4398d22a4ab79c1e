/*
 * Plain holder of one exercise record's key, title, counts and accuracy rate.
 */
package app.exam.api;

public final class ExerciseRecord {
    public String recordKey;
    public double accuracyRate;
    public int attemptCount;
    public String recordTitle;
    public int questionCount;
}
