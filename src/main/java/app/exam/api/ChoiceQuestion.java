/*
 * Question subtype filled by parseQuestionList, which also sets chapterId; type 1 is single
 * choice, 2 is multiple choice, and every other code, including the parser's default -1, gets the
 * fallback label.
 */
package app.exam.api;

public final class ChoiceQuestion extends AnswerQuestion {
    public String chapterId;

    @Override
    public final boolean isSingleChoice() {
        return 1 == questionType;
    }

    @Override
    public final boolean isMultiChoice() {
        return 2 == questionType;
    }

    @Override
    public final String getTypeLabel() {
        switch (questionType) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            default:
                return "其他题型";
        }
    }
}
