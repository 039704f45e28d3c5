/*
 * Shows a two-mode edit screen, either a single-line name input or a multi-line summary input with
 * a counter, and passes every text change and submit to the bound presenter. The presenter is
 * attached through setPresenter before the view is built. onCreateView inflates once, wires the
 * listeners, then calls init, which chooses the mode, length filter and initial text.
 * isSummaryMode, set by setEditMode, decides which input every later call reads or changes, and
 * returnResult ends the activity with the text under RESULT_KEY.
 */
package com.talnoza.kefang.ui.user.personsetting.remarkmodify;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

import java.lang.reflect.Field;

public class ModifyFragment extends BaseFragment implements View.OnClickListener, ModifyContract.View2 {

    public static final String TAG = "PersonSettingFragment";
    /**
     * Set by the presenter's constructor through setPresenter; it must be non-null before
     * onCreateView, onDestroy or any listener runs.
     */
    private ModifyContract.Presenter presenter;

    /**
     * Cached so that a view rebuilt on the same fragment instance reuses the inflated layout, and
     * the presenter's init runs only once.
     */
    private View rootView;

    private ImToolbarLayout toolbar;

    private EditText nameInput;

    private ImageView deleteIcon;

    private TextView errorPrompt;

    private View otherLayout;

    private View summaryLayout;

    private EditText summaryInput;

    private TextView inputCount;

    private View cleanButton;

    /**
     * Stays false until setEditMode receives a non-zero mode and never returns to false; every
     * method that touches an input branches on it.
     */
    boolean isSummaryMode;

    public ModifyFragment() {
    }

    @Override
    public void setPresenter(ModifyContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    public static ModifyFragment newInstance() {
        return new ModifyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_update, null);

            toolbar = (ImToolbarLayout) rootView.findViewById(R.id.toolbar);

            nameInput = (EditText) rootView.findViewById(R.id.et_input);
            deleteIcon = (ImageView) rootView.findViewById(R.id.iv_delete);
            errorPrompt = (TextView) rootView.findViewById(R.id.tv_err_prompt);

            otherLayout = rootView.findViewById(R.id.rlt_other);
            summaryLayout = rootView.findViewById(R.id.rlt_group_summ);
            summaryInput = (EditText) rootView.findViewById(R.id.et_input_sum);
            inputCount = (TextView) rootView.findViewById(R.id.input_number);
            cleanButton = rootView.findViewById(R.id.tv_clean);
            initListeners();
            presenter.init();
            presenter.onViewReady();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initListeners() {


        // Every edit reaches presenter.onInputChanged here, including setText from setInitialText
        // and deletions made through deleteRange. That is how over-long input gets trimmed one
        // character at a time until it fits.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                presenter.onInputChanged(s.toString());
                Log.i("GOOD_DA", "====afterTextChanged==>" + s);

            }
        });


        summaryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                presenter.onInputChanged(s.toString());
                Log.i("GOOD_DA", "====afterTextChanged==>" + s);

            }
        });

        deleteIcon.setOnClickListener(this);
        cleanButton.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void setTitles(String middle, String right) {
        toolbar.setTitle(middle);
        toolbar.setRightTitle(right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits the text of whichever input is active, the same choice getActiveInput
                // makes.
                presenter.submit(isSummaryMode ? summaryInput.getText().toString() : nameInput.getText().toString());

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation finishes without setResult, so the caller sees a cancelled
                // result.
                getActivity().finish();
            }
        });
    }


    @Override
    public void setInitialText(String initialText, String hint) {
        // The limit is read back from the active input's filter, so setMaxLength must run first;
        // otherwise getMaxLength falls back to 15.
        int maxLen = getMaxLength();
        if (isSummaryMode) {
            summaryInput.setHint(hint);
            // Initial text longer than the limit is not shown at all, which leaves the field empty
            // with its hint; for example, a 40-character name against a limit of 30 is dropped
            // rather than cut.
            if (!TextUtils.isEmpty(initialText) && maxLen >= initialText.length()) {
                summaryInput.setText(initialText);
                summaryInput.setSelection(initialText.length());
            }
            // Called even when nothing was set, so the prompt and the right-title state reflect
            // the starting text.
            presenter.onInputChanged(summaryInput.getText().toString());
            return;
        }
        nameInput.setHint(hint);
        if (!TextUtils.isEmpty(initialText) && maxLen >= initialText.length()) {
            nameInput.setText(initialText);
            String textGet = nameInput.getText().toString();
            nameInput.setSelection(!TextUtils.isEmpty(textGet) ? textGet.length() : 0);
        }
        presenter.onInputChanged(nameInput.getText().toString());
    }

    /**
     * Scans the active input's filters for the first LengthFilter and returns its limit. With no
     * such filter, or if reflection fails, it returns 15.
     */
    private int getMaxLength() {
        InputFilter[] filters;
        if (isSummaryMode) {
            filters = summaryInput.getFilters();
        } else {
            filters = nameInput.getFilters();
        }
        if (filters != null && filters.length > 0) {
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    // LengthFilter.getMax exists only from API 21, so older systems read the
                    // private mMax field by reflection.
                    if (Build.VERSION.SDK_INT > 20) {
                        return ((InputFilter.LengthFilter) filter).getMax();
                    } else {
                        try {
                            Field filterField = filter.getClass()
                                    .getDeclaredField("mMax");
                            filterField.setAccessible(true);
                            return (int) filterField.get(filter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        return 15;
    }


    @Override
    public void showPrompt(String prompt) {
        // In summary mode the prompt replaces the character counter text. In name mode it shows in
        // the error line, which is hidden when the prompt is empty.
        if (isSummaryMode) {
            inputCount.setText(prompt);
        } else {
            errorPrompt.setText(prompt);
            errorPrompt.setVisibility(TextUtils.isEmpty(prompt) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void returnResult(String text) {
        Intent intent = new Intent();
        intent.putExtra(ModifyActivity.RESULT_KEY, text);
        // The result has to be set before finish for the caller to receive it.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity; presenters test it before
        // touching the view from network callbacks.
        return isAdded();
    }

    @Override
    public void setEditMode(int type) {

        // 0 selects the name layout and any other value selects the summary layout. Mode 2 also
        // makes the summary read-only by removing focus and click handling and by hiding the
        // counter and the clear button.
        if (type == 0) {
            otherLayout.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.GONE);
        } else {
            if (type == 2) {
                //不可编辑
                summaryInput.setFocusable(false);
                summaryInput.setFocusableInTouchMode(false);
                summaryInput.setClickable(false);
                inputCount.setVisibility(View.GONE);
                cleanButton.setVisibility(View.GONE);
            }
            isSummaryMode = true;
            otherLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setMaxLength(int maxLength) {
        if (isSummaryMode) {
            // Replaces all existing filters on the active input with a single LengthFilter, which
            // getMaxLength later reads back.
            summaryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    @Override
    public void setRightTitleEnabled(boolean enabled) {
        toolbar.setRightTitleEnable(enabled);
    }

    @Override
    public void setupSingleLineInput() {
        nameInput.setSingleLine();
        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the key event still reach the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    presenter.submit(isSummaryMode ? summaryInput.getText().toString() : nameInput.getText().toString());
                }
                return false;
            }
        });
    }

    @Override
    public void deleteRange(int start, int end) {
        if (isSummaryMode) {
            // Deleting from the Editable fires the text watcher, so onInputChanged runs again on
            // the shortened text.
            summaryInput.getText().delete(start, end);
        } else {
            nameInput.getText().delete(start, end);
        }
    }

    public void bindPresenter(ModifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards teardown to the presenter after the base class has run.
        presenter.onDestory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing the text triggers the watcher, so the presenter recomputes the prompt
                // and the button state; the error line text is blanked as well.
                nameInput.setText("");
                errorPrompt.setText("");
                break;
            case R.id.tv_clean:
                summaryInput.setText("");
                break;
        }
    }

    @Override
    public void showProgressWindow(String hint) {
        showLoadingDialogWithListener(hint, false, true, null);
    }

    @Override
    public void dismissProgressWindow() {
        dismissLoading();
    }

    @Override
    public EditText getActiveInput() {
        // Presenters pass this widget to the sensitive-word filter, which works on the widget
        // rather than on a string.
        return isSummaryMode ? summaryInput : nameInput;
    }
}
