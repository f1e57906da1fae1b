/*
 * Edits one text field of the current user's profile: nickname, signature or city, chosen by the
 * MODIFY_TYPE extra and prefilled from OLD_WORD. Save is enabled only while the text is non-empty
 * and differs from the original. Saving sends the trimmed text to the matching presenter method.
 * The presenter answers through setUser, which returns the updated user to the caller with
 * RESULT_OK.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.listeners.SimpleTextWatcher;
import com.sylatia.model.business.User;
import com.sylatia.presenter.PersonalModifyPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.PersonalModifyPresenterImpl;
import com.sylatia.viewModels.PersonalModifyView;

public class PersonalModifyActivity extends ActivityBase implements PersonalModifyView, View.OnClickListener {
    public static final String MODIFY_TYPE = "modify_type";
    public static final int MODIFY_TYPE_NICKNAME = 1;
    public static final int MODIFY_TYPE_SIGNATURE = 2;
    public static final int MODIFY_TYPE_CITY = 3;
    public static final String PERSONAL_USER = "personal_user";
    public static final String OLD_WORD = "old_word";

    /**
     * Created in resumePresenter and used by the save handler.
     */
    PersonalModifyPresenter personalModifyPresenter;

    private EditText mEditInput;
    private ImageView mImgClear;

    private TextView mTextCancel;
    private TextView mTextSave;

    /**
     * The launching intent; setUser reuses it as the result, so the caller gets its own extras
     * back plus PERSONAL_USER.
     */
    private Intent mIntent;
    /**
     * If the caller omits MODIFY_TYPE, the screen edits the nickname.
     */
    private int mModifyType =MODIFY_TYPE_NICKNAME;

    /**
     * Original value, used to tell whether the user has changed anything.
     */
    private String oldWordStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_personal_modify;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        mEditInput = (EditText) findViewById(R.id.edit_personal_modify);
        mImgClear = (ImageView) findViewById(R.id.img_personal_clear);

        mTextCancel = (TextView) findViewById(R.id.back);
        mTextCancel.setText(R.string.cancel);

        mTextSave = (TextView) findViewById(R.id.text_title_right);
        mTextSave.setText(R.string.save);

        // The presenter must exist before the save listener can fire.
        this.resumePresenter();

        mIntent = getIntent();
        if(mIntent == null){
            Toast.makeText(this,"数据错误",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            mModifyType = mIntent.getIntExtra(MODIFY_TYPE,MODIFY_TYPE_NICKNAME);
            oldWordStr = mIntent.getStringExtra(OLD_WORD);
            mEditInput.setText(oldWordStr);
            // Places the cursor after the prefilled text.
            mEditInput.setSelection(oldWordStr.length());

            setVisibleClearTextBtn(oldWordStr.toString());
            setTypeTitle(mModifyType);
            setListener();
        }
    }

    /**
     * An unknown type leaves the window title unchanged.
     */
    private void setTypeTitle(int type){
        switch (type){
            case MODIFY_TYPE_NICKNAME:
                setTitle(R.string.nickname);
                break;
            case MODIFY_TYPE_SIGNATURE:
                setTitle(R.string.signature);
                break;
            case  MODIFY_TYPE_CITY:
                setTitle(R.string.city);
                break;
        }
    }

    private void setListener(){
        // Save starts disabled with no listener, since the text still equals the original.
        mTextSave.setEnabled(false);
        mTextSave.setOnClickListener(null);

        mImgClear.setOnClickListener(this);
        mEditInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClickSaveBtn(s);
                setVisibleClearTextBtn(s.toString());
            }
        });
    }

    private void setClickSaveBtn(CharSequence s){
        // The check uses the untrimmed text while onClick sends the trimmed value. Example: with
        // original "Tom", typing "Tom " enables Save, and "Tom" is what gets submitted.
        if(TextUtils.isEmpty(s)||TextUtils.equals(oldWordStr,s)){
            mTextSave.setEnabled(false);
            mTextSave.setOnClickListener(null);
        }else{
            mTextSave.setEnabled(true);
            mTextSave.setOnClickListener(this);
        }
    }

    private void setVisibleClearTextBtn(String s){
        if (s.length() > 0) {
            mImgClear.setVisibility(View.VISIBLE);
        } else {
            mImgClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        return personalModifyPresenter;
    }

    @Override
    protected void resumePresenter() {
        if (personalModifyPresenter == null) {
            personalModifyPresenter = new PersonalModifyPresenterImpl(this, (DataManager) this.getApplication());
        }
    }

    /**
     * Called by the presenter once a change succeeds; it hands the updated user back to the caller
     * and closes the screen.
     */
    @Override
    public void setUser(User user) {
        mIntent.putExtra(PERSONAL_USER,user);
        setResult(RESULT_OK,mIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_personal_clear:
                mEditInput.setText("");
                break;
            case R.id.text_title_right:
                String temp = mEditInput.getText().toString().trim();
                if(mModifyType ==MODIFY_TYPE_NICKNAME){
                    personalModifyPresenter.changeNickName(temp);
                }else if(mModifyType ==MODIFY_TYPE_SIGNATURE){
                    personalModifyPresenter.changeSignature(temp);
                }else if(mModifyType ==MODIFY_TYPE_CITY){
                    personalModifyPresenter.changeCity(temp);
                }
                break;
        }
    }
}
