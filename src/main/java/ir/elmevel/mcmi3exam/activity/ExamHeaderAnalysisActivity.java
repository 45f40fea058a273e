/*
 * Shows one exam's stored results, chosen by the exam header id in the launching intent, and lets
 * the user export them. onCreate parses that id and then calls initController, bindViews and
 * populateViews in that order. populateViews needs both the data access object and the bound views
 * before it loads the person record and the raw and BR scores, fills the text views, builds the
 * two score codes and draws the bar chart. The loaded score objects and the displayed name and
 * date texts are shared state that buildFileName and the two export tasks read later. The main
 * floating button toggles a menu whose save buttons start an AsyncTask that writes either a PDF of
 * the layout or an Excel report, while one progress dialog field is shown before the work and
 * turned into a success or error dialog afterwards.
 */
package ir.elmevel.mcmi3exam.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.ExamDao;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import ir.elmevel.mcmi3exam.R;
import ir.elmevel.mcmi3exam.model.BranchScores;
import ir.elmevel.mcmi3exam.model.PersonInfo;
import ir.elmevel.mcmi3exam.model.RawScores;
import ir.elmevel.mcmi3exam.model.report.Education;
import ir.elmevel.mcmi3exam.model.report.MaritalStatus;
import ir.elmevel.mcmi3exam.model.report.ReportType;
import ir.elmevel.mcmi3exam.model.report.Sex;
import ir.elmevel.mcmi3exam.model.report.SickPeriod;
import ir.elmevel.mcmi3exam.model.report.SickStatus;
import ir.elmevel.mcmi3exam.utils.Controller;
import ir.elmevel.mcmi3exam.utils.DateUtils;
import ir.elmevel.mcmi3exam.utils.ExcelReportWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import jxl.write.WriteException;

/**
 * The activity is its own click listener: bindViews registers it on all four floating buttons, and
 * onClick tells them apart by view id.
 */
public class ExamHeaderAnalysisActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows all 27 BR scores as horizontal bars; bound in bindViews and filled by setupBarChart.
     */
    protected HorizontalBarChart correctionIndicatorsChart;
    private Controller controller;
    /**
     * Row key for all three repository reads in populateViews, parsed in onCreate from a string
     * intent extra.
     */
    private int examHeaderId;
    private ExamDao repository;
    /**
     * Set once by populateViews. The code builders, the chart and the Excel task read these
     * objects later without querying the database again, so none of them may run before
     * populateViews.
     */
    private PersonInfo personInfo;
    private RawScores rawScores;
    private BranchScores brScores;
    /**
     * Loaded in bindViews; toggleFabMenu plays the open and close pair on the two save buttons and
     * the rotate pair on the main button.
     */
    private Animation fabOpenAnimation;
    private Animation fabCloseAnimation;
    private Animation rotateForwardAnimation;
    private Animation rotateBackwardAnimation;
    private FloatingActionButton fabMainAction, fabSaveAsExcel, fabSaveAsPdf,fabBackToHome;
    /**
     * A new progress dialog is created on each save click. The export task started by that click
     * shows it in onPreExecute and changes the same dialog in place into its success or error
     * state, and openFolder and showSaveAsError change whatever dialog this field holds at that
     * moment.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Tracks whether the save buttons are shown; it starts false and only toggleFabMenu flips it.
     */
    private Boolean fabMenuOpen = false;
    private RelativeLayout relativeLayout;
    /**
     * All are looked up in bindViews and filled in populateViews. Each scale has a raw score view
     * and a BR view, and the header and date texts are read back by buildFileName to name exported
     * files.
     */
    private TextView personInfoHeaderText, triableIdText, groupIdentifyText,
            personIdentifyText, ageText, sexText, marriedText,
            educationText, sickStatusText, sickPeriodText,
            jobTitleText, operationPlaceText, persianDateText,
            rawScoreXText, brXText, rawScoreYText, brYText,
            rawScoreZText, brZText, rawScoreOneText, brOneText,
            rawScoreTwoAText, brTwoAText, rawScoreTwoBText, brTwoBText,
            rawScoreThreeText, brThreeText, rawScoreFourText, brFourText,
            rawScoreFiveText, brFiveText, rawScoreSixAText, brSixAText,
            rawScoreSixBText, brSixBText, rawScoreSevenText, brSevenText,
            rawScoreEightAText, brEightAText, rawScoreEightBText, brEightBText,
            rawScoreSText, brSText, rawScoreCText, brCText,
            rawScorePText, brPText, rawScoreAText, brAText,
            rawScoreHText, brHText, rawScoreNText, brNText,
            rawScoreDText, brDText, rawScoreBText, brBText,
            rawScoreTText, brTText, rawScoreRText, brRText,
            rawScoreSSText, brSSText, rawScoreCCText, brCCText,
            rawScorePPText, brPPText, vScaleText, personalityDisorderCodeText, clinicalSyndromeCodeText;
    /**
     * Returns the clinical syndrome code for the ten clinical scales A, H, N, D, B, T, R, SS, CC
     * and PP: the symbols grouped by equal BR score, ordered from the highest score down and
     * marked with asterisks by formatCodeString. Writing each symbol as its scale letter, A at 90,
     * H and N at 70 and the other seven at 60 give A***HN* followed by DBTRSSCCPP with no mark.
     */
    private String buildClinicalSyndromeCode() {

        Map<Integer, String> clinicalSyndromeCodeSymbolsMap = new HashMap<>();
        // Each symbol is stored under its scale's BR score. Scales with the same score share the
        // key, their symbols joined in put order: three scales at 80 give "s1s2s3**".
        putSymbol(clinicalSyndromeCodeSymbolsMap, brScores.getBrA(), getResources().getString(R.string.A_Scale_Symbol));
        putSymbol(clinicalSyndromeCodeSymbolsMap, brScores.getBrH(), getResources().getString(R.string.H_Scale_Symbol));
        putSymbol(clinicalSyndromeCodeSymbolsMap, brScores.getBrN(),getResources().getString(R.string.N_Scale_Symbol));
        putSymbol(clinicalSyndromeCodeSymbolsMap, brScores.getBrD(),getResources().getString(R.string.D_Scale_Symbol));
        putSymbol(clinicalSyndromeCodeSymbolsMap, brScores.getBrB(), getResources().getString(R.string.B_Scale_Symbol));
        putSymbol(clinicalSyndromeCodeSymbolsMap, brScores.getBrT(),getResources().getString(R.string.T_Scale_Symbol));
        putSymbol(clinicalSyndromeCodeSymbolsMap, brScores.getBrR(), getResources().getString(R.string.R_Scale_Symbol));
        putSymbol(clinicalSyndromeCodeSymbolsMap, brScores.getBrSS(),getResources().getString(R.string.SS_Scale_Symbol));
        putSymbol(clinicalSyndromeCodeSymbolsMap, brScores.getBrCC(),getResources().getString(R.string.CC_Scale_Symbol));
        putSymbol(clinicalSyndromeCodeSymbolsMap, brScores.getBrPP(),getResources().getString(R.string.PP_Scale_Symbol));

        // The HashMap has no defined iteration order. Copying it into a TreeMap with a reversed
        // comparator makes formatCodeString visit the scores from highest to lowest, so the
        // strongest scales lead the code.
        Map<Integer, String> sortedMapDesc = new TreeMap<>(Collections.<Integer>reverseOrder());
        sortedMapDesc.putAll(clinicalSyndromeCodeSymbolsMap);

        return formatCodeString(sortedMapDesc);
    }
    /**
     * Builds the personality disorder code the same way for the fourteen scales One through EightB
     * plus S, C and P, and returns the descending, asterisk-marked string from formatCodeString.
     */
    private String buildPersonalityDisorderCode() {

        // This uses the same score-keyed map as the clinical syndrome code, with the same rule:
        // personality scales with equal BR scores share one key, their symbols joined.
        Map<Integer, String> personalityDisorderCodeSymbolsMap = new HashMap<>();
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrOne(), getResources().getString(R.string.One_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrTwoA(), getResources().getString(R.string.TwoA_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrTwoB(),getResources().getString(R.string.TwoB_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrThree(),getResources().getString(R.string.Three_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrFour(), getResources().getString(R.string.Four_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrFive(),getResources().getString(R.string.Five_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrSixA(), getResources().getString(R.string.SixA_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrSixB(),getResources().getString(R.string.SixB_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrSeven(),getResources().getString(R.string.Seven_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrEightA(),getResources().getString(R.string.EightA_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrEightB(), getResources().getString(R.string.EightB_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrS(),getResources().getString(R.string.S_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrC(),getResources().getString(R.string.C_Scale_Symbol));
        putSymbol(personalityDisorderCodeSymbolsMap, brScores.getBrP(),getResources().getString(R.string.P_Scale_Symbol));

        // Example, writing each symbol as its scale name: One at 88, Four and Seven at 77 and the
        // remaining eleven at 30 visit keys 88, 77 and 30 in that order. They give One***, then
        // FourSeven**, then the eleven other symbols joined in put order with no mark.
        Map<Integer, String> sortedMapDesc = new TreeMap<>(Collections.<Integer>reverseOrder());
        sortedMapDesc.putAll(personalityDisorderCodeSymbolsMap);

        return formatCodeString(sortedMapDesc);
    }
    /**
     * Fills and styles the chart from brScores, so it depends on populateViews having loaded them;
     * populateViews calls it as its last step. Three lists must stay aligned: the entries from
     * createBarEntries, the colours by list position and the axis labels by x value.
     */
    private void setupBarChart() {
        BarDataSet barDataSet = new BarDataSet(createBarEntries(brScores), getApplication().getResources().getString(R.string.barChartDataSet_Title));
        // Indexed by x value, not by list position: createBarEntries places PP at x 0 and X at x
        // 26, so symbols[0] is the PP symbol and symbols[26] the X symbol. Adding or moving a
        // scale means changing this array and createBarEntries together.
        String[] symbols = new String[]{
                getString(R.string.PP_Scale_Symbol),
                getString(R.string.CC_Scale_Symbol),
                getString(R.string.SS_Scale_Symbol),
                getString(R.string.R_Scale_Symbol),
                getString(R.string.T_Scale_Symbol),
                getString(R.string.B_Scale_Symbol),
                getString(R.string.D_Scale_Symbol),
                getString(R.string.N_Scale_Symbol),
                getString(R.string.H_Scale_Symbol),
                getString(R.string.A_Scale_Symbol),
                getString(R.string.P_Scale_Symbol),
                getString(R.string.C_Scale_Symbol),
                getString(R.string.S_Scale_Symbol),
                getString(R.string.EightB_Scale_Symbol),
                getString(R.string.EightA_Scale_Symbol),
                getString(R.string.Seven_Scale_Symbol),
                getString(R.string.SixB_Scale_Symbol),
                getString(R.string.SixA_Scale_Symbol),
                getString(R.string.Five_Scale_Symbol),
                getString(R.string.Four_Scale_Symbol),
                getString(R.string.Three_Scale_Symbol),
                getString(R.string.TwoB_Scale_Symbol),
                getString(R.string.TwoA_Scale_Symbol),
                getString(R.string.One_Scale_Symbol),
                getString(R.string.Z_Scale_Symbol),
                getString(R.string.Y_Scale_Symbol),
                getString(R.string.X_Scale_Symbol)
        };
        // Colours are taken by each entry's position in the list from createBarEntries, which
        // starts with X. The first three colours fall on X, Y and Z, the next eleven on One
        // through EightB, the next three on S, C and P, the next seven on A through R, and the
        // last three on SS, CC and PP: 27 colours for 27 entries.
        barDataSet.setColors(Color.parseColor("#add137"), Color.parseColor("#add137"), Color.parseColor("#add137"),
                             Color.parseColor("#fdd930"), Color.parseColor("#fdd930"), Color.parseColor("#fdd930"),
                             Color.parseColor("#fdd930"), Color.parseColor("#fdd930"), Color.parseColor("#fdd930"),
                             Color.parseColor("#fdd930"), Color.parseColor("#fdd930"), Color.parseColor("#fdd930"),
                             Color.parseColor("#fdd930"), Color.parseColor("#fdd930"), Color.parseColor("#f78b5d"),
                             Color.parseColor("#f78b5d"), Color.parseColor("#f78b5d"), Color.parseColor("#fcb232"),
                             Color.parseColor("#fcb232"), Color.parseColor("#fcb232"), Color.parseColor("#fcb232"),
                             Color.parseColor("#fcb232"), Color.parseColor("#fcb232"), Color.parseColor("#fcb232"),
                             Color.parseColor("#99ba56"), Color.parseColor("#99ba56"), Color.parseColor("#99ba56")
                );
        // Prints each bar's value as a whole number; see DecimalValueFormatter for the rounding.
        barDataSet.setValueFormatter(new DecimalValueFormatter());
        // BarData is built from a list of data sets; this chart holds the single set above.
        ArrayList dataSets = new ArrayList();
        dataSets.add(barDataSet);
        BarData barData = new BarData(dataSets);

        Legend legend = correctionIndicatorsChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);
        // With the legend disabled, the data set title is not drawn beside the chart.
        legend.setEnabled(false);
        correctionIndicatorsChart.setDrawBarShadow(false);
        // In a horizontal chart this draws each score just past the end of its bar rather than
        // inside it.
        correctionIndicatorsChart.setDrawValueAboveBar(true);
        correctionIndicatorsChart.setPinchZoom(false);
        correctionIndicatorsChart.setDrawGridBackground(false);
        // Values are drawn while the entry count stays below this limit, so the 27 bars all keep
        // their value labels.
        correctionIndicatorsChart.setMaxVisibleValueCount(60);

        Description description = new Description();
        description.setText(getApplication().getResources().getString(R.string.barChartCopyRight_Title));
        description.setTextSize(12f);
        correctionIndicatorsChart.setDescription(description);
        description.setEnabled(true);

        // In a HorizontalBarChart the left and right Y axes run along the bar length. Both are
        // fixed to start at 0, so every bar grows from the same zero baseline.
        YAxis leftAxis = correctionIndicatorsChart.getAxisLeft();
        leftAxis.setTextSize(12f);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setInverted(false);
        // The X axis carries the scale symbols. Granularity 1 keeps the label step at least one
        // whole unit, and StringAxisFormatter turns each label's x value into a symbol.
        XAxis xAxis = correctionIndicatorsChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(20);
        xAxis.setTextSize(14f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        // symbols must hold one entry for every x value from 0 up to the highest entry, 26, or the
        // formatter indexes past the array.
        xAxis.setValueFormatter(new StringAxisFormatter(symbols));
        YAxis rightAxis = correctionIndicatorsChart.getAxisRight();
        rightAxis.setTextSize(12f);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setInverted(false);

        // Value labels are drawn at size 16, and each bar takes 0.9 of the 1.0 spacing between x
        // values, leaving a small gap between neighbouring bars.
        barData.setValueTextSize(16f);
        barData.setBarWidth(0.9f);
        correctionIndicatorsChart.setData(barData);
        // Scale gestures and double-tap zoom are turned off, so the user cannot zoom the chart.
        correctionIndicatorsChart.setScaleEnabled(false);
        correctionIndicatorsChart.setDoubleTapToZoomEnabled(false);
        correctionIndicatorsChart.setBackgroundColor(Color.WHITE);
        correctionIndicatorsChart.setDrawBorders(false);
        // Animates both axes over 4000 ms, so bars and values grow in over four seconds after each
        // setup.
        correctionIndicatorsChart.animateXY(4000, 4000);

        // Widens the x range by half a bar at each end so that the outermost bars, at x 0 and x
        // 26, are drawn whole.
        correctionIndicatorsChart
                .setFitBars(true);
        // Forces a redraw with the new data and settings.
        correctionIndicatorsChart.invalidate();
    }
    /**
     * Returns one entry per scale with x positions from 26 down to 0, X first and PP last. A
     * HorizontalBarChart draws x 0 at the bottom, so X ends at the top and PP at the bottom. The
     * list order fixes which colour each bar gets, and the x value fixes its label.
     */
    private ArrayList<BarEntry> createBarEntries(BranchScores brs) {
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        barEntries.add(new BarEntry(26, brs.getBrX()));
        barEntries.add(new BarEntry(25, brs.getBrY()));
        barEntries.add(new BarEntry(24, brs.getBrZ()));
        barEntries.add(new BarEntry(23, brs.getBrOne()));
        barEntries.add(new BarEntry(22, brs.getBrTwoA()));
        barEntries.add(new BarEntry(21, brs.getBrTwoB()));
        barEntries.add(new BarEntry(20, brs.getBrThree()));
        barEntries.add(new BarEntry(19, brs.getBrFour()));
        barEntries.add(new BarEntry(18, brs.getBrFive()));
        barEntries.add(new BarEntry(17, brs.getBrSixA()));
        barEntries.add(new BarEntry(16, brs.getBrSixB()));
        barEntries.add(new BarEntry(15, brs.getBrSeven()));
        barEntries.add(new BarEntry(14, brs.getBrEightA()));
        barEntries.add(new BarEntry(13, brs.getBrEightB()));
        barEntries.add(new BarEntry(12, brs.getBrS()));
        barEntries.add(new BarEntry(11, brs.getBrC()));
        barEntries.add(new BarEntry(10, brs.getBrP()));
        barEntries.add(new BarEntry(9, brs.getBrA()));
        barEntries.add(new BarEntry(8, brs.getBrH()));
        barEntries.add(new BarEntry(7, brs.getBrN()));
        barEntries.add(new BarEntry(6, brs.getBrD()));
        barEntries.add(new BarEntry(5, brs.getBrB()));
        barEntries.add(new BarEntry(4, brs.getBrT()));
        barEntries.add(new BarEntry(3, brs.getBrR()));
        barEntries.add(new BarEntry(2, brs.getBrSS()));
        barEntries.add(new BarEntry(1, brs.getBrCC()));
        barEntries.add(new BarEntry(0, brs.getBrPP()));
        return barEntries;
    }
    private String buildFileName(String fileExtension) {
        // The name is taken from the displayed texts, so populateViews must have run first. ": "
        // and "/" are removed from the date text, then every space becomes "_". Example: header "A
        // B" and date text "L : x/y/z" give "A_B_L_xyz" followed by fileExtension.
        return (personInfoHeaderText.getText().toString() + "_" + persianDateText.getText().toString().replace(": ","").replace("/","")).replace(" ","_") + fileExtension;
    }
    /**
     * Looks up every view in the layout set by onCreate, so it must run after setContentView; a
     * missing id yields null and fails on first use. It also loads the four fab animations and
     * registers this activity as the click listener of all four floating buttons.
     */
    private void bindViews() {

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        fabMainAction = (FloatingActionButton) findViewById(R.id.fab_main_action);
        fabSaveAsExcel = (FloatingActionButton) findViewById(R.id.fab_save_as_excel);
        fabSaveAsPdf = (FloatingActionButton) findViewById(R.id.fab_save_as_pdf);
        fabBackToHome = (FloatingActionButton) findViewById(R.id.fab_Back_To_Home);
        personInfoHeaderText = (TextView) findViewById(R.id.text_Card_personinfo_Header);
        triableIdText = (TextView) findViewById(R.id.text_Card_triableid);
        groupIdentifyText = (TextView) findViewById(R.id.text_Card_groupidentify);
        personIdentifyText = (TextView) findViewById(R.id.text_Card_personidentify);
        ageText = (TextView) findViewById(R.id.text_Card_age);
        sexText = (TextView) findViewById(R.id.text_Card_Sex);
        marriedText = (TextView) findViewById(R.id.text_Card_married);
        educationText = (TextView) findViewById(R.id.text_Card_education);
        sickStatusText = (TextView) findViewById(R.id.text_Card_sickStatus);
        sickPeriodText = (TextView) findViewById(R.id.text_Card_sickPeriod);
        jobTitleText = (TextView) findViewById(R.id.text_Card_jobTitle);
        operationPlaceText = (TextView) findViewById(R.id.text_Card_operationPlace);
        persianDateText = (TextView) findViewById(R.id.text_Card_persianDate);

        rawScoreXText = (TextView) findViewById(R.id.txt_RawScore_X);
        brXText = (TextView) findViewById(R.id.txt_Br_X);
        rawScoreYText = (TextView) findViewById(R.id.txt_RawScore_Y);
        brYText = (TextView) findViewById(R.id.txt_Br_Y);
        rawScoreZText = (TextView) findViewById(R.id.txt_RawScore_Z);
        brZText = (TextView) findViewById(R.id.txt_Br_Z);
        rawScoreOneText = (TextView) findViewById(R.id.txt_RawScore_One);
        brOneText = (TextView) findViewById(R.id.txt_Br_One);
        rawScoreTwoAText = (TextView) findViewById(R.id.txt_RawScore_TwoA);
        brTwoAText = (TextView) findViewById(R.id.txt_Br_TwoA);
        rawScoreTwoBText = (TextView) findViewById(R.id.txt_RawScore_TwoB);
        brTwoBText = (TextView) findViewById(R.id.txt_Br_TwoB);
        rawScoreThreeText = (TextView) findViewById(R.id.txt_RawScore_Three);
        brThreeText = (TextView) findViewById(R.id.txt_Br_Three);
        rawScoreFourText = (TextView) findViewById(R.id.txt_RawScore_Four);
        brFourText = (TextView) findViewById(R.id.txt_Br_Four);
        rawScoreFiveText = (TextView) findViewById(R.id.txt_RawScore_Five);
        brFiveText = (TextView) findViewById(R.id.txt_Br_Five);
        rawScoreSixAText = (TextView) findViewById(R.id.txt_RawScore_SixA);
        brSixAText = (TextView) findViewById(R.id.txt_Br_SixA);
        rawScoreSixBText = (TextView) findViewById(R.id.txt_RawScore_SixB);
        brSixBText = (TextView) findViewById(R.id.txt_Br_SixB);
        rawScoreSevenText = (TextView) findViewById(R.id.txt_RawScore_Seven);
        brSevenText = (TextView) findViewById(R.id.txt_Br_Seven);
        rawScoreEightAText = (TextView) findViewById(R.id.txt_RawScore_EightA);
        brEightAText = (TextView) findViewById(R.id.txt_Br_EightA);
        rawScoreEightBText = (TextView) findViewById(R.id.txt_RawScore_EightB);
        brEightBText = (TextView) findViewById(R.id.txt_Br_EightB);
        rawScoreSText = (TextView) findViewById(R.id.txt_RawScore_S);
        brSText = (TextView) findViewById(R.id.txt_Br_S);
        rawScoreCText = (TextView) findViewById(R.id.txt_RawScore_C);
        brCText = (TextView) findViewById(R.id.txt_Br_C);
        rawScorePText = (TextView) findViewById(R.id.txt_RawScore_P);
        brPText = (TextView) findViewById(R.id.txt_Br_P);
        rawScoreAText = (TextView) findViewById(R.id.txt_RawScore_A);
        brAText = (TextView) findViewById(R.id.txt_Br_A);
        rawScoreHText = (TextView) findViewById(R.id.txt_RawScore_H);
        brHText = (TextView) findViewById(R.id.txt_Br_H);
        rawScoreNText = (TextView) findViewById(R.id.txt_RawScore_N);
        brNText = (TextView) findViewById(R.id.txt_Br_N);
        rawScoreDText = (TextView) findViewById(R.id.txt_RawScore_D);
        brDText = (TextView) findViewById(R.id.txt_Br_D);
        rawScoreBText = (TextView) findViewById(R.id.txt_RawScore_B);
        brBText = (TextView) findViewById(R.id.txt_Br_B);
        rawScoreTText = (TextView) findViewById(R.id.txt_RawScore_T);
        brTText = (TextView) findViewById(R.id.txt_Br_T);
        rawScoreRText = (TextView) findViewById(R.id.txt_RawScore_R);
        brRText = (TextView) findViewById(R.id.txt_Br_R);
        rawScoreSSText = (TextView) findViewById(R.id.txt_RawScore_SS);
        brSSText = (TextView) findViewById(R.id.txt_Br_SS);
        rawScoreCCText = (TextView) findViewById(R.id.txt_RawScore_CC);
        brCCText = (TextView) findViewById(R.id.txt_Br_CC);
        rawScorePPText = (TextView) findViewById(R.id.txt_RawScore_PP);
        brPPText = (TextView) findViewById(R.id.txt_Br_PP);
        vScaleText = (TextView) findViewById(R.id.txt_V_Scale);
        personalityDisorderCodeText = (TextView) findViewById(R.id.txt_Personality_Disorder_Code);
        clinicalSyndromeCodeText = (TextView) findViewById(R.id.txt_Clinical_Syndrome_Code);
        correctionIndicatorsChart = (HorizontalBarChart) findViewById(R.id.chart_Correction_Indicators);

        // Animations are loaded once from the application context and reused on every toggle.
        fabOpenAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotateForwardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotateBackwardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        fabMainAction.setOnClickListener(this);
        fabSaveAsExcel.setOnClickListener(this);
        fabSaveAsPdf.setOnClickListener(this);
        fabBackToHome.setOnClickListener(this);
    }
    /**
     * Casting the application context works only when the app's Application class is Controller;
     * otherwise it throws ClassCastException. The DAO is only created here, and populateViews
     * opens and closes its database.
     */
    private void initController()
    {
        controller = (Controller) getApplicationContext();
        repository = new ExamDao(this);
    }
    /**
     * Loads the exam's data and fills every view: the person card, the raw and BR score pairs, the
     * V scale verdict and the two codes, ending with the chart. It relies on initController and
     * bindViews having run, and it sets the personInfo, rawScores and brScores fields that later
     * code reads.
     */
    private void populateViews()
    {
        String strSex = "";
        String strMarriedStatus = "";
        String strEducation = "";
        String strSickStatus = "";
        String strSickPeriod = "";

        // The database is opened just for the three reads and closed again before any view is
        // touched.
        repository.openReadableDatabase();
        personInfo = repository.getTriableByExamId(this.examHeaderId);
        rawScores = repository.getRawScores(this.examHeaderId);
        brScores = repository.getBrScores(this.examHeaderId);
        repository.closeDatabase();
        //region build person info
        if (personInfo.getSex() == Sex.Male.getValue()) {
            strSex = getResources().getString(R.string.sp_Sex_Male);
        } else if (personInfo.getSex() == Sex.Female.getValue()) {
            strSex = getResources().getString(R.string.sp_Sex_female);
        } else {
            strSex = getResources().getString(R.string.sp_Sex_unknown);
        }

        if (personInfo.getMarried() == MaritalStatus.Single.getValue()) {
            strMarriedStatus = getResources().getString(R.string.sp_marry_single);
        } else if (personInfo.getMarried() == MaritalStatus.Married.getValue()) {
            strMarriedStatus = getResources().getString(R.string.sp_marry_married);
        } else if (personInfo.getMarried() == MaritalStatus.Truce.getValue()) {
            strMarriedStatus = getResources().getString(R.string.sp_marry_truce);
        } else {
            strMarriedStatus = getResources().getString(R.string.sp_marry_unknown);
        }
        if (personInfo.getEducation() == Education.Cycle.getValue()) {
            strEducation = getResources().getString(R.string.sp_education_Cycle);
        } else if (personInfo.getEducation() == Education.Secondary.getValue()) {
            strEducation = getResources().getString(R.string.sp_education_Secondary);
        } else if (personInfo.getEducation() == Education.Diploma.getValue()) {
            strEducation = getResources().getString(R.string.sp_education_Diploma);
        } else if (personInfo.getEducation() == Education.AssociateDegree.getValue()) {
            strEducation = getResources().getString(R.string.sp_education_Associate_Degree);
        } else if (personInfo.getEducation() == Education.Bachelor.getValue()) {
            strEducation = getResources().getString(R.string.sp_education_Bachelor);
        } else if (personInfo.getEducation() == Education.MA.getValue()) {
            strEducation = getResources().getString(R.string.sp_education_MA);
        } else if (personInfo.getEducation() == Education.PHD.getValue()) {
            strEducation = getResources().getString(R.string.sp_education_PHD);
        } else if (personInfo.getEducation() == Education.PostDoctoral.getValue()) {
            strEducation = getResources().getString(R.string.sp_education_Post_doctoral);
        } else {
            strEducation = getResources().getString(R.string.sp_education_unknown);
        }
        if (personInfo.getSickStatus() == SickStatus.Hospitalization.getValue()) {
            strSickStatus = getResources().getString(R.string.sp_sickStatus_hospitalization);
        } else if (personInfo.getSickStatus() == SickStatus.Out_patient.getValue()) {
            strSickStatus = getResources().getString(R.string.sp_sickStatus_out_patient);
        } else {
            strSickStatus = getResources().getString(R.string.sp_sickStatus_unknown);
        }
        if (personInfo.getSickPeriod() == SickPeriod.Less_than_a_week.getValue()) {
            strSickPeriod = getResources().getString(R.string.sp_sickPeriod_Less_than_a_week);
        } else if (personInfo.getSickPeriod() == SickPeriod.One_to_four_weeks.getValue()) {
            strSickPeriod = getResources().getString(R.string.sp_sickPeriod_One_to_four_weeks);
        } else if (personInfo.getSickPeriod() == SickPeriod.More_than_four_weeks.getValue()) {
            strSickPeriod = getResources().getString(R.string.sp_sickPeriod_More_than_four_weeks);
        } else {
            strSickPeriod = getResources().getString(R.string.sp_sickPeriod_unknown);
        }

        //endregion

        this.personInfoHeaderText.setText(personInfo.getfName()+ " "+ personInfo.getlName());
        // The numeric person id is shown alone, without the label text the other fields get.
        this.triableIdText.setText(String.valueOf(personInfo.getId()));
        // The remaining fields follow a "label : value" pattern built from a hint string resource.
        this.personIdentifyText.setText(getResources().getString(R.string.hint_personIdentify) +" : "+ String.valueOf(personInfo.getPersonIdentify()));
        this.groupIdentifyText.setText(getResources().getString(R.string.hint_groupIdentify) + " : "  + personInfo.getGroupInfoName());
        this.ageText.setText(getResources().getString(R.string.hint_age)+" : "+String.valueOf(personInfo.getAge()));
        this.sexText.setText(getResources().getString(R.string.hint_sex)+" : " + strSex);
        this.marriedText.setText(getResources().getString(R.string.hint_married)+" : " + strMarriedStatus);
        this.educationText.setText(getResources().getString(R.string.hint_education) + " : "+ strEducation);
        this.sickStatusText.setText(getResources().getString(R.string.hint_sickStatus) + " : "+ strSickStatus);
        this.sickPeriodText.setText(getResources().getString(R.string.hint_sickPeriod)+" : "+ strSickPeriod);
        this.jobTitleText.setText(getResources().getString(R.string.hint_jobTitle)+" : "+ personInfo.getJobTitle());
        this.operationPlaceText.setText(getResources().getString(R.string.hint_operationPlace)+" : "+ personInfo.getOperationPlace());
        // buildFileName also reads this date text back, stripping the ": " separator and every "/"
        // from it.
        this.persianDateText.setText(getResources().getString(R.string.hint_persianDate)+" : "+ DateUtils.formatDate(personInfo.getPersianDate()));

        //region complete rawScoreXText
        rawScoreXText.setText(String.valueOf(rawScores.getX()));
        // Each raw score and its BR score are shown side by side, in the same scale order as the
        // chart's entries.
        brXText.setText(String.valueOf(brScores.getBrX()));
        rawScoreYText.setText(String.valueOf(rawScores.getY()));
        brYText.setText(String.valueOf(brScores.getBrY()));
        rawScoreZText.setText(String.valueOf(rawScores.getZ()));
        brZText.setText(String.valueOf(brScores.getBrZ()));
        rawScoreOneText.setText(String.valueOf(rawScores.getOne()));
        brOneText.setText(String.valueOf(brScores.getBrOne()));
        rawScoreTwoAText.setText(String.valueOf(rawScores.getTwoA()));
        brTwoAText.setText(String.valueOf(brScores.getBrTwoA()));
        rawScoreTwoBText.setText(String.valueOf(rawScores.getTwoB()));
        brTwoBText.setText(String.valueOf(brScores.getBrTwoB()));
        rawScoreThreeText.setText(String.valueOf(rawScores.getThree()));
        brThreeText.setText(String.valueOf(brScores.getBrThree()));
        rawScoreFourText.setText(String.valueOf(rawScores.getFour()));
        brFourText.setText(String.valueOf(brScores.getBrFour()));
        rawScoreFiveText.setText(String.valueOf(rawScores.getFive()));
        brFiveText.setText(String.valueOf(brScores.getBrFive()));
        rawScoreSixAText.setText(String.valueOf(rawScores.getSixA()));
        brSixAText.setText(String.valueOf(brScores.getBrSixA()));
        rawScoreSixBText.setText(String.valueOf(rawScores.getSixB()));
        brSixBText.setText(String.valueOf(brScores.getBrSixB()));
        rawScoreSevenText.setText(String.valueOf(rawScores.getSeven()));
        brSevenText.setText(String.valueOf(brScores.getBrSeven()));
        rawScoreEightAText.setText(String.valueOf(rawScores.getEightA()));
        brEightAText.setText(String.valueOf(brScores.getBrEightA()));
        rawScoreEightBText.setText(String.valueOf(rawScores.getEightB()));
        brEightBText.setText(String.valueOf(brScores.getBrEightB()));
        rawScoreSText.setText(String.valueOf(rawScores.getS()));
        brSText.setText(String.valueOf(brScores.getBrS()));
        rawScoreCText.setText(String.valueOf(rawScores.getC()));
        brCText.setText(String.valueOf(brScores.getBrC()));
        rawScorePText.setText(String.valueOf(rawScores.getP()));
        brPText.setText(String.valueOf(brScores.getBrP()));
        rawScoreAText.setText(String.valueOf(rawScores.getA()));
        brAText.setText(String.valueOf(brScores.getBrA()));
        rawScoreHText.setText(String.valueOf(rawScores.getH()));
        brHText.setText(String.valueOf(brScores.getBrH()));
        rawScoreNText.setText(String.valueOf(rawScores.getN()));
        brNText.setText(String.valueOf(brScores.getBrN()));
        rawScoreDText.setText(String.valueOf(rawScores.getD()));
        brDText.setText(String.valueOf(brScores.getBrD()));
        rawScoreBText.setText(String.valueOf(rawScores.getB()));
        brBText.setText(String.valueOf(brScores.getBrB()));
        rawScoreTText.setText(String.valueOf(rawScores.getT()));
        brTText.setText(String.valueOf(brScores.getBrT()));
        rawScoreRText.setText(String.valueOf(rawScores.getR()));
        brRText.setText(String.valueOf(brScores.getBrR()));
        rawScoreSSText.setText(String.valueOf(rawScores.getSS()));
        brSSText.setText(String.valueOf(brScores.getBrSS()));
        rawScoreCCText.setText(String.valueOf(rawScores.getCC()));
        brCCText.setText(String.valueOf(brScores.getBrCC()));
        rawScorePPText.setText(String.valueOf(rawScores.getPP()));
        brPPText.setText(String.valueOf(brScores.getBrPP()));
        //endregion

        if (rawScores.getV() == 0)
        {
            // The V raw score sets the validity text: 0 shows the valid text, 1 the
            // valid-but-observe text, and anything above 1 the invalid text. A negative value
            // matches no branch and leaves the text as the layout set it.
            vScaleText.setText(getResources().getString(R.string.V_Scale_Valid));
        }else if (rawScores.getV() == 1)
        {
            vScaleText.setText(getResources().getString(R.string.V_Scale_Valid_Observe));
        }else if (rawScores.getV() > 1)
        {
            vScaleText.setText(getResources().getString(R.string.V_Scale_Invalid));
        }

        // Both codes read brScores, which is why they come after the three reads above.
        personalityDisorderCodeText.setText(getResources().getString(R.string.Personality_Disorder_Code) +" : "+ buildPersonalityDisorderCode());
        clinicalSyndromeCodeText.setText(getResources().getString(R.string.Clinical_Syndrome_Code)+" : " + buildClinicalSyndromeCode());
        // Drawn last, after brScores has been loaded and all texts are in place.
        setupBarChart();
    }
    private void showSaveAsError() {
        // The progress dialog of a failed export turns into an error dialog; its button closes it.
        progressDialog.setTitleText(getString(R.string.save_as))
                .setContentText(getString(R.string.save_as_error))
                .setConfirmText(getString(R.string.Caption_ButtClose))
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }
    /**
     * Appends symbol to any symbol already stored under the same score, keeping put order.
     * Example: with 80 mapped to "a", putting "b" under 80 leaves "ab", and putting "c" under 70
     * adds a new key.
     */
    private void putSymbol(Map<Integer, String> symbolsMap, Integer brScore, String symbol) {
        symbolsMap.put(brScore, symbolsMap.containsKey(brScore) ? symbolsMap.get(brScore) + symbol : symbol);
    }
    /**
     * Walks the map in its own iteration order and appends each group of symbols followed by a
     * mark for its score band: up to 65 no mark, 66 to 75 "*", 76 to 85 "**", above 85 "***". At
     * the boundaries, 65 gives none, 66 and 75 give one, 76 and 85 give two, and 86 gives three.
     * An empty map gives "".
     */
    private String formatCodeString(Map<Integer, String> sortedMapDesc) {
        String strCodeResult = "";

        for (Map.Entry<Integer, String> entry : sortedMapDesc.entrySet()) {
            if (entry.getKey() <= 65) {
                strCodeResult += entry.getValue();
            } else if (entry.getKey() > 65 && entry.getKey() <= 75) {
                strCodeResult += entry.getValue() +"*";
            } else if (entry.getKey() > 75 && entry.getKey() <= 85) {
                strCodeResult += entry.getValue() +"**";
            } else {
                strCodeResult += entry.getValue() +"***";
            }

        }
        return strCodeResult;
    }
    /**
     * The id arrives as a string extra and is parsed here; a missing or non-numeric extra makes
     * Integer.parseInt throw NumberFormatException before any view is filled. The three calls that
     * follow must keep their order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis);
        this.examHeaderId = Integer.parseInt(getIntent().getStringExtra("examheaderId"));
        initController();
        this.bindViews();
        this.populateViews();

    }
    /**
     * Flips the menu between open and closed. Opening rotates the main button forward, plays the
     * open animation on the two save buttons and makes them clickable; closing reverses all three
     * and makes them unclickable. The back-to-home button is not touched, and each change is
     * logged under the ExamReport tag.
     */
    public void toggleFabMenu() {
        if (!fabMenuOpen) {
            fabMainAction.startAnimation(rotateForwardAnimation);
            fabSaveAsExcel.startAnimation(fabOpenAnimation);
            fabSaveAsPdf.startAnimation(fabOpenAnimation);
            fabSaveAsExcel.setClickable(true);
            fabSaveAsPdf.setClickable(true);
            fabMenuOpen = true;
            Log.d("ExamReport", "open");
        } else {
            fabMainAction.startAnimation(rotateBackwardAnimation);
            fabSaveAsExcel.startAnimation(fabCloseAnimation);
            fabSaveAsPdf.startAnimation(fabCloseAnimation);
            fabSaveAsExcel.setClickable(false);
            fabSaveAsPdf.setClickable(false);
            fabMenuOpen = false;
            Log.d("ExamReport", "close");
        }
    }
    /**
     * Builds a path under external storage from the four folder names and asks the system to view
     * it as a "resource/folder" item. The activity is started only if some installed activity
     * resolves the intent; otherwise nothing happens. Any exception turns the current progress
     * dialog into an error dialog.
     */
    public final void openFolder( String rootDataDir,String app_folder,String userDataFolder,String profileFolder, String mimeType) {
        Uri selectedUri = Uri.parse(Environment.getExternalStorageDirectory() + File.separator +  rootDataDir + File.separator + app_folder + File.separator + userDataFolder  +File.separator + profileFolder + File.separator);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(selectedUri, "resource/folder");
        try {

            if (intent.resolveActivityInfo(getPackageManager(), 0) != null)
            {
                startActivity(intent);
            }
        }
        catch (Exception ex)
        {
            // Reuses the dialog shown for the finished export. Clearing the confirm listener
            // removes the open-folder action set by the export task, and the cancel button is
            // hidden.
            progressDialog.setTitleText(getResources().getString(R.string.save_as))
                    .setContentText(getResources().getString(R.string.error_open_folder_in_save_as))
                    .setConfirmText(getResources().getString(R.string.Caption_ButtClose))
                    .setConfirmClickListener(null)
                    .showCancelButton(false)
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);


        }
    }
    /**
     * Dispatches the four floating buttons by view id; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.fab_main_action:
                toggleFabMenu();
                break;
            case R.id.fab_save_as_excel:
                // Each export gets a fresh progress dialog in the shared field; the back key can
                // cancel it, but a touch outside cannot. The task shows it in onPreExecute.
                progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.setCancelable(true);
                progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
                progressDialog.setCanceledOnTouchOutside(false);
                // Closes the fab menu, opened by the main button, before the export begins.
                toggleFabMenu();
                // Runs in the background; when done, the task replaces the dialog's content with
                // the result.
                new ExcelExportTask(this).execute();
                Log.d("ExamReport", "Fab Save As Excel");
                break;
            case R.id.fab_save_as_pdf:
                progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.setCancelable(true);
                progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
                progressDialog.setCanceledOnTouchOutside(false);
                toggleFabMenu();
                new PdfExportTask(this).execute();
                Log.d("ExamReport", "Fab Save As PDF");
                break;
            case R.id.fab_Back_To_Home:
                // Starts the main screen and finishes this activity, so going back does not return
                // to this report.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                Log.d("ExamReport", "Fab Back To Home");
                break;
            default:
                break;
        }
    }
    /**
     * Formats each bar value with the pattern "####", which has no fraction digits. Values are
     * rounded to whole numbers with DecimalFormat's default half-even rounding: 79.6 gives "80",
     * 72.5 gives "72" and 73.5 gives "74".
     */
    private class DecimalValueFormatter implements IValueFormatter {
        private DecimalFormat decimalFormat;

        public DecimalValueFormatter() {
            decimalFormat = new DecimalFormat("####");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int datasetIndex, ViewPortHandler viewPortHandler) {
            return decimalFormat.format(value);
        }
    }
    /**
     * Maps an x axis value to the scale symbol at that index; the cast truncates the float, so 3.0
     * gives symbols[3], the R symbol. Values must stay within 0 to symbols.length - 1, or the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    private class StringAxisFormatter implements IAxisValueFormatter {
        private String[] symbols;

        public StringAxisFormatter(String[] symbols) {
            this.symbols = symbols;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return symbols[(int) value];
        }

    }
    /**
     * This renders the report layout to a PDF file in the public PDF folder. The result is null on
     * success, and an error text when storage is not mounted or the file can't be written.
     */
    private class PdfExportTask extends AsyncTask<String, Integer, String> {

        /**
         * The activity that started the task, used for string resources and the power service.
         */
        private Context context;
        /**
         * Acquired in onPreExecute and released in onPostExecute on both the success and error
         * paths.
         */
        private PowerManager.WakeLock wakeLock;
        /**
         * Stays null if the FileOutputStream constructor throws, which the finally block checks
         * before closing.
         */
        private FileOutputStream outputStream;
        public PdfExportTask(Context context) {
            this.context = context;
        }

        /**
         * Returns null on success. An IOException while opening or writing returns its text, and
         * an unmounted storage returns the save-as error string. Any other exception, including
         * one from closing, is caught by the outer handler and returned as text.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                // Nothing is written when external storage is not mounted.
                if (Controller.isExternalStorageMounted()) {
                    String pdfFileName = buildFileName(getApplication().getResources().getString(R.string.pdf_file_type));
                    // The target folder is built from four string resources:
                    // root_hamraz_data_folder, app_name, hamraz_profile_sub_app_folder and
                    // hamraz_pdf_sub_profiles_folder. openFolder later receives the same four
                    // names to show this file's folder.
                    File targetFile = new File(Controller.getPublicDirectory(getApplication().getResources().getString(R.string.root_hamraz_data_folder),
                                                                                getApplication().getResources().getString(R.string.app_name),
                                                                                getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder),
                                                                                getApplication().getResources().getString(R.string.hamraz_pdf_sub_profiles_folder)), pdfFileName);
                    try {
                        outputStream = new FileOutputStream(targetFile);
                        controller.writeViewToPdf(outputStream, findViewById(R.id.relativeLayout), getApplicationContext());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        return e.toString();
                    }
                    finally {

                        // Closes the stream whether writing succeeded or threw; a failure while
                        // closing propagates to the outer catch and becomes the result text.
                        if (outputStream != null)
                            outputStream.close();
                    }

                }
                else
                {
                    return context.getString(R.string.save_as_error);
                }

            } catch (Exception e) {
                return e.toString();
            }
            // Reached only when the file was written and closed without an exception, marking
            // success for onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Released first, so the CPU wake lock ends whatever the result.
            wakeLock.release();
            // Any non-null result, whether storage was missing or writing failed, shows the same
            // generic error.
            if (s != null) {
                showSaveAsError();
                return;
            }
            // On success, the dialog becomes a success dialog with two buttons: confirm opens the
            // PDF folder and cancel closes the dialog.
            progressDialog.setTitleText(context.getString(R.string.save_as))
                    .setContentText(context.getString(R.string.save_as_pdf_success))
                    .setConfirmText(context.getString(R.string.open_file_path))
                    .setCancelText(context.getString(R.string.Caption_ButtClose))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sDialog) {
                            // Passes the same four folder names used to build the target path, so
                            // the opened folder is the one holding the new PDF; the dialog is
                            // dismissed afterwards.
                            openFolder( getApplication().getResources().getString(R.string.root_hamraz_data_folder),
                                        getApplication().getResources().getString(R.string.app_name),
                                        getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder),
                                        getApplication().getResources().getString(R.string.hamraz_pdf_sub_profiles_folder),
                                        "text/pdf");
                            progressDialog.dismissWithAnimation();
                        }
                    })
                    .showCancelButton(true)
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A partial wake lock keeps the CPU running during the export even if the screen turns
            // off; the tag is the task's class name.
            PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PdfExportTask.class.getName());
            wakeLock.acquire();
            // Shows the dialog prepared by onClick, on the UI thread, before doInBackground
            // starts.
            progressDialog.show();
        }
    }
    /**
     * This writes a personal Excel report from the loaded scores and person data to the public
     * Excel folder. The result is null on success and the exception text when the export fails.
     */
    private class ExcelExportTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private PowerManager.WakeLock wakeLock;
        public ExcelExportTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The writer is built from the score and person objects loaded by populateViews
                // with the personal report type, so the export reflects the data shown on screen.
                ExcelReportWriter excelWriter = new ExcelReportWriter(context, brScores, rawScores, personInfo, ReportType.REPORT_TYPE_PERSONAL);
                // The output path is the absolute path of the folder named by the four resources
                // ending in hamraz_excel_sub_profiles_folder, a separator, and the name from
                // buildFileName with the excel_file_type extension.
                excelWriter.setOutputPath(Controller.getPublicDirectory(getApplication().getResources().getString(R.string.root_hamraz_data_folder), getApplication().getResources().getString(R.string.app_name), getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder), getApplication().getResources().getString(R.string.hamraz_excel_sub_profiles_folder)).getAbsolutePath() + File.separator + buildFileName(getApplication().getResources().getString(R.string.excel_file_type)));
                try {
                    // IOException and WriteException from the writer return their text. Any other
                    // exception, including one while building the path, is caught below and
                    // returned the same way.
                    excelWriter.export();
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                } catch (WriteException e) {
                    e.printStackTrace();
                    return e.toString();
                }
            } catch (Exception e) {
                return e.toString();
            }
            // null marks success for onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Released before either outcome is shown, pairing with the acquire in onPreExecute.
            wakeLock.release();
            if (s != null) {
                showSaveAsError();
                return;
            }
            // Shows the spreadsheet success text; confirm opens the Excel profile folder and
            // cancel closes the dialog.
            progressDialog.setTitleText(context.getString(R.string.save_as))
                    .setContentText(context.getString(R.string.save_as_xlx_success))
                    .setConfirmText(context.getString(R.string.open_file_path))
                    .setCancelText(context.getString(R.string.Caption_ButtClose))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sDialog) {
                            // These four names match those used for the output path in
                            // doInBackground, so the folder holding the new file is the one
                            // opened.
                            openFolder( getApplication().getResources().getString(R.string.root_hamraz_data_folder),
                                        getApplication().getResources().getString(R.string.app_name),
                                        getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder),
                                        getApplication().getResources().getString(R.string.hamraz_excel_sub_profiles_folder),
                                        "text/xls");
                            progressDialog.dismissWithAnimation();
                        }
                    })
                    .showCancelButton(true)
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
            // Takes the same partial wake lock as the PDF task, tagged with this task's class
            // name.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ExcelExportTask.class.getName());
            wakeLock.acquire();
            // Shows the progress dialog before the background export starts.
            progressDialog.show();
        }
    }
}
