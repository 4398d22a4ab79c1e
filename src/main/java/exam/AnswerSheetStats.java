/*
 * Plain holder without behaviour; ResumeLoader reads rightRate and userScore only when status is
 * 1.
 */
package exam;

/**
 * Result summary of an answer sheet from createResultSource: status 1 when the server's result
 * (rightRate in percent, userScore) is filled, 0 otherwise; type is set by the intelligence sheet.
 */
public final class AnswerSheetStats {
    public int rightRate;
    public int userScore;
    public int status;
    public int type;
}
