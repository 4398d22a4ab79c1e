/*
 * The type is kept as a string here, unlike AnswerQuestion's int.
 */
package app.exam.api;

/**
 * Plain pair of a question type and its name.
 */
public final class QuestionTypeItem {
    public String questionType;
    public String typeName;
}
