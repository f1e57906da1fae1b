/*
 * Shows and edits the user's profile as a column of preference rows under a header holding the
 * avatar and background image. initializeView builds the rows, wires the listeners and asks the
 * presenter to refresh, and the presenter answers through setUser, which fills every field.
 * Nickname, city and signature are edited in PersonalModifyActivity, which returns a whole User
 * through onActivityResult. Gender and birthday are chosen in dialogs and passed straight to the
 * presenter, and avatar and background go through ImagePickActivity. Focus on the inputs is
 * dropped by taps on the list, by touches on the scroll view and by the first back press.
 */
package com.sylatia.gui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.model.business.User;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.ProfilePresenter;
import com.sylatia.presenter.impl.ProfilePresenterImpl;
import com.sylatia.util.DateFormatUtil;
import com.sylatia.viewModels.ProfileView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

public class ProfileActivity extends PreferenceActivityBase implements
		ProfileView {

	/**
	 * Analytics session tracking is paired: the resume call is here and the pause call is below,
	 * each made after the superclass call.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Request codes for startActivityForResult. onActivityResult treats 1 and 2 as image picks and
	 * 3 to 5 as text edits that return a User.
	 */
	public final static int REQUEST_CODE_IMAGE_PICK_BACKGROUND = 1;
	public final static int REQUEST_CODE_IMAGE_PICK_AVATAR = 2;
	public final static int REQUEST_CODE_MODIFY_NICKNAME = 3;
	public final static int REQUEST_CODE_MODIFY_SIGNATURE = 4;
	public final static int REQUEST_CODE_MODIFY_CITY = 5;
	CircleImageView avatarView;
	TextView changeBackgroundButton;
	ImageView backgroundImageView;
	View headerView;

	AutoCompleteTextView nickNameInput;
	AutoCompleteTextView genderInput;
	AutoCompleteTextView cityInput;
	AutoCompleteTextView birthdayInput;
	AutoCompleteTextView tagInput;

	ProfilePresenter presenter;
	/**
	 * Holds the last user passed to setUser; the birthday dialog reads the saved birthday from
	 * here.
	 */
	User user;

	private TextView headerLoginBtn;
	private String[] genders = { "男", "女" };
	/**
	 * Index into genders. setGenderSelected keeps it in step with the shown text, and taps in the
	 * gender dialog's radio list change it.
	 */
	private int genderSelected = 0;

	@Override
	protected PresenterBase getPresenter() {
		return presenter;
	}

	@Override
	protected void resumePresenter() {
		// Creates the presenter only once, so later resumes reuse the same instance.
		if (this.presenter == null)
			this.presenter = new ProfilePresenterImpl(this,
					(DataManager) getApplicationContext());
	}

	@Override
	public void initializeView(Bundle savedInstance) {
		super.initializeView(savedInstance);

		headerView = this.addPreference(R.layout.subview_author_header, 0, null);
		avatarView = (CircleImageView) headerView
				.findViewById(R.id.imageView_author_avatar);
		changeBackgroundButton = (TextView) headerView
				.findViewById(R.id.textView_change_background_button);
		changeBackgroundButton.setVisibility(View.VISIBLE);
		changeBackgroundButton.setTextColor(getResources().getColor(
				R.color.text_personal_cbg));
		backgroundImageView = (ImageView) headerView
				.findViewById(R.id.imageView_author_background);
		headerLoginBtn = (TextView) headerView.findViewById(R.id.btn_login);
		headerLoginBtn.setVisibility(View.GONE);

		// The header keeps a 375:255 ratio to the window width. For example, a width of 750 gives
		// 750*255/375 = 510. setUser resizes the background image to the same box.
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		params.width = this.getWindowWidth();
		params.height = params.width * 255 / 375;
		headerView.setLayoutParams(params);
		addEmptySpace();
		addLongDivider();

		// Every editable row uses the same layout, so each input is found by the same id inside
		// its own row view. The rows appear on screen in the order they are added here.
		final View view = this.addPreference(
				R.layout.list_item_editable_preference,
				R.string.text_register_nickname, null);
		nickNameInput = (AutoCompleteTextView) view
				.findViewById(R.id.AutoCompleteTextView_editable);

		addShortDivider();
		final View view1 = this.addPreference(
				R.layout.list_item_editable_preference, R.string.gender, null);
		genderInput = (AutoCompleteTextView) view1
				.findViewById(R.id.AutoCompleteTextView_editable);

		addShortDivider();
		final View view2 = this.addPreference(
				R.layout.list_item_editable_preference, R.string.city, null);
		cityInput = (AutoCompleteTextView) view2
				.findViewById(R.id.AutoCompleteTextView_editable);

		addShortDivider();
		final View view3 = this.addPreference(
				R.layout.list_item_editable_preference, R.string.birthday, null);
		birthdayInput = (AutoCompleteTextView) view3
				.findViewById(R.id.AutoCompleteTextView_editable);

		addShortDivider();

		final View view4 = this.addPreference(
				R.layout.list_item_editable_preference, R.string.signature,
				null);

		tagInput = (AutoCompleteTextView) view4
				.findViewById(R.id.AutoCompleteTextView_editable);

		addLongDivider();

		setListeners();

		// The presenter must already exist at this point; refreshView is what leads to setUser
		// filling the inputs.
		presenter.refreshView();

		hideKeyboard();
	}

	/**
	 * Detects whether any input field is focused.
	 */
	private boolean hasFocus() {
		// onBackPressed uses this to decide whether a back press clears focus or leaves the
		// screen.
		return tagInput.hasFocus() || nickNameInput.hasFocus()
				|| genderInput.hasFocus() || cityInput.hasFocus()
				|| birthdayInput.hasFocus();
	}

	/**
	 * Removes focus from an element.
	 */
	private void removeFocus() {
		// Only the first focused field in this order is handled. It is also made non-focusable, so
		// it cannot take focus again on its own.
		if (tagInput.hasFocus()) {
			tagInput.clearFocus();
			tagInput.setFocusable(false);
		} else if (nickNameInput.hasFocus()) {
			nickNameInput.clearFocus();
			nickNameInput.setFocusable(false);
		} else if (genderInput.hasFocus()) {
			genderInput.clearFocus();
			genderInput.setFocusable(false);
		} else if (cityInput.hasFocus()) {
			cityInput.clearFocus();
			cityInput.setFocusable(false);
		} else if (birthdayInput.hasFocus()) {
			birthdayInput.clearFocus();
			birthdayInput.setFocusable(false);
		}
	}

	private void setListeners() {

		changeBackgroundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickBackground();
			}
		});

		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickAvatar();
			}
		});

		nickNameInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The MODIFY_TYPE_* value picks the field to edit. The request code decides how
				// onActivityResult applies the result.
				intentProfile(PersonalModifyActivity.MODIFY_TYPE_NICKNAME, nickNameInput.getText().toString(),
						REQUEST_CODE_MODIFY_NICKNAME);
			}
		});

		genderInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-syncs the index from the shown text before the dialog opens, so a choice
				// tapped and then cancelled does not carry over into the next opening.
				setGenderSelected(genderInput.getText().toString());
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProfileActivity.this);
				builder.setTitle(R.string.gender);
				builder.setSingleChoiceItems(genders, genderSelected,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only records the tapped choice; nothing is sent until the
								// positive button is pressed.
								genderSelected = which;
							}
						});
				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Sends the text of the chosen entry to the presenter, not its
								// index.
								presenter.changeGender(genders[genderSelected]);
							}
						});
				builder.setNegativeButton(R.string.cancel, null);
				final AlertDialog dialog = builder.create();
				// The buttons are recoloured in onShow, once the shown dialog has them.
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface dialogInterface) {
						dialog.getButton(DialogInterface.BUTTON_POSITIVE)
								.setTextColor(
										getResources().getColor(R.color.white));
						dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
								.setTextColor(
										getResources().getColor(R.color.white));
					}
				});
				dialog.show();
			}
		});

		cityInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentProfile(PersonalModifyActivity.MODIFY_TYPE_CITY, cityInput.getText().toString(),
						REQUEST_CODE_MODIFY_CITY);
			}
		});

		birthdayInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateStr = user.getBirthday();
				int year, month, day;
				// An empty or null saved birthday opens the picker on today's date instead.
				if (!TextUtils.isEmpty(dateStr)) {
					year = DateFormatUtil.getYear(dateStr);
					month = DateFormatUtil.getMonth(dateStr);
					day = DateFormatUtil.getDay(dateStr);
				} else {// 否则从当前日期开始
					year = DateFormatUtil.getYear();
					month = DateFormatUtil.getMonth();
					day = DateFormatUtil.getDay();
				}
				final DatePickerDialog dialog = new DatePickerDialog(
						ProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker,
									int selectedYear, int selectedMonth,
									int selectedDay) {
								// getInstance starts from the current moment, so only year, month
								// and day come from the picker. DatePicker's zero-based month
								// matches what Calendar.set expects.
								Calendar calendar = Calendar.getInstance();
								calendar.set(selectedYear, selectedMonth,
										selectedDay);
								String date = DateFormatUtil.format(calendar
										.getTime());
								presenter.changeBirthDay(date);
							}
						}, year, month, day);

				dialog.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface arg0) {
						dialog.getButton(DialogInterface.BUTTON_POSITIVE)
								.setTextColor(
										getResources().getColor(R.color.white));

						Button btn = dialog
								.getButton(DialogInterface.BUTTON_NEGATIVE);
						if (btn != null) {
							btn.setTextColor(getResources().getColor(
									R.color.white));
						}
					}
				});

				dialog.show();
			}
		});

		tagInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentProfile(PersonalModifyActivity.MODIFY_TYPE_SIGNATURE, tagInput.getText().toString(),
						REQUEST_CODE_MODIFY_SIGNATURE);
			}
		});

		// A tap on the list area, or the start of any touch on the scroll view, drops input focus.
		listViewItems.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFocus();
			}
		});

		findViewById(R.id.scrollView).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							removeFocus();
						}
						// Returning false leaves the event unconsumed, so the scroll view still
						// scrolls.
						return false;
					}
				});
	}

	/**
	 * 进入个人资料修改界面
	 * 
	 * @param type
	 *            需要修改的资料类型
	 * @param string
	 *            编辑框已有的文字内容
	 * @param requestCode
	 *            请求码
	 */
	private void intentProfile(int type, String string, int requestCode) {
		// Null or empty text is sent as "", so OLD_WORD is never null in the extras.
		Intent intent = new Intent(ProfileActivity.this,
				PersonalModifyActivity.class);
		// 修改资料类型
		intent.putExtra(PersonalModifyActivity.MODIFY_TYPE, type);
		// 编辑框已有内容
		intent.putExtra(PersonalModifyActivity.OLD_WORD,
				TextUtils.isEmpty(string) ? "" : string);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void setUser(User user) {
		// Fills every input and reloads both images. It is called by the presenter and again with
		// the User that PersonalModifyActivity returns. The avatar is centre-cropped to 300x300,
		// and the background uses the header's box with a placeholder.
		this.user = user;
		nickNameInput.setText(user.getNickName());
		tagInput.setText(user.getTagLine());
		cityInput.setText(user.getCity());
		genderInput.setText(user.getConvertGender());
		setGenderSelected(user.getConvertGender());
		birthdayInput.setText(user.getBirthday());
		Picasso.with(this).load(user.getAvatarUrl()).resize(300, 300)
				.centerCrop().into(avatarView);
		Picasso.with(this).load(user.getBackgroundImageUrl())
				.resize(getWindowWidth(), getWindowWidth() * 255 / 375)
				.centerCrop().placeholder(R.drawable.user_background)
				.into(backgroundImageView);
	}

	private void setGenderSelected(String gender) {
		// Maps the shown text to an index: a match with genders[0] gives 0 and a match with
		// genders[1] gives 1. Anything else, null included, falls back to 0.
		if (TextUtils.equals(gender, genders[0])) {
			genderSelected = 0;
		} else if (TextUtils.equals(gender, genders[1])) {
			genderSelected = 1;
		} else {
			genderSelected = 0;
		}
	}

	@Override
	public void pickBackground() {
		Intent intent = ImagePickActivity.getIntent(this, 25, 17);
		this.startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK_BACKGROUND);
	}

	@Override
	public void pickAvatar() {
		Intent intent = new Intent(this, ImagePickActivity.class);
		this.startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK_AVATAR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For image picks, only RESULT_OK with data reads "image_path" and routes it to the
		// background or the avatar by request code. RESULT_CANCELED does nothing, and any other
		// result shows an error alert.
		switch (requestCode) {
		case REQUEST_CODE_IMAGE_PICK_AVATAR:
		case REQUEST_CODE_IMAGE_PICK_BACKGROUND:
			// Handling image pick.
			if (resultCode == RESULT_OK && data != null) {
				String url = data.getStringExtra("image_path");
				if (requestCode == REQUEST_CODE_IMAGE_PICK_BACKGROUND) {
					presenter.changeBackground(url);
				} else if (requestCode == REQUEST_CODE_IMAGE_PICK_AVATAR) {
					presenter.changeAvatar(url);
				}
			} else {// 上一界面取消图片选择
				if (resultCode != RESULT_CANCELED)
					showAlertMessage(getString(R.string.error_title),
							getString(R.string.crop__pick_error));
			}
			break;

		case REQUEST_CODE_MODIFY_NICKNAME:
		case REQUEST_CODE_MODIFY_SIGNATURE:
		case REQUEST_CODE_MODIFY_CITY:
			// Handling profile modification result.
			if (data != null) {
				User newUser = (User) data.getSerializableExtra(PersonalModifyActivity.PERSONAL_USER);
				setUser(newUser);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only clears focus; the activity closes on the next one.
		if (hasFocus()) {
			removeFocus();
		} else
			super.onBackPressed();
	}
}
