/*
 * Scores a questionnaire in sections by counting how a stored exam's answers fall into fixed lists
 * of question IDs. Each scoreSection method merges its lists into one sorted array and opens the
 * database through ExamDao only around the query that fetches the answers for those questions. It
 * then sorts each list in place and binary-searches it for every answer's question ID. Most
 * sections add 2 for a hit on their first list and 1 for a hit on a later list, and each list
 * requires an answer value of 1 or 2. computeTotalScore runs eleven of these sections and combines
 * them into one rounded total, while the ID arrays are public instance fields that the sorts
 * rearrange in place.
 */
package app.prefs;

import android.content.Context;

import app.database.ExamDao;

import ir.elmevel.mcmi3exam.model.ExamAnswer;
import ir.elmevel.mcmi3exam.utils.Controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * محاسبه نمرات بخش‌های مختلف پرسشنامه
 */
public class ScoreCalculator {

    /**
     * Each array holds the question IDs of one scoring list, and each array is read by exactly one
     * scoreSection method. The suffix of an array's name does not follow the section it serves:
     * scoreSection12 reads questionIds1 to questionIds3. A question ID may sit in several arrays,
     * such as 148 in questionIds1, questionIds5 and questionIds8, and it then counts in each
     * section that uses those arrays. Arrays.binarySearch needs each array sorted ascending, so
     * every method sorts its arrays before it searches them.
     */
    public int [] questionIds1 = {10, 27, 46, 92, 105, 148, 165};
    public int [] questionIds2 = {4, 38, 48, 101, 142, 156, 167};
    public int [] questionIds3 = {32, 57};
    public int [] questionIds4 = {18, 40,  69,  84,  99,  127,  141,  174};
    public int [] questionIds5 = {47, 48,  146,  148, 151,  158};
    public int [] questionIds6 = {57, 80};
    public int [] questionIds7 = {20, 25, 47, 112, 123, 133, 145, 151};
    public int [] questionIds8 = {24, 43, 83, 86, 142, 148, 154};
    public int [] questionIds9 = {16, 35, 45, 73, 94, 108, 135, 169};
    public int [] questionIds10 = {47, 56, 84, 120, 133, 141, 151};
    public int [] questionIds11 = {82};
    public int [] questionIds12 = {12, 21, 32, 51, 57, 80, 88};
    public int [] questionIds13 = {10, 24, 27, 48, 69, 92, 99, 123, 127, 174};
    public int [] questionIds14 = {5, 26, 31, 67, 85, 93, 144, 159};
    public int [] questionIds15 = {21, 38, 57, 80, 88, 116};
    public int [] questionIds16 = {35, 40, 47, 69, 84, 86, 94, 99, 141, 169};
    public int [] questionIds17 = {17, 38, 53, 101, 113, 139, 166};
    public int [] questionIds18 = {7, 13, 14, 21, 41, 52, 93, 122, 136};
    public int [] questionIds19 = {172};
    public int [] questionIds20 = {9, 14, 28, 64, 87, 95, 116};
    public int [] questionIds21 = {7, 13, 17, 33, 36, 39, 41, 49, 53, 79, 93, 96, 166};
    public int [] questionIds22 = {2, 29, 59, 82, 97, 114, 137, 172};
    public int [] questionIds23 = {7, 14, 22, 41, 53, 72, 101, 139, 166};
    public int [] questionIds24 = {7, 15, 22, 36, 50, 60, 79, 115, 126};
    public int [] questionIds25 = {6, 42, 83, 98, 122, 133, 166};
    public int [] questionIds26 = {19, 43, 70, 90, 104, 122, 161};
    public int [] questionIds27 = {18, 24, 25, 35, 40, 98, 148, 169};
    public int [] questionIds28 = {58, 75, 124, 147, 164, 170};
    public int [] questionIds29 = {40, 61, 76, 108, 109, 135, 145, 149};
    public int [] questionIds30 = {52, 77, 100, 131, 152};
    public int [] questionIds31 = {14, 41, 64, 93, 101, 113, 122, 139, 166};
    public int [] questionIds32 = {23};
    public int [] questionIds33 = {30, 41, 72, 83, 98, 120, 134, 142, 154};
    public int [] questionIds34 = {7, 22, 122, 135, 161, 166, 171};
    public int [] questionIds35 = {1, 44, 107, 128, 150, 171};
    public int [] questionIds36 = {4, 34, 55, 74, 104, 111, 130, 142, 148, 149, 154};
    public int [] questionIds37 = {24, 56, 62, 86, 111, 130};
    public int [] questionIds38 = {15, 25, 55, 83, 104, 141, 142, 148};
    public int [] questionIds39 = {4, 11, 37, 55, 74};
    public int [] questionIds40 = {1, 75, 107, 111, 130, 145, 148};
    public int [] questionIds41 = {3, 54, 96, 106, 125};
    public int [] questionIds42 = {22, 41, 51, 83, 117, 134, 166, 170};
    public int [] questionIds43 = {6, 33, 42, 49, 89, 103, 146, 167, 175};
    public int [] questionIds44 = {8, 48, 60, 63, 115, 138, 158, 159};
    public int [] questionIds45 = {63, 119, 140, 153};
    public int [] questionIds46 = {4, 38, 49, 67, 89, 103, 138, 159, 175};
    public int [] questionIds47 = {109, 129, 149, 160, 173};
    public int [] questionIds48 = {62, 76, 83, 123, 133, 142, 147, 148, 151, 154, 164};
    public int [] questionIds49 = {8, 48, 71, 76, 117, 138, 156, 158, 162};
    public int [] questionIds50 = {69, 99, 102, 134, 141, 148, 151};
    public int [] questionIds51 = {34, 61, 68, 78, 102, 168};
    public int [] questionIds52 = {22, 56, 72, 76, 83, 117, 134, 142, 148, 151, 162};
    public int [] questionIds53 = {13, 39, 66, 91, 118, 136};
    public int [] questionIds54 = {7, 21, 38, 41, 53, 101, 113, 139};
    public int [] questionIds55 = {65, 110, 157};
    public int [] questionIds56 = {32, 51, 57, 59, 80, 82, 88, 97, 137, 172};
    public int [] questionIds57 = {20, 35, 40, 69, 104, 112, 123, 141, 142, 148, 151};
    /**
     * This is the longest list, with 33 IDs, and scoreSection28 reads it alone, giving one point
     * per listed question answered with value 1.
     */
    public int [] questionIds58 = {1, 4, 8, 15, 22, 24, 30, 34, 36, 37, 44, 55, 56,
                                            58, 62, 63, 70, 74, 75, 76, 83, 84, 86, 99, 111,
                                            123, 128, 133, 134, 142, 145, 150, 171};

    // برای محاسبه نمرات
    private Context context;

    /**
     * Keeps only the Context. Every scoring call builds a fresh ExamDao from it, so the class
     * holds no database object between calls.
     */
    public ScoreCalculator(Context context) {
        this.context = context;
    }

    /**
     * Counts one point per answer that matches either list: value 1 on a questionIds56 question or
     * value 2 on a questionIds57 question. The two lists share no ID, so with one answer per
     * question the maximum is 10 + 11 = 21. For example, answering 1 on question 32 and 2 on
     * question 20 gives 2.
     */
    public int scoreSection27(int examId) {
        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();

        // The merged, sorted copy is used only for the database query. mergeSortedIds copies into
        // a new array, so the field arrays are not changed by the merge.
        int [] questionIds = mergeSortedIds(questionIds56, questionIds57);

        // The query runs between the open and close calls, and the scoring after them needs only
        // the returned list.
        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        // Arrays.binarySearch gives undefined results on unsorted input, so each list is sorted
        // before the loop. This sorts the public field itself, so the new order persists for later
        // calls.
        Arrays.sort(questionIds56);
        Arrays.sort(questionIds57);

        // An empty answer list leaves the score at 0.
        for (final ExamAnswer keywordAnswer : answers) {

            // The single & and | evaluate both sides but yield the same boolean as && and ||.
            // binarySearch returns a non-negative index only when the ID is present.
            if ((Arrays.binarySearch(questionIds56, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) |
                    (Arrays.binarySearch(questionIds57, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 2)) {
                score++;
            }
        }

        return score;

    }

    /**
     * Scores the single 33-ID list questionIds58, one point per question answered with value 1, so
     * the range is 0 to 33 with one answer per question. Merging one array just makes a sorted
     * copy for the query.
     */
    public int scoreSection28(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds58);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds58);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds58, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;

    }

    /**
     * Concatenates all given arrays into a new array and then sorts it, so the inputs need not be
     * sorted and duplicates are kept; for example, {4, 1} and {1} give {1, 1, 4}. With no
     * arguments the result is an empty array, and a null element makes the length loop throw
     * NullPointerException.
     */
    public int [] mergeSortedIds(int [] ... idArrays) {
        int [] mergedArray;
        int totalLength = 0;

        for (int [] idArray : idArrays) {
            totalLength += idArray.length;
        }

        mergedArray = new int[totalLength];

        int pos = 0;

        for (int i = 0; i < idArrays.length; i++) {

            if (i > 0) {
                // pos is the start index for array i, and it advances by the previous array's
                // length before each copy after the first. With lengths 6 and 8, the second array
                // lands at indices 6 to 13 of the 14 slots.
                pos += idArrays[i-1].length;
            }

            int length = idArrays[i].length;
            System.arraycopy(idArrays[i], 0, mergedArray, pos, length);
        }

        // Sorting happens once, after all copies, so the output order does not depend on the order
        // of the arguments.
        Arrays.sort(mergedArray);

        return mergedArray;
    }

    /**
     * Shows the weighted pattern that sections 1 to 24 share: a questionIds28 question answered 1
     * adds 2, and a questionIds29 question answered 1 adds 1. Because of the else, an ID present
     * in both lists would count only under the first, though these two lists share none. The
     * maximum is 6 × 2 + 8 = 20. For example, answers of 1 on questions 58 and 40 give 2 + 1 = 3,
     * while an answer of 2 on either gives nothing.
     */
    public int scoreSection1(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds28, questionIds29);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds28);
        Arrays.sort(questionIds29);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds28, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds29, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;

    }

    /**
     * A questionIds30 question answered 1 adds 2, and a questionIds31 question answered 1 or
     * question 23 (questionIds32) answered 2 adds 1. The maximum is 5 × 2 + 9 + 1 = 20. Answering
     * 2 on question 23 scores, but answering 1 on it does not.
     */
    public int scoreSection2(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds30, questionIds31, questionIds32);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds30);
        Arrays.sort(questionIds31);
        Arrays.sort(questionIds32);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds30, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if ((Arrays.binarySearch(questionIds31, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) |
                        (Arrays.binarySearch(questionIds32, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 2)) {
                score++;
            }

        }

        return score;

    }

    /**
     * A questionIds33 question answered 1 adds 2 and a questionIds34 question answered 1 adds 1,
     * for a maximum of 9 × 2 + 7 = 25. For example, value 1 on questions 30 and 7 gives 3.
     */
    public int scoreSection3(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds33, questionIds34);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds33);
        Arrays.sort(questionIds34);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds33, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds34, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Value 1 on the six questionIds35 questions counts double and value 1 on the eleven
     * questionIds36 questions counts single, so the score runs from 0 to 23.
     */
    public int scoreSection4(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds35, questionIds36);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds35);
        Arrays.sort(questionIds36);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds35, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds36, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Value 1 on questionIds37 adds 2 and on questionIds38 adds 1, giving at most 6 × 2 + 8 = 20.
     * Answering 1 on questions 24, 56 and 15 scores 5.
     */
    public int scoreSection5(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds37, questionIds38);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds37);
        Arrays.sort(questionIds38);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds37, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds38, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Applies the same 2 and 1 weighting over questionIds24 and questionIds25, with a range of 0
     * to 9 × 2 + 7 = 25. Its result enters computeTotalScore at full weight.
     */
    public int scoreSection6(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds24, questionIds25);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds24);
        Arrays.sort(questionIds25);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds24, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds25, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Each answer of 1 in questionIds26 (7 IDs) counts 2 and each in questionIds27 (8 IDs) counts
     * 1, so the maximum is 22. computeTotalScore also sums this result at full weight.
     */
    public int scoreSection7(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds26, questionIds27);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds26);
        Arrays.sort(questionIds27);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds26, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds27, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Uses three lists: a questionIds14 question answered 1 adds 2, and a questionIds15 question
     * answered 1 or a questionIds16 question answered 2 adds 1. The maximum is 8 × 2 + 6 + 10 =
     * 32. computeTotalScore scales this result by 0.67, unlike the other ten sections it reads.
     */
    public int scoreSection8(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds14, questionIds15, questionIds16);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds14);
        Arrays.sort(questionIds15);
        Arrays.sort(questionIds16);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds14, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if ((Arrays.binarySearch(questionIds15, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) |
                        (Arrays.binarySearch(questionIds16, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 2)) {
                score++;
            }

        }

        return score;
    }

    /**
     * A questionIds12 question answered 1 adds 2 and a questionIds13 question answered 2 adds 1,
     * so the two lists need opposite answer values. The maximum is 7 × 2 + 10 = 24. For example, 1
     * on question 12 and 2 on question 10 give 3.
     */
    public int scoreSection9(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds12, questionIds13);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds12);
        Arrays.sort(questionIds13);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds12, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds13, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 2) {
                score++;
            }

        }

        return score;
    }

    /**
     * Value 1 on questionIds39 scores 2 each and on questionIds40 scores 1 each, so the range is 0
     * to 5 × 2 + 7 = 17.
     */
    public int scoreSection10(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds39, questionIds40);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds39);
        Arrays.sort(questionIds40);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds39, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds40, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Value 1 on questionIds41 scores 2 each and on questionIds42 scores 1 each, so the range is 0
     * to 5 × 2 + 8 = 18.
     */
    public int scoreSection11(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds41, questionIds42);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds41);
        Arrays.sort(questionIds42);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds41, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds42, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Uses the same three-list form as scoreSection8: a questionIds1 question answered 1 adds 2,
     * and a questionIds2 question answered 1 or question 32 or 57 (questionIds3) answered 2 adds
     * 1. The maximum is 7 × 2 + 7 + 2 = 23, and computeTotalScore uses this result as scoreOne.
     */
    public int scoreSection12(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds1, questionIds2, questionIds3);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds1);
        Arrays.sort(questionIds2);
        Arrays.sort(questionIds3);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds1, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if ((Arrays.binarySearch(questionIds2, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) |
                        (Arrays.binarySearch(questionIds3, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 2)) {
                score++;
            }

        }

        return score;
    }

    /**
     * Over questionIds43 and questionIds44, each answer of 1 scores 2 and 1 points respectively,
     * for a maximum of 9 × 2 + 8 = 26.
     */
    public int scoreSection13(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds43, questionIds44);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds43);
        Arrays.sort(questionIds44);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds43, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds44, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Only four double-weight questions sit in questionIds45, against nine single-weight ones in
     * questionIds46, for a maximum of 17.
     */
    public int scoreSection14(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds45, questionIds46);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds45);
        Arrays.sort(questionIds46);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds45, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds46, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * A questionIds47 question answered 1 scores 2 and a questionIds48 question answered 1 scores
     * 1, so the range is 0 to 5 × 2 + 11 = 21.
     */
    public int scoreSection15(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds47, questionIds48);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds47);
        Arrays.sort(questionIds48);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds47, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds48, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Each answer of 1 earns 2 points in questionIds49 and 1 point in questionIds50, for at most 9
     * × 2 + 7 = 25.
     */
    public int scoreSection16(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds49, questionIds50);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds49);
        Arrays.sort(questionIds50);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds49, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds50, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Value 1 on questionIds51 earns 2 points and value 1 on questionIds52 earns 1 point, so the
     * range is 0 to 6 × 2 + 11 = 23.
     */
    public int scoreSection17(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds51, questionIds52);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds51);
        Arrays.sort(questionIds52);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds51, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds52, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * questionIds22 needs value 1 for 2 points, while questionIds23 needs value 2 for 1 point, for
     * a maximum of 8 × 2 + 9 = 25. For example, 1 on question 2 plus 2 on question 7 gives 3,
     * while 1 on question 7 gives nothing.
     */
    public int scoreSection18(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds22, questionIds23);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds22);
        Arrays.sort(questionIds23);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds22, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds23, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 2) {
                score++;
            }

        }

        return score;
    }

    /**
     * A questionIds17 question answered 1 adds 2, and a questionIds18 question answered 1 or
     * question 172 answered 2 adds 1, for at most 7 × 2 + 9 + 1 = 24.
     */
    public int scoreSection19(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds17, questionIds18, questionIds19);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds17);
        Arrays.sort(questionIds18);
        Arrays.sort(questionIds19);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds17, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if ((Arrays.binarySearch(questionIds18, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) |
                        (Arrays.binarySearch(questionIds19, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 2)) {
                score++;
            }

        }

        return score;
    }

    /**
     * Value 1 on questionIds20 adds 2 and on the thirteen questionIds21 IDs adds 1. The maximum is
     * 7 × 2 + 13 = 27, the largest of the ten sections that computeTotalScore sums at full weight.
     */
    public int scoreSection20(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds20, questionIds21);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds20);
        Arrays.sort(questionIds21);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds20, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds21, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * A questionIds53 question answered 1 adds 2 and a questionIds54 question answered 1 adds 1,
     * so the range is 0 to 6 × 2 + 8 = 20.
     */
    public int scoreSection21(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds53, questionIds54);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds53);
        Arrays.sort(questionIds54);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds53, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds54, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * A questionIds9 question answered 1 adds 2, and a questionIds10 question answered 1 or
     * question 82 answered 2 adds 1. The maximum is 8 × 2 + 7 + 1 = 24.
     */
    public int scoreSection22(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds9, questionIds10, questionIds11);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds9);
        Arrays.sort(questionIds10);
        Arrays.sort(questionIds11);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds9, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if ((Arrays.binarySearch(questionIds10, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) |
                        (Arrays.binarySearch(questionIds11, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 2)) {
                score++;
            }

        }

        return score;
    }

    /**
     * A questionIds4 question answered 1 adds 2, and a questionIds5 question answered 1 or
     * question 57 or 80 answered 2 adds 1. The maximum is 8 × 2 + 6 + 2 = 24.
     */
    public int scoreSection23(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds4, questionIds5, questionIds6);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds4);
        Arrays.sort(questionIds5);
        Arrays.sort(questionIds6);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds4, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if ((Arrays.binarySearch(questionIds5, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) |
                        (Arrays.binarySearch(questionIds6, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 2)) {
                score++;
            }

        }

        return score;
    }

    /**
     * Value 1 on questionIds7 earns 2 points and value 1 on questionIds8 earns 1 point, so the
     * maximum is 8 × 2 + 7 = 23.
     */
    public int scoreSection24(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds7, questionIds8);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds7);
        Arrays.sort(questionIds8);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds7, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score += 2;
            }

            else if (Arrays.binarySearch(questionIds8, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score++;
            }

        }

        return score;
    }

    /**
     * Earns one point per value 1 on question 65, 110 or 157, with no weighting, so the range is 0
     * to 3.
     */
    public int scoreSection25(int examId) {

        ExamDao examDao = new ExamDao(context);
        List<ExamAnswer> answers = new ArrayList<>();
        int [] questionIds = mergeSortedIds(questionIds55);

        examDao.openReadableDatabase();
        answers = examDao.getAnswersForQuestions(examId, questionIds);
        examDao.closeDatabase();

        int score = 0;

        Arrays.sort(questionIds55);

        for (final ExamAnswer keywordAnswer : answers) {

            if (Arrays.binarySearch(questionIds55, keywordAnswer.getQuestionID()) >= 0 & keywordAnswer.getAnswer() == 1) {
                score ++;
            }

        }

        return score;
    }

    /**
     * Adds ten section scores in full and the scoreSection8 result weighted by 0.67, then passes
     * the sum to Controller.roundTo with 0. For example, ten sections summing to 100 with scoreFive
     * at 10 give 106.7 before rounding. At most 241 + 0.67 × 32 = 262.44 goes in.
     */
    public int computeTotalScore(int examId) {
        // Each call opens and closes its own ExamDao, so one total makes eleven separate queries.
        // The order of the calls does not change the result, since each section sorts and reads
        // only its own lists.
        int scoreOne = scoreSection12(examId);
        int scoreTwoA = scoreSection23(examId);
        int scoreTwoB = scoreSection24(examId);
        int scoreThree = scoreSection22(examId);
        int scoreFour = scoreSection9(examId);
        int scoreFive = scoreSection8(examId);
        int scoreSixA = scoreSection19(examId);
        int scoreSixB = scoreSection20(examId);
        int scoreSeven = scoreSection18(examId);
        int scoreEightA = scoreSection6(examId);
        int scoreEightB = scoreSection7(examId);
        // The int terms are summed first, and adding 0.67 × scoreFive promotes the sum to double.
        // The (int) cast then drops any fraction left in roundTo's result.
        return (int) Controller.roundTo(scoreOne + scoreTwoA + scoreTwoB + scoreThree + scoreFour + scoreSixA + scoreSixB
                + scoreSeven + scoreEightA + scoreEightB + 0.67 * scoreFive, 0);
    }

}
