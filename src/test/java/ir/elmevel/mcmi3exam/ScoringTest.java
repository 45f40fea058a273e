/*
 * Completes exams through AppTestSupport.completedExam with chosen answers and sex, then reads the
 * stored rows back by exam id. The tests check the raw counts, the BR lookup by sex, the
 * corrections driven by raw X and the completion flag. One test checks Controller.roundTo on its
 * own.
 */
package ir.elmevel.mcmi3exam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.ExamDao;

import ir.elmevel.mcmi3exam.model.BranchScores;
import ir.elmevel.mcmi3exam.model.RawScores;
import ir.elmevel.mcmi3exam.model.report.Sex;
import ir.elmevel.mcmi3exam.utils.Controller;

import static ir.elmevel.mcmi3exam.AppTestSupport.ODD_YES;
import static ir.elmevel.mcmi3exam.AppTestSupport.completedExam;
import static ir.elmevel.mcmi3exam.AppTestSupport.context;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Controller.calculateExamResults scores an exam and stores raw and BR scores. The expected
 * raw scores are a hand count of the keyed answers; the BR values are the rows of the score assets.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringTest {

    /**
     * Each helper opens its own DAO on the app context and returns the row stored for the given
     * exam id.
     */
    private static RawScores raw(int examId) {
        ExamDao dao = new ExamDao(context());
        dao.openReadableDatabase();
        return dao.getRawScores(examId);
    }

    private static BranchScores br(int examId) {
        ExamDao dao = new ExamDao(context());
        dao.openReadableDatabase();
        return dao.getBrScores(examId);
    }

    @Test
    public void finishedExamStoresHandCountedRawScoresAndTheirBr() {
        int examId = completedExam("P", Sex.Male.getValue(), ODD_YES);
        // The 28 expected values use the scale order of ReportTest, with raw V last.
        RawScores r = raw(examId);
        // X is 123 from ten scales plus 0.67 x 18 from scale 5 (135.06); a weight of 1 would give 141.
        assertArrayEquals(new int[]{135, 11, 13, 9, 11, 14, 15, 11, 18, 16, 16, 12, 10, 9,
                        8, 8, 15, 9, 11, 8, 7, 9, 13, 13, 5, 9, 12, 2},
                new int[]{r.getX(), r.getY(), r.getZ(), r.getOne(), r.getTwoA(), r.getTwoB(), r.getThree(),
                        r.getFour(), r.getFive(), r.getSixA(), r.getSixB(), r.getSeven(), r.getEightA(),
                        r.getEightB(), r.getS(), r.getC(), r.getP(), r.getA(), r.getH(), r.getN(), r.getD(),
                        r.getB(), r.getT(), r.getR(), r.getSS(), r.getCC(), r.getPP(), r.getV()});
        BranchScores b = br(examId);
        // Male rows: A 9 -> 45, S 8 -> 32, One 9 -> 39, Y 11 -> 52, Z 13 -> 39, PP 12 -> 71; X 135 -> 76.
        // Raw X 135 falls in the correction ranges worth 0.
        assertArrayEquals(new int[]{45, 32, 39, 52, 39, 71, 76},
                new int[]{b.getBrA(), b.getBrS(), b.getBrOne(), b.getBrY(), b.getBrZ(), b.getBrPP(), b.getBrX()});
        // A finished exam is marked with complete status 1.
        assertEquals(1, new ExamDao(context()).openReadableDatabase().getExamCompleteStatus(examId));
    }

    @Test
    public void brIsLookedUpForThePersonsSex() {
        // The answers are the same as in the male test, so the raw scores are equal and only the
        // sex picks a different row: A 9 gives 50 instead of 45.
        BranchScores b = br(completedExam("P", Sex.Female.getValue(), ODD_YES));
        // Female rows: A 9 -> 50, S 8 -> 35; X 135 -> 83.
        assertArrayEquals(new int[]{50, 35, 83}, new int[]{b.getBrA(), b.getBrS(), b.getBrX()});
    }

    @Test
    public void correctionsByRawXShiftTheirOwnScales() {
        // Yes to odd and no to even questions up to 100, the rest open: raw X 91 (90.72 rounded),
        // A 3, S 4, One 3, Y 6. Raw X 61..120 adds 5 to the clinical and personality scales but S,
        // C, P, SS, CC and PP, which get the half correction 3; X, Y and Z keep their table values.
        int examId = completedExam("P", Sex.Male.getValue(), n -> n > 100 ? 0 : ODD_YES.applyAsInt(n));
        assertEquals(91, raw(examId).getX());
        BranchScores b = br(examId);
        // Each expected BR is the table value plus its correction: A 15 + 5 gives 20 and S 16 + 3
        // gives 19, while Y 29 and X 49 stay as looked up.
        assertArrayEquals(new int[]{15 + 5, 13 + 5, 16 + 3, 29, 49},
                new int[]{b.getBrA(), b.getBrOne(), b.getBrS(), b.getBrY(), b.getBrX()});
    }

    @Test
    public void roundToRoundsHalfUp() {
        // 106.5 gives 107, so halves go up rather than to the even neighbour, which would give
        // 106.
        assertEquals(107.0, Controller.roundTo(106.5, 0), 0);
        // 135.06 goes down to 135, the raw X stored by the scoring test above.
        assertEquals(135.0, Controller.roundTo(135.06, 0), 0);
        // The double nearest 1.005 lies just below it, so 1.005 * 100 is 100.4999… and binary
        // rounding would give 1.0. Expecting 1.01 requires roundTo to round the decimal value as
        // written.
        assertEquals(1.01, Controller.roundTo(1.005, 2), 0);
    }
}
