/*
 * Holds the eight views of the activity_survey_quiz layout and its optional SurveyQuizViewModel,
 * and creates bindings for that layout. Every inflate and bind overload ends in a ViewDataBinding
 * call with R.layout.activity_survey_quiz, and those without a component use DataBindingUtil's
 * default. The view fields are fixed once by the constructor. The view model lives in mViewModel,
 * which only the subclass's setViewModel writes and getViewModel reads.
 */
package com.belrizo.belrizo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

/**
 * Views of activity_survey_quiz and its SurveyQuizViewModel.
 */
public abstract class ActivitySurveyQuizBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnExitAct;
    @NonNull
    public final androidx.cardview.widget.CardView layoutEndAct;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutQuestions;
    @NonNull
    public final android.widget.ProgressBar pbQuestionsBar;
    @NonNull
    public final android.widget.TextView tvQuestions;
    @NonNull
    public final android.widget.TextView tvResult;
    @NonNull
    public final android.widget.TextView tvScore;
    /**
     * Typed as the app's own pager class, so this layout must use that class for the viewPager id.
     */
    @NonNull
    public final com.belrizo.belrizo.widget.CustomViewPager viewPager;
    /**
     * Stays null until setViewModel stores a model, so getViewModel can return null.
     */
    @Bindable
    protected com.belrizo.belrizo.ui.itinerary.viewmodel.SurveyQuizViewModel mViewModel;

    /**
     * The views come in alphabetical order of their field names, not in layout order. Subclasses
     * must pass each one in that position.
     */
    protected ActivitySurveyQuizBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button btnExitAct,
        androidx.cardview.widget.CardView layoutEndAct,
        androidx.constraintlayout.widget.ConstraintLayout layoutQuestions,
        android.widget.ProgressBar pbQuestionsBar,
        android.widget.TextView tvQuestions,
        android.widget.TextView tvResult,
        android.widget.TextView tvScore,
        com.belrizo.belrizo.widget.CustomViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnExitAct = btnExitAct;
        this.layoutEndAct = layoutEndAct;
        this.layoutQuestions = layoutQuestions;
        this.pbQuestionsBar = pbQuestionsBar;
        this.tvQuestions = tvQuestions;
        this.tvResult = tvResult;
        this.tvScore = tvScore;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable com.belrizo.belrizo.ui.itinerary.viewmodel.SurveyQuizViewModel viewModel);

    @Nullable
    public com.belrizo.belrizo.ui.itinerary.viewmodel.SurveyQuizViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivitySurveyQuizBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The parent may be null. When it is given, the view joins it only if attachToRoot is
        // true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySurveyQuizBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySurveyQuizBinding>inflateInternal(inflater, R.layout.activity_survey_quiz, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySurveyQuizBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySurveyQuizBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment, so the view comes back detached and the caller places it.
        return ViewDataBinding.<ActivitySurveyQuizBinding>inflateInternal(inflater, R.layout.activity_survey_quiz, null, false, component);
    }

    @NonNull
    public static ActivitySurveyQuizBinding bind(@NonNull View view) {
        // Binds an already inflated activity_survey_quiz view instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySurveyQuizBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySurveyQuizBinding)bind(component, view, R.layout.activity_survey_quiz);
    }
}
