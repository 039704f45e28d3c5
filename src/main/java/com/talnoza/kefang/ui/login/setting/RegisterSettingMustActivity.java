/*
 * Required profile step after registration: the user must upload a head image, choose a sex and
 * enter a nickname before moving on. Three flags track these: headUploaded from the presenter
 * callback, sexSelected from the sex dialog, and nickValid from the nickname watcher. Each change
 * repaints the next button through updateNextButton. On next, the nickname is checked for
 * sensitive words. The request built from the intent's userId is then filled in and passed, with
 * the token, to the optional-settings screen.
 */
package com.talnoza.kefang.ui.login.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.filter.SensitiveWordFilter;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.RadioChoiceDialog;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.SetBaseInfoRequest;
import com.talnoza.kefang.util.AccountDialogs;
import com.talnoza.kefang.util.PasswordValidator;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.my.head.SimpleImageAdapter;

/**
 * 注册后设置头像、昵称等
 *
 */
public class RegisterSettingMustActivity extends BaseActivity implements View.OnClickListener,SettingContract.HeadInfoView {
    private static final String TAG = "RegisterSettingMustActivity";
    private TextView nextButton;
    private ImageView headImageView;
    private TextView sexView;
    private TextView countView;
    private TextView errorView;
    private EditText nickEdit;

    private ActionSheetDialog photoDialog;
    private InputMethodManager inputMethodManager;

    private SettingContract.HeadInfoPresenter headPresenter;

    /**
     * All three flags start false, and next proceeds only when every one of them is true.
     */
    private boolean nickValid;
    private boolean sexSelected;
    private boolean headUploaded;
    private String token;
    private SetBaseInfoRequest baseInfoRequest;

    /**
     * Defaults to false, so the sex dialog first opens with the left option unselected.
     */
    private boolean male;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_setting_must);
        new HeadInfoPresenterImpl(this);
        initViews();
    }
    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        // The token is only passed on to the next screen. userId falls back to 0 when the extra is
        // missing.
        token = intent.getStringExtra("tokenVal");
        baseInfoRequest = new SetBaseInfoRequest();
        baseInfoRequest.setUserId(intent.getIntExtra("userId",0));
    }

    @Override
    public void showSexChoice() {
        RadioChoiceDialog radioDialog = new RadioChoiceDialog(this);
        radioDialog.showWithListener(null, new RadioChoiceDialog.ChoiceListener() {
            @Override
            public void onLeftClick(boolean isSelected) {}

            // the right button confirms the choice (left: male)
            @Override
            public void onRightClick(boolean isSelected) {
                // sexSelected is set on any confirm, whichever option was picked, so one confirmed
                // choice is enough to satisfy next.
                male = isSelected;
                sexSelected = true;
                showSex(male);
            }
        });
        // Preselects the last confirmed choice, so reopening the dialog shows what was chosen
        // before.
        radioDialog.setLeftSelected(male);
    }

    @Override
    public void showHeadError(String error) {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHead(boolean isSuccess, String url) {
        // A failed upload clears headUploaded even after an earlier upload succeeded. The image is
        // displayed from url either way.
        headUploaded = isSuccess;
        updateNextButton();
        PhotoUtils.displayAccountContext(this,url,headImageView);
    }

    @Override
    public void showSex(boolean isMale) {
        sexView.setText(isMale ? "男" : "女");
        updateNextButton();
    }

    private void initViews(){
        nextButton = (TextView)findViewById(R.id.register_txt_next);
        headImageView = (ImageView)findViewById(R.id.register_iv_user);
        nickEdit = (EditText)findViewById(R.id.register_edt_nick);
        sexView = (TextView)findViewById(R.id.register_txt_sex);
        countView = (TextView)findViewById(R.id.register_txt_count);
        errorView = (TextView)findViewById(R.id.register_txt_error);
        findViewById(R.id.register_layout_photo).setOnClickListener(this);
        findViewById(R.id.register_layout_nick).setOnClickListener(this);
        findViewById(R.id.register_layout_sex).setOnClickListener(this);
        findViewById(R.id.register_iv_back).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nickEdit.setOnClickListener(this);
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is measured on the trimmed text by PasswordValidator.countLength and
                // compared against a limit of 16 units.
                String str = editable.toString().trim();
                int len = PasswordValidator.countLength(str);
                int countLimit = 16 - len;
                // Over the limit, one character is removed from the end of the editable. Editing
                // inside afterTextChanged calls this method again, so text several units over is
                // trimmed one call at a time until len is within 16.
                if (len > 16) {
                    int selEndIndex = editable.length() - 1;
                    editable.delete(selEndIndex, selEndIndex + 1);
                }
                // The flag and counter update only when the text fits. For len 10, countLimit is 6
                // and the hint is formatted with 3 and 6. nickValid needs len of at least 3.
                if (countLimit >= 0) {
                    nickValid = len >= 3;
                    updateNextButton();
                    countView.setText(String.format(getString(R.string.setting_user_name_hint_count),countLimit / 2, countLimit));
                }
            }
        });
        // Touching the background hides the keyboard. Returning false leaves the touch free for
        // other handling.
        findViewById(R.id.register_layout_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent){
                RegisterSettingMustActivity.this.hideKeyboard();
                return  false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.register_iv_back:
                finish();
                break;

            case R.id.register_txt_next:
                // Taps while the button is gray do nothing, because the flags are checked again
                // here.
                if(headUploaded && sexSelected && nickValid) {
                    SensitiveWordFilter sensitiveWordFilter = SensitiveWordFilter.getInstance();
                    // highlightSensitive receives the nickname field and 3. When it returns true,
                    // the sensitive-word message is shown, filled with 昵称, and the user stays on
                    // this screen.
                    if(sensitiveWordFilter.highlightSensitive(nickEdit, 3)) {
                        String str = getContext().getString(R.string.sensitive_word);
                        AccountDialogs.showMessage(this, String.format(str, "昵称"));
                    } else {
                        baseInfoRequest.setName(nickEdit.getText().toString().trim());
                        baseInfoRequest.setSex(male);
                        // The head url and head name are read from the presenter, not from this
                        // activity's own state.
                        baseInfoRequest.setHeadPath(headPresenter.getHeadUrl());
                        baseInfoRequest.setHeadPathHD(headPresenter.getHeadName());
                        startActivity(IntentFactory.createRegisterSettingOptionalIntent(getApplicationContext(),token,baseInfoRequest));
                    }
                }
                break;
            case R.id.register_edt_nick:
                // The cursor is shown on tap and hidden again by hideKeyboard.
                nickEdit.setCursorVisible(true);
                break;

            case R.id.register_layout_photo:
                showPhotoDialog();
                break;

            case R.id.register_layout_sex:
                showSexChoice();
                break;
        }
    }

    private void updateNextButton() {
        if (nickValid && sexSelected && headUploaded) {
            nextButton.setBackgroundResource(R.drawable.shape_border_radius16_primarydark);
        } else {
            nextButton.setBackgroundResource(R.drawable.shape_border_radius16_gray_e6);
        }
    }

    public void hideKeyboard(){
        // The input method service is fetched on first use and then reused.
        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        this.inputMethodManager.hideSoftInputFromWindow(nickEdit.getWindowToken(), 0);
        this.nickEdit.setCursorVisible(false);
    }

    @Override
    public void setPresenter(SettingContract.HeadInfoPresenter presenter) {
        headPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // getContext returns the application context, while the dialogs here are built with the
        // activity itself.
        return getApplicationContext();
    }

    public void showProgress(String msg) {
        showLoading(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick changes nothing. Otherwise, the SimpleImageAdapter stored
        // under the data extra goes to the presenter.
        if (resultCode == RESULT_OK && data != null) {
            SimpleImageAdapter imageItem = data.getParcelableExtra("data");
            headPresenter.setHeadInfo(imageItem);
        }
    }

    private void showPhotoDialog(){
        // The dialog is created once and reused, but its items, colors and listeners are set again
        // on every show.
        if (this.photoDialog == null) {
            this.photoDialog = new ActionSheetDialog(this);
        }
        this.photoDialog.show();
        this.photoDialog.setCanceledOnTouchOutside(true);
        this.photoDialog.setItemsWithColor(new String[]{"选择头像"}, getContext().getResources().getColor(R.color.colorPrimary));
        this.photoDialog.setCancelButtonWithColor("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterSettingMustActivity.this.photoDialog.dismiss();
            }
        }, getContext().getResources().getColor(R.color.text_gray));
        this.photoDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openImagePicker();
                RegisterSettingMustActivity.this.photoDialog.dismiss();
            }
        });
    }

    private void openImagePicker(){
        // Started for a result with request code 10, and the chosen image comes back through
        // onActivityResult.
        startActivityForResult(IntentFactory.createSelectUserHeadIntent(this,"选择头像"), 10);
    }
}
