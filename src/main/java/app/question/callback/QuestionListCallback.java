package app.question.callback;

import ir.elmevel.mcmi3exam.model.QuestionItem;

import java.util.List;

public interface QuestionListCallback {
    void onQuestionListLoaded(List<QuestionItem> questionList);
}
