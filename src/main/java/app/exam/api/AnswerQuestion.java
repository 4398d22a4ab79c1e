/*
 * Base of the question models. Subclasses decide how questionType maps to single or multi choice
 * and to a label, and isChoice combines the two checks.
 */
package app.exam.api;

/**
 * A question as the question screens read it. QuestionApi and ExamApi fill the same fields; types
 * 1 and 2 are single and multi choice.
 */
public abstract class AnswerQuestion {
    public String questionId;
    public String title;
    // The material/stem of an analysis question.
    public String topic;
    public int questionType;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String correctAnswer;
    public String userAnswer;
    public String analysis;
    public int correctRate;
    public int answerCount;
    // 1 means favourite.
    public int favorite;
    public String note;

    public abstract boolean isSingleChoice();

    public abstract boolean isMultiChoice();

    public abstract String getTypeLabel();

    /**
     * Lets callers tell choice questions from others without knowing the subclass.
     */
    public boolean isChoice() {
        return isSingleChoice() || isMultiChoice();
    }
}
