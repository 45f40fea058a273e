/*
 * Shows one exam question, taken from the ExamAnswer passed in the fragment arguments under
 * "data", and lets the user answer it yes or no. onCreateView creates the ExamDao, binds the views
 * and attaches the listeners, and onActivityCreated then fills the texts and reloads the stored
 * row to mark the saved answer. An answer is saved after AppConstants.DELAY, and then the host is
 * asked to show the next question. The host must be ExamDetailActivity, since every navigation
 * call casts to it. The fragment also acts as an ActivationView: it stores submitted activation
 * codes and reports the result through the shared alertDialog.
 */
package app.question.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.AppConstants;
import app.billing.BillingHelper;
import app.database.ExamDao;
import app.prefs.AppPreferences;
import app.question.callback.ActivationView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wooplr.spotlight.utils.SpotlightSequence;

import ir.elmevel.mcmi3exam.R;
import ir.elmevel.mcmi3exam.activity.ExamDetailActivity;
import ir.elmevel.mcmi3exam.model.ExamAnswer;
import ir.elmevel.mcmi3exam.model.report.TextPosition;
import ir.elmevel.mcmi3exam.utils.AlertUtils;
import ir.elmevel.mcmi3exam.utils.Controller;

public class QuestionDetailFragment extends Fragment implements ActivationView {

    private TextView questionNoText, questionNoDescText, questionIdText, questionTitleText;
    BillingHelper billingHelper;
    private boolean keepScreenOn = false;
    private boolean checkConnection = false;
    /**
     * The question from the arguments; the yes and no handlers change its answer in memory before
     * it is written to the database.
     */
    private ExamAnswer questionArg;
    private Button yesButton, noButton, nextButton, previousButton;
    private ImageView yesImage, noImage;
    private FragmentActivity activity;
    private FloatingActionButton homeFab, finishFab;
    private ExamDao database;
    private Controller controller;
    SweetAlertDialog alertDialog;
    /**
     * The row read back from ExamDao by id. It supplies the stored answer, the header state that
     * locks answering, and the exam header id used in the spotlight keys.
     */
    private ExamAnswer question;
    /**
     * The exam header id followed by "-question", and each highlight adds a control suffix; for
     * example, header 7 gives the key "7-question-butt_Next".
     */
    private String spotlightPrefix;


    public QuestionDetailFragment() {

    }

    /**
     * billingHelper gets the result first; only results it reports as unhandled reach the default
     * Fragment handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("examapp.example", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen awake when in this question
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the views and the dao already exist. Any exception is
        // only printed, which can leave the screen partly filled.
        try {
            this.activity = getActivity();
            questionArg = (ExamAnswer) getArguments().getSerializable("data");
            questionTitleText.setText(questionArg.getQuestionTitle());
            questionNoText.setText(String.valueOf(questionArg.getQuestionNO()));
            // The question number is placed between two resource strings, which pass through
            // Controller.formatWithPosition with position After and Before respectively.
            questionNoDescText.setText(
                            Controller.formatWithPosition(1, TextPosition.After, getResources().getString(R.string.QuestionNoDesc)) +
                            String.valueOf(questionArg.getQuestionNO()) +
                            Controller.formatWithPosition(1, TextPosition.Before, getResources().getString(R.string.QuestionNoDescFrom)));
            questionIdText.setText(String.valueOf(questionArg.getQuestionID()));
            // The lookup uses the row id, not the question number. If no row is found, question
            // stays null, the next line throws, and the catch absorbs it, so no spotlight is
            // shown.
            loadQuestion(questionArg.getId());

            this.spotlightPrefix = String.valueOf(question.getExamHeaderId()) + "-question";
            // Both static flags on ExamDetailActivity must be set. Clearing showSpotlight
            // afterwards means only the first fragment that gets here shows the help.
            if (ExamDetailActivity.showSpotlight && ExamDetailActivity.spotlightEnabled) {
                showSpotlightHelp();
                ExamDetailActivity.showSpotlight = false;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every handler casts activity to ExamDetailActivity; that field is assigned in
     * onActivityCreated, not here.
     */
    private void bindClickListeners() {
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ExamDetailActivity) activity).showQuestion(
                        Integer.parseInt(questionNoText.getText().toString())
                );
            }
        });

        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ExamDetailActivity) activity).showPreviousQuestion();
            }
        });

        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // update on controls
                yesImage.setVisibility(View.VISIBLE);
                noImage.setVisibility(View.GONE);

                // save just after Delay
                questionArg.setAnswer(1);
                // The Handler uses the looper of the thread that handles the click, and the posted
                // runnable is never cancelled. Each tap queues its own delayed write, even if the
                // fragment goes away before the delay ends.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The database is opened and closed around each single write. The value
                        // written is whatever questionArg holds when the delay ends, so if the
                        // user taps yes and then no within the delay, both queued writes store 2.
                        database.openReadableDatabase();
                        database.updateAnswer(questionArg.getAnswer(), questionArg.getId());
                        database.closeDatabase();
                        ((ExamDetailActivity) activity).showQuestion(questionArg.getQuestionNO());
                    }
                }, AppConstants.DELAY);


            }
        });

        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // update controls
                noImage.setVisibility(View.VISIBLE);
                yesImage.setVisibility(View.GONE);

                // save just after Delay
                questionArg.setAnswer(2);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        database.openReadableDatabase();
                        database.updateAnswer(questionArg.getAnswer(), questionArg.getId());
                        database.closeDatabase();

                        ((ExamDetailActivity) activity).showQuestion(questionArg.getQuestionNO());
                    }
                }, AppConstants.DELAY);

            }
        });

        this.homeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });

        this.finishFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishExam();
            }
        });
    }

    /**
     * This simulates a click on the host's finish button, so finishing always follows that
     * button's behaviour.
     */
    private void finishExam() {
        ((ExamDetailActivity) activity).finishButton.performClick();
    }


    /**
     * These fields must be set before bindClickListeners and onActivityCreated use them, which is
     * why onCreateView calls this first.
     */
    private void bindViews(View view) {
        this.questionNoText = (TextView) view.findViewById(R.id.text_QuestionNo);
        this.questionNoDescText = (TextView) view.findViewById(R.id.text_QuestionNoDesc);
        this.questionIdText = (TextView) view.findViewById(R.id.text_QuestionId);
        this.questionTitleText = (TextView) view.findViewById(R.id.text_QuestionTitle);
        this.previousButton = (Button) view.findViewById(R.id.butt_previous);
        this.nextButton = (Button) view.findViewById(R.id.butt_Next);
        this.yesButton = (Button) view.findViewById(R.id.butt_Yes);
        this.noButton = (Button) view.findViewById(R.id.butt_No);
        this.yesImage = (ImageView) view.findViewById(R.id.img_Yes);
        this.noImage = (ImageView) view.findViewById(R.id.img_No);
        this.homeFab = (FloatingActionButton) view.findViewById(R.id.fab_ExamDetail_Home);
        this.finishFab = (FloatingActionButton) view.findViewById(R.id.fab_ExamDetail_Finish);

    }

    /**
     * The application context is cast to Controller, so the app's Application object must be a
     * Controller. Each fragment creates its own ExamDao.
     */
    private void initDependencies() {
        controller = (Controller) getActivity().getApplicationContext();
        database = new ExamDao(getActivity());
    }

    /**
     * Restores the saved choice: 1 shows the yes mark and 2 shows the no mark. Any other value
     * leaves both images as the layout defines them.
     */
    private void loadQuestion(int id) {
        database.openReadableDatabase();
        question = database.getExamDetail(id);
        database.closeDatabase();
        if (question != null) {
            if (question.getAnswer() == 1) {
                yesImage.setVisibility(View.VISIBLE);
                noImage.setVisibility(View.GONE);
            } else if (question.getAnswer() == 2) {
                noImage.setVisibility(View.VISIBLE);
                yesImage.setVisibility(View.GONE);
            }
        }
        // check state of ExamHeader and disable the answer controls
        if (question != null && question.getExamHeaderState() == 1) {
            this.yesButton.setEnabled(false);
            this.noButton.setEnabled(false);
            this.finishFab.setVisibility(View.GONE);

        }
    }

    private void goHome() {
        ((ExamDetailActivity) activity).exitToMenu();
    }

    /**
     * Shown only when the help-exam preference is on. The sequence is posted 400 ms later on the
     * main looper, and the null check inside it skips fragments that have been detached by then.
     */
    private void showSpotlightHelp() {
        if (AppPreferences.isShowHelpExamEnabled(getActivity().getApplicationContext())) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The question may have changed in the meantime; a removed fragment
                            // shows no help.
                            if (getActivity() == null) return;
                            // Controls are highlighted in this order: previous, next, yes, no,
                            // home. Each key combines spotlightPrefix with the control name, so
                            // every control and exam header gets a distinct key.
                            SpotlightSequence.getInstance(getActivity(), null)
                                    .addSpotlight(previousButton,
                                            getString(R.string.Help_Question_Title),
                                            getString(R.string.Help_ButtPrvQuestion_Content),
                                            spotlightPrefix + "-butt_Prv")
                                    .addSpotlight(nextButton,
                                            getString(R.string.Help_Question_Title),
                                            getString(R.string.Help_ButtNextQuestion_Content),
                                            spotlightPrefix + "-butt_Next")
                                    .addSpotlight(yesButton,
                                            getString(R.string.Help_Question_Title),
                                            getString(R.string.Help_ButtYesQuestion_Content),
                                            spotlightPrefix + "-butt_Yes")
                                    .addSpotlight(noButton,
                                            getString(R.string.Help_Question_Title),
                                            getString(R.string.Help_ButtNoQuestion_Content),
                                            spotlightPrefix + "-butt_No")
                                    .addSpotlight(homeFab,
                                            getString(R.string.Help_Question_Title),
                                            getString(R.string.Help_ButtHomeQuestion_Content),
                                            spotlightPrefix + "-fab_ExamDetail_Home")
                                    .startSequence();
                        }
                    }, 400);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the dao, views and
        // listeners are prepared here so that onActivityCreated can use them.
        View view = inflater.inflate(R.layout.questiondetail, container, false);
        initDependencies();
        bindViews(view);

        // bind onClickListeners
        bindClickListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is disposed only if it was created, and the reference is then cleared.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When checkConnection is set, a warning alert appears on every resume for as long as
        // controller reports no network.
        if (checkConnection) {
            if (!controller.isNetworkConnected()) {
                AlertUtils.showAlert(getActivity(), getString(R.string.error_internetConnection_title),
                        getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Both branches reconfigure the existing alertDialog rather than creating one, so it must
     * already be built when this is called.
     */
    @Override
    public void onActivationSubmitted(final String code) {
        // Because of trim(), a code made only of spaces counts as empty, but a valid code is saved
        // in its original, untrimmed form.
        if (!code.trim().equals("")) {

            // The code is stored in the database and then in AppPreferences before the dialog
            // switches to progress with the success title and a close button.
            database.openReadableDatabase();
            database.saveActivationCode(code);
            database.closeDatabase();

            AppPreferences.setActivationCode(getActivity(), code);
            alertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            alertDialog.setCancelable(true);
            alertDialog.setTitleText(getString(R.string.Success_ActivateApp_Content));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelText(getString(R.string.Caption_ButtClose));
        } else {
            alertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            alertDialog.setCancelable(true);
            alertDialog.setTitleText(getString(R.string.ActivateApp_Title));
            alertDialog.setContentText(getString(R.string.Error_ActivateApp_Content));

            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            alertDialog.showCancelButton(false);
            // The only button shown just cancels the dialog, so the user can type the code again.
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
        }

    }

    @Override
    public void showServerError(final String message) {
        alertDialog.dismissWithAnimation();
        Controller.showToast(
                this.getActivity().getApplicationContext(),
                getString(R.string.error_connection_server),
                Toast.LENGTH_SHORT
        );
    }


}
