/*
 * Holds one answer, which commitExercise sends as question_id and user_select_option.
 */
package app.exam.api;

public final class AnswerSubmission {
    public String questionId;
    public String selectedOption;
}
