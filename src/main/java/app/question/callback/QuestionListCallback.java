/*
 * Hands a loaded list of Question entries to a single listener method.
 */
package app.question.callback;

import ir.elmevel.mcmi3exam.model.Question;

import java.util.List;

public interface QuestionListCallback {
    void onQuestionListLoaded(List<Question> questionList);
}
