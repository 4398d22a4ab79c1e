/*
 * Question subtype whose type code drives both the choice checks and the label: 1 is single choice
 * and 2 is multiple choice, 3 has a label of its own, and any other code, such as -1, gets the
 * fallback label and counts as no choice.
 */
package app.exam.api;

public final class AnalysisQuestion extends AnswerQuestion {
    @Override
    public final boolean isSingleChoice() {
        return 1 == questionType;
    }

    @Override
    public final boolean isMultiChoice() {
        return 2 == questionType;
    }

    @Override
    public final boolean isChoice() {
        return isSingleChoice() || isMultiChoice();
    }

    @Override
    public final String getTypeLabel() {
        switch (questionType) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "材料分析题";
            default:
                return "其他题型";
        }
    }
}
