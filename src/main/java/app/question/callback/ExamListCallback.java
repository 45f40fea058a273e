/*
 * Hands a loaded list of AppInfo entries to a single listener method.
 */
package app.question.callback;

import ir.elmevel.mcmi3exam.model.AppInfo;

import java.util.List;

public interface ExamListCallback {
    void onExamListLoaded(List<AppInfo> appInfo);
}
