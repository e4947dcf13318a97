/*
 * Shows a feedback form in its host activity: the user picks a question type from a grid, types a
 * description, and submits it, and the outcome goes back to the activity as a result intent before
 * it finishes. Once the activity exists, the fragment sets up views, binds listeners, builds a
 * presenter and a main-looper handler, and requests question types. Replies come back through
 * handleMessage, which either fills the grid or ends the form. Keyboard show and hide events move
 * and resize the panel with a short animator, and orientation changes rebuild the panel's layout
 * parameters. The close button, back key, outside tap and successful submit all end through
 * finishWithResult, which the exiting flag guards.
 */
package com.ss.union.sdk.feedback.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.union.gamecommon.util.BackPressHelper.BackPressListener;
import com.ss.union.gamecommon.util.LoginHelper;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.gamecommon.util.TextSpanBuilder;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.sdk.base.ui.KeyboardHelper;
import com.ss.union.sdk.base.ui.ToastManager;
import com.ss.union.sdk.feedback.adapter.QuestionTypeAdapter;
import com.ss.union.sdk.feedback.request.FeedbackSubmitRequest;
import com.ss.union.sdk.feedback.request.QuestionTypesRequest;
import com.ss.union.sdk.feedback.presenter.FeedbackPresenter;
import com.ss.union.sdk.views.KeyboardUtils;
import com.ss.union.sdk.article.base.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BackPressListener so the back key cancels through the same exit path as the close
 * button.
 */
public class LGUserFeedbackFragment extends AbsMobileFragment implements BackPressListener {

    /**
     * Set in onActivityCreated and cleared in onDestroyView; finishWithResult and handleMessage do
     * nothing while it is null.
     */
    private Activity activity;

    private View frameView;
    private View contentView;
    private View bodyView;
    private TextView titleView;
    private View closeView;
    private View titleLineView;
    private ScrollView scrollView;
    private View scrollBodyView;
    private TextView questionTypeTitle;
    private GridView questionTypeGrid;
    private TextView questionDescTitle;
    private EditText questionDescInput;
    private TextView wordsLeftText;
    private TextView submitButton;

    private KeyboardHelper keyboardHelper;
    /**
     * Kept in sync by the KeyboardHelper callbacks; the tap handlers hide the keyboard only when
     * this is true.
     */
    private boolean keyboardShown = false;

    /**
     * Last orientation applied in onConfigurationChanged; -1 matches no Configuration orientation,
     * so the first change always runs the full relayout.
     */
    private int orientation = -1;
    private QuestionTypeAdapter questionTypeAdapter;

    /**
     * Set once an exit begins, so repeated taps, back presses or a late submit reply start only
     * one exit animation and one finish.
     */
    private boolean exiting = false;

    /**
     * Body height saved just before the portrait keyboard resize and restored afterwards; it stays
     * 0 until the keyboard has shown once in portrait.
     */
    private int bodyMeasuredHeight;
    /**
     * Window decor view, whose on-screen position animateBody checks on every frame.
     */
    private View decorView;

    private FeedbackPresenter feedbackPresenter;
    /**
     * Passed to the presenter with every request; it is built on the main looper with this
     * fragment, whose handleMessage reads the replies.
     */
    private LoginHelper mainThreadHandler;

    public static LGUserFeedbackFragment newInstance() {
        return new LGUserFeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up by resource name through ResourceHelper instead of compiled R
        // ids, so the layout and id names here must match the packaged resources.
        View rootView = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_fragment_user_feedback"), container, false);

        frameView = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_frame"));
        contentView = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_content"));
        bodyView = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_body"));
        titleView = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_title"));
        closeView = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_close"));
        titleLineView = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_line"));
        scrollView = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_scroll"));
        scrollBodyView = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_scroll_body"));
        questionTypeTitle = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_question_type_title"));
        questionTypeGrid = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_question_types"));
        questionDescTitle = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_question_desc_title"));
        questionDescInput = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_question_desc"));
        wordsLeftText = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_question_desc_words_left"));
        submitButton = rootView.findViewById(ResourceHelper.getInstance().getResourceId("id", "id_user_feedback_question_submit"));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity can be null if the fragment is no longer attached; in that case all setup is
        // skipped.
        activity = getActivity();
        if (activity == null) {
            return;
        }
        // Order matters: bindListeners uses the adapter created in initViews, and loadData needs
        // the presenter and handler that initPresenter builds.
        initViews();
        bindListeners();
        initPresenter();
        loadData();
    }

    private void loadData() {
        requestQuestionTypes();
    }

    private void initPresenter() {
        initFeedbackPresenter();
    }

    private void initViews() {
        decorView = activity.getWindow().getDecorView();
        // Only the first character (span 0 to 1) of each section title is coloured with this
        // orange; the rest keeps the layout's colour.
        int titleColor = Color.parseColor("#FF9900");
        questionTypeTitle.setText(TextSpanBuilder.create(ResourceHelper.getInstance().getString("lg_user_feedback_question_type_title")).setColor(titleColor, 0, 1).build());
        questionDescTitle.setText(TextSpanBuilder.create(ResourceHelper.getInstance().getString("lg_user_feedback_question_desc_title")).setColor(titleColor, 0, 1).build());
        questionTypeAdapter = new QuestionTypeAdapter(activity);
        questionTypeGrid.setAdapter(questionTypeAdapter);
        runEnterAnimation();
    }

    private void bindListeners() {
        // Taps reach this listener only outside the panel, because bodyView and scrollBodyView
        // consume their own clicks. In portrait such a tap cancels the form; in landscape it only
        // dismisses the keyboard.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape()) {
                    if (keyboardShown) {
                        hideKeyboard();
                    }
                } else {
                    finishWithResult(null, null);
                }
            }
        });

        // Taps inside the panel only dismiss the keyboard and never close the form.
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardShown) {
                    hideKeyboard();
                }
            }
        });
        scrollBodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardShown) {
                    hideKeyboard();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(null, null);
            }
        });
        // The adapter holds the selection itself. After a pick, the view scrolls to the bottom so
        // the description and submit button are in view, then the button state is recomputed.
        questionTypeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scrollView.fullScroll(View.FOCUS_DOWN);
                updateSubmitState();
            }
        });
        questionDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. The counter shows the characters typed against the 50
                // limit enforced in submitFeedback; for example, 12 characters reads 12/50.
                updateSubmitState();
                int length = questionDescInput.getText().length();
                wordsLeftText.setText(length + "/50");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        // Starts disabled until updateSubmitState sees both a selected type and non-empty text.
        submitButton.setEnabled(false);
        // Keyboard events update keyboardShown and move the panel; the helper is detached in
        // onDestroyView.
        keyboardHelper = KeyboardHelper.attach(activity, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                keyboardShown = true;
                shiftBodyForKeyboard(keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int lastKeyboardHeight) {
                keyboardShown = false;
                restoreBodyPosition();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the activity and detaching the keyboard listener stop late callbacks and turn
        // finishWithResult into a no-op.
        activity = null;
        if (keyboardHelper != null) {
            keyboardHelper.detach();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard when leaving the screen also puts the panel back in its resting
        // position.
        hideKeyboard();
    }

    private void hideKeyboard() {
        // The panel is reset right away rather than waiting for the KeyboardHelper hidden
        // callback.
        KeyboardUtils.hideKeyboard(activity);
        restoreBodyPosition();
    }

    private void finishWithResult(final String type, final String content) {
        // Ignored once exiting or after the view is destroyed, so the result is set at most once.
        if (activity == null || exiting) {
            return;
        }
        exiting = true;
        // Only the keyboard is hidden here; the panel is not animated back before the exit
        // animation runs.
        KeyboardUtils.hideKeyboard(activity);
        runExitAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent();
                intent.putExtra("result_code", "activity_result_user_feedback");
                // Having both type and content means a successful submit (error_code 0); close,
                // back or an outside tap pass nulls and report a cancel with -1004. RESULT_OK is
                // sent in both cases, so the caller has to read error_code.
                if (type != null && content != null) {
                    intent.putExtra("error_code", 0);
                    intent.putExtra("error_msg", ResourceHelper.getInstance().getString("lg_user_feedback_submit_result_success"));
                    intent.putExtra("user_feedback_type", type);
                    intent.putExtra("user_feedback_content", content);
                } else {
                    intent.putExtra("error_code", -1004);
                    intent.putExtra("error_msg", ResourceHelper.getInstance().getString("lg_user_feedback_submit_result_cancel"));
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void runEnterAnimation() {
        // Portrait only; in landscape the panel appears in place. Fill-after keeps the content at
        // its final position, and any loading error is swallowed so the form still shows.
        if (!isLandscape()) {
            try {
                Animation animation = AnimationUtils.loadAnimation(activity, ResourceHelper.getInstance().getResourceId("anim", "slide_in_bottom"));
                animation.setFillAfter(true);
                contentView.startAnimation(animation);
            } catch (Throwable t) {
            }
        }
    }

    private void runExitAnimation(final Animation.AnimationListener listener) {
        // In portrait the content slides out while the frame fades. Only the slide's end is
        // forwarded to the caller, with a null animation argument.
        if (!isLandscape()) {
            try {
                Animation animation = AnimationUtils.loadAnimation(activity, ResourceHelper.getInstance().getResourceId("anim", "slide_out_bottom"));
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        listener.onAnimationEnd(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animation.setFillAfter(true);
                contentView.startAnimation(animation);
                Animation alphaAnimation = AnimationUtils.loadAnimation(activity, ResourceHelper.getInstance().getResourceId("anim", "alpha_out"));
                alphaAnimation.setFillAfter(true);
                frameView.startAnimation(alphaAnimation);
            } catch (Throwable t) {
                // If the animations cannot be loaded, exit finishes at once instead of stalling.
                listener.onAnimationEnd(null);
            }
        } else {
            // Landscape has no exit animation, so the result is delivered immediately.
            listener.onAnimationEnd(null);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed and treated as a cancel; a second press during the exit is
        // ignored by finishWithResult.
        finishWithResult(null, null);
        return true;
    }

    /**
     * Landscape lifts the panel by half the keyboard height without resizing it; an 800 px
     * keyboard gives a -400 offset. Portrait lifts it by the keyboard height minus 8 dp, saves the
     * current body height, and animates the height towards 357 dp.
     */
    private void shiftBodyForKeyboard(int keyboardHeight) {
        if (isLandscape()) {
            animateBody(0, -(keyboardHeight / 2), 0, 0);
        } else {
            bodyMeasuredHeight = bodyView.getMeasuredHeight();
            animateBody(0, -(keyboardHeight - DimenUtil.dpToPx(activity, 8.0F)), bodyMeasuredHeight, DimenUtil.dpToPx(activity, 357.0F));
        }
    }

    /**
     * Animates the translation from its current value back to 0. In portrait the height returns to
     * the saved value; if the keyboard never showed, that value is 0 and animateBody skips the
     * height step.
     */
    private void restoreBodyPosition() {
        if (isLandscape()) {
            animateBody(contentView.getTranslationY(), 0, 0, 0);
        } else {
            animateBody(contentView.getTranslationY(), 0, bodyView.getMeasuredHeight(), bodyMeasuredHeight);
        }
    }

    /**
     * Interpolates the translation, and the height if needed, over 100 ms. With start -400, end 0
     * and progress 0.25, y = -400 + 400 × 0.25 = -300.
     */
    private void animateBody(final float startY, final float endY, final int startHeight, final int endHeight) {
        if (scrollView != null) {
            // Scrolling to the bottom first keeps the lower fields in view while the panel moves.
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        final int[] location = new int[2];
        final float delta = endY - startY;
        final int heightDelta = endHeight - startHeight;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // Reset on each frame, so a null decorView counts as sitting at the top of the
                    // screen.
                    location[1] = 0;
                    if (decorView != null) {
                        decorView.getLocationOnScreen(location);
                    }
                    // If the window's top is no longer at screen y 0, the animation is cancelled
                    // and the last applied frame stays.
                    if (location[1] != 0) {
                        animation.cancel();
                        return;
                    }
                    float progress = (float) animation.getAnimatedValue();
                    float y = startY + (delta * progress);
                    contentView.setTranslationY(y);
                    // An endHeight of 0 means translation only; landscape calls pass 0, and so
                    // does a portrait restore before any keyboard show. Equal heights also skip
                    // the layout pass.
                    if (endHeight == 0) {
                        return;
                    }
                    if (startHeight == endHeight) {
                        return;
                    }
                    // The height is truncated to an int on each frame; for example, going from 600
                    // to 714 at progress 0.5 gives 657.
                    int height = (int) (startHeight + (heightDelta * progress));
                    ViewGroup.LayoutParams params = bodyView.getLayoutParams();
                    params.height = height;
                    bodyView.setLayoutParams(params);
                } catch (Throwable t) {
                }
            }
        });
        valueAnimator.setDuration(100);
        valueAnimator.start();
    }

    private void updateSubmitState() {
        // Enabled only when the adapter reports a selection (not -1) and the description is
        // non-empty; the 10 to 50 length rule is checked only on submit.
        if (questionTypeAdapter.getSelectedIndex() == -1 || questionDescInput.getText().length() <= 0) {
            submitButton.setEnabled(false);
            submitButton.setTextColor(Color.WHITE);
            submitButton.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "lg_bg_user_feedback_submit_disable"));
        } else {
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.parseColor("#333333"));
            submitButton.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "lg_bg_user_feedback_submit_enable"));
        }
    }

    /**
     * Built-in list of four types, used when the fetched list is null, empty or failed to load.
     */
    private void loadDefaultQuestionTypes() {
        List<String> questionTypes = new ArrayList<>();
        questionTypes.add(ResourceHelper.getInstance().getString("lg_user_feedback_question_type_1"));
        questionTypes.add(ResourceHelper.getInstance().getString("lg_user_feedback_question_type_2"));
        questionTypes.add(ResourceHelper.getInstance().getString("lg_user_feedback_question_type_3"));
        questionTypes.add(ResourceHelper.getInstance().getString("lg_user_feedback_question_type_4"));
        setQuestionTypes(questionTypes);
    }

    private void setQuestionTypes(List<String> questionTypes) {
        // Null or empty input falls back to the defaults; the default list has four entries, so
        // this recursion stops after one step.
        if (questionTypes == null || questionTypes.size() <= 0) {
            loadDefaultQuestionTypes();
            return;
        }
        if (questionTypeAdapter != null) {
            questionTypeAdapter.setData(questionTypes);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The same orientation arriving again needs no relayout.
        if (orientation == newConfig.orientation) {
            return;
        }
        orientation = newConfig.orientation;

        // Landscape gives a fixed-size body centred in the parent with the horizontal background;
        // portrait gives a full-width body pinned to the bottom with the vertical one. The
        // opposite rule is removed first so the two positioning rules never apply together.
        if (isLandscape()) {
            // body
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bodyView.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_body_width"));
            params.height = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_body_height"));
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            bodyView.setLayoutParams(params);
            bodyView.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "lg_bg_user_feedback_h"));
            // submit
            ViewGroup.MarginLayoutParams submitParams = (ViewGroup.MarginLayoutParams) submitButton.getLayoutParams();
            // Landscape uses a fixed submit width from resources instead of matching the parent.
            submitParams.width = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_submit_width"));
            submitParams.bottomMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_submit_marginBottom"));
            submitButton.setLayoutParams(submitParams);
            // title line
            titleLineView.setVisibility(View.GONE);
        } else {
            // body
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bodyView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bodyView.setLayoutParams(params);
            bodyView.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "lg_bg_user_feedback_v"));
            // submit
            ViewGroup.MarginLayoutParams submitParams = (ViewGroup.MarginLayoutParams) submitButton.getLayoutParams();
            submitParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            submitParams.bottomMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_submit_marginBottom"));
            submitButton.setLayoutParams(submitParams);
            // title line
            titleLineView.setVisibility(View.VISIBLE);
        }
        // The values below are re-read from resources under the new configuration, so each
        // orientation can supply its own sizes.
        bodyView.setPadding(bodyView.getPaddingLeft(), bodyView.getPaddingTop(), bodyView.getPaddingRight(), getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_body_paddingBottom")));

        // title
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_title_marginTop"));
        titleView.setLayoutParams(titleParams);
        // close
        ViewGroup.MarginLayoutParams closeParams = (ViewGroup.MarginLayoutParams) closeView.getLayoutParams();
        closeParams.topMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_close_marginTop"));
        closeParams.rightMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_close_marginRight"));
        closeView.setLayoutParams(closeParams);
        // title line
        ViewGroup.MarginLayoutParams lineParams = (ViewGroup.MarginLayoutParams) titleLineView.getLayoutParams();
        lineParams.topMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_title_line_marginTop"));
        titleLineView.setLayoutParams(lineParams);
        // scroll
        ViewGroup.MarginLayoutParams scrollParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        scrollParams.topMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_scroll_marginTop"));
        scrollView.setLayoutParams(scrollParams);
        // question type title
        ViewGroup.MarginLayoutParams questionTypeTitleParams = (ViewGroup.MarginLayoutParams) questionTypeTitle.getLayoutParams();
        questionTypeTitleParams.topMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_question_type_title_marginTop"));
        questionTypeTitle.setLayoutParams(questionTypeTitleParams);
        // grid
        ViewGroup.MarginLayoutParams gridParams = (ViewGroup.MarginLayoutParams) questionTypeGrid.getLayoutParams();
        gridParams.topMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_grid_marginTop"));
        questionTypeGrid.setLayoutParams(gridParams);
        questionTypeGrid.setHorizontalSpacing(getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_grid_hSpacing")));
        questionTypeGrid.setVerticalSpacing(getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_grid_vSpacing")));
        // The column count comes from an integer resource and can differ by orientation.
        questionTypeGrid.setNumColumns(getResources().getInteger(ResourceHelper.getInstance().getResourceId("integer", "lg_user_feedback_grid_numColumns")));
        // question desc title
        ViewGroup.MarginLayoutParams questionDescTitleParams = (ViewGroup.MarginLayoutParams) questionDescTitle.getLayoutParams();
        questionDescTitleParams.topMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_question_desc_title_marginTop"));
        questionDescTitle.setLayoutParams(questionDescTitleParams);
        // question desc input
        ViewGroup.MarginLayoutParams questionDescInputParams = (ViewGroup.MarginLayoutParams) questionDescInput.getLayoutParams();
        questionDescInputParams.height = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_question_desc_minHeight"));
        questionDescInputParams.topMargin = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "lg_user_feedback_question_desc_marginTop"));
        questionDescInput.setLayoutParams(questionDescInputParams);

        // adapter
        questionTypeAdapter.notifyDataSetChanged();

        // Runs last so any keyboard offset or height change made under the old layout is undone
        // for the new one.
        hideKeyboard();
    }

    private boolean isLandscape() {
        // Reads the live configuration each time instead of the orientation field, which changes
        // only in onConfigurationChanged.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void initFeedbackPresenter() {
        // Must run before requestQuestionTypes, which uses both the presenter and the handler.
        feedbackPresenter = new FeedbackPresenter(activity);
        mainThreadHandler = new LoginHelper(Looper.getMainLooper(), this);
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies that arrive after the fragment is inactive or detached, or that carry no request
        // object, are dropped.
        if (!isFragmentActive() || msg.obj == null || getActivity() == null || activity == null) {
            return;
        }
        logMessage("handleMsg() msg.what:" + msg.what + ",msg.obj:" + msg.obj);
        hideLoading();
        switch (msg.what) {
            // request succeeded
            case 10:
                // The request object's type tells which call the reply belongs to.
                if (msg.obj instanceof QuestionTypesRequest) {
                    setQuestionTypes(((QuestionTypesRequest) msg.obj).getQuestionTypes());
                } else if (msg.obj instanceof FeedbackSubmitRequest) {
                    showSubmitResultToast(true);
                    finishWithResult(((FeedbackSubmitRequest) msg.obj).questionType, ((FeedbackSubmitRequest) msg.obj).content);
                }
                break;
            // request failed
            case 11:
                if (msg.obj instanceof QuestionTypesRequest) {
                    // If loading the types fails, the grid shows the built-in defaults.
                    setQuestionTypes(null);
                } else if (msg.obj instanceof FeedbackSubmitRequest) {
                    // A failed submit only shows a toast; the form stays open so the user can try
                    // again.
                    showSubmitResultToast(false);
                }
                break;
            default:
                break;
        }
    }

    private void requestQuestionTypes() {
        // The loading indicator stays up until handleMessage receives the reply.
        showLoading();
        QuestionTypesRequest request = new QuestionTypesRequest();
        feedbackPresenter.request(mainThreadHandler, request);
    }

    private void submitFeedback() {
        String content = questionDescInput.getText().toString();
        int length = content.length();
        // Both limits are inclusive: 9 characters is too short, 10 to 50 pass, and 51 is too long.
        // Length is checked before the type, so short text with no type selected reports the
        // length error.
        if (length < 10) {
            showToast(activity, Toast.LENGTH_SHORT, ResourceHelper.getInstance().getString("lg_user_feedback_submit_error_words_limit"));
            return;
        }
        if (length > 50) {
            showToast(activity, Toast.LENGTH_SHORT, ResourceHelper.getInstance().getString("lg_user_feedback_submit_error_words_over_limit"));
            return;
        }
        // The adapter returns null when no type is selected.
        String selectedQuestionType = questionTypeAdapter.getSelectedType();
        if (selectedQuestionType == null) {
            showToast(activity, Toast.LENGTH_SHORT, ResourceHelper.getInstance().getString("lg_user_feedback_submit_error_type_not_selected"));
            return;
        }
        showLoading();
        FeedbackSubmitRequest request = new FeedbackSubmitRequest();
        request.questionType = selectedQuestionType;
        request.content = content;
        // The reply comes back to handleMessage carrying this same request object, which supplies
        // the type and content for the result.
        feedbackPresenter.request(mainThreadHandler, request);
    }

    private void showSubmitResultToast(boolean success) {
        // Any error while building or showing the custom toast is swallowed, so the success path
        // in handleMessage still reaches finishWithResult.
        try {
            View toastView = View.inflate(activity, ResourceHelper.getInstance().getLayoutId("lg_user_feedback_submit_result_toast"), null);
            ImageView toastIconImageView = toastView.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_user_feedback_submit_result_toast_icon"));
            TextView toastContentTextView = toastView.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_user_feedback_submit_result_toast_content"));
            if (success) {
                toastIconImageView.setImageResource(ResourceHelper.getInstance().getDrawableResId("lg_user_feedback_submit_result_success"));
                toastContentTextView.setText(ResourceHelper.getInstance().getString("lg_user_feedback_submit_result_toast_success"));
            } else {
                toastIconImageView.setImageResource(ResourceHelper.getInstance().getDrawableResId("lg_user_feedback_submit_result_failure"));
                toastContentTextView.setText(ResourceHelper.getInstance().getString("lg_user_feedback_submit_result_toast_failure"));
            }
            ToastManager.getInstance().showToast(new ToastManager.ToastBuilder().setView(toastView));
        } catch (Throwable t) {
        }
    }

}
