/*
 * Serializable pair of a question id and an answer code, carried between export and import;
 * neither setter checks its range, so any int is kept.
 */
package ir.elmevel.mcmi3exam.model;

import java.io.Serializable;

/**
 * One answer of an exam as exported and imported: the question id and the answer (0 none, 1 yes, 2
 * no).
 */
public class AnswerDetail implements Serializable {
    private int questionId;
    private int answer;

    public int getQuestionId() {
        return questionId;
    }

    public int getAnswer() {
        return answer;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }
}
