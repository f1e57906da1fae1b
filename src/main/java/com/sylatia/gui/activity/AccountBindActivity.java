/*
 * Shows a settings-style list of the account's phone, WeChat and Weibo links and lets the user
 * bind or unbind each. The presenter, created lazily in resumePresenter, is asked to refresh in
 * initializeView and answers through setUser, which fills the rows and stores the user the click
 * handlers read. Tapping a social row either runs the SDK's OAuth flow and hands the resulting id
 * and token to presenter.bindSocial, or, when already bound, asks for confirmation and unbinds.
 * Tapping the phone row opens ChangePhoneActivity, and onActivityResult reloads the number from
 * the app's current user.
 */
package com.sylatia.gui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.model.business.User;
import com.sylatia.presenter.AccountBindPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.AccountBindPresenterImpl;
import com.sylatia.util.L;
import com.sylatia.util.UMUtil;
import com.sylatia.viewModels.AccountBindView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class AccountBindActivity extends PreferenceActivityBase implements AccountBindView {
	
	/**
	 * Created only in resumePresenter; initializeView's refreshViews call needs it to exist by
	 * then.
	 */
	private AccountBindPresenter presenter;
	
	public static final int REQUEST_CODE_CHANGE_PHONE = 1;
	
	private View vPhone;
	private View vWechat;
	private View vWebo;
	
	private TextView tvPhone;
	private TextView tvWechat;
	private TextView tvWebo;
	
	/**
	 * Last user passed to setUser; it stays null until then, which the click handlers treat as not
	 * bound.
	 */
	private User user;
	
	@Override
	public void initializeView(Bundle savedInstance) {
		super.initializeView(savedInstance);
		// Rows and dividers are added in display order: spacer, long divider, phone, WeChat and
		// Weibo separated by short dividers, then a closing long divider.
		addEmptySpace();
		addLongDivider();
		vPhone = addPreference(R.layout.list_item_preference, R.string.phone_number, null);
		tvPhone = (TextView) vPhone.findViewById(R.id.textView_content);
		setPhoneListener();
		
		addShortDivider();
		vWechat = addPreference(R.layout.list_item_preference, R.string.wechat, null);
		tvWechat = (TextView) vWechat.findViewById(R.id.textView_content);
		setWechatListener();
		
		addShortDivider();
		vWebo = addPreference(R.layout.list_item_preference, R.string.webo, null);
		tvWebo = (TextView) vWebo.findViewById(R.id.textView_content);
		setWeboListener();
		
		addLongDivider();
		
		// The presenter replies through setUser, which needs the row text views found above.
		presenter.refreshViews();
	}
	
	private void setPhoneListener() {
		vPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountBindActivity.this, ChangePhoneActivity.class);
				startActivityForResult(intent, REQUEST_CODE_CHANGE_PHONE);
			}
		});
	}
	
	private void setWeboListener() {
		vWebo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Whether the account already has a Weibo link decides the branch: no user yet or
				// no link starts binding, otherwise unbinding.
				if(user == null || user.getWeibo() == null) {
					
					UMSocialService service = UMUtil.getUMLoginService(AccountBindActivity.this); 
				    service.doOauthVerify(AccountBindActivity.this,  SHARE_MEDIA.SINA,new SocializeListeners.UMAuthListener() {
				        @Override
				        public void onStart(SHARE_MEDIA share_media) {
				        	 Toast.makeText(AccountBindActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
				        }

				        @Override
						public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
							// Authorization alone gives no id here, so the platform profile is
							// fetched and its uid and access_token are sent to the presenter as a
							// "weibo" binding; a status other than 200, or null info, shows an
							// alert with the status.
							service.getPlatformInfo(AccountBindActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
								
								@Override
								public void onStart() {
									Toast.makeText(AccountBindActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();									
								}
								
								@Override
								public void onComplete(int status, Map<String, Object> info) {
									if (status == 200 && info != null ) {
										presenter.bindSocial("weibo", info.get("uid").toString(), info.get("access_token").toString());
									} else {
										showAlertMessage(getString(R.string.error_title), "发生错误 " + status);
									}

								}
							});
							showToastMessage("Success");							
				        }

				        @Override
						public void onError(SocializeException e, SHARE_MEDIA share_media) {
				        	showAlertMessage(getString(R.string.error_title), e.getMessage());
				        }

				        @Override
				        public void onCancel(SHARE_MEDIA share_media) {
				        }
				    });
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(AccountBindActivity.this);
					builder.setTitle(R.string.text_unbind);
					builder.setMessage(R.string.text_unbind_webo);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The SDK's stored authorization is removed and its outcome only
							// logged; presenter.unbindWebo runs right away without waiting for
							// that callback.
							UMSocialService service = UMUtil.getUMLoginService(AccountBindActivity.this);
							service.deleteOauth(AccountBindActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.SocializeClientListener() {
								
								@Override
								public void onStart() {

								}
								
								@Override
								public void onComplete(int status, SocializeEntity entity) {
									if (status == 200) {
										L.d("Delete", "sina succeeded");
									} else {
										L.d("Delete", "sina failed");
									}
									
								}
							});
							presenter.unbindWebo();
						}
					});
					builder.setNegativeButton(R.string.cancel, null);
					final AlertDialog dialog = builder.create();
					// Button colours are set in onShow because getButton returns the buttons only
					// once the dialog has been shown.
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						
						@Override
						public void onShow(DialogInterface dialogInterface) {
							dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
							dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
							
						}
					});
					dialog.show();
				}
			}
		});
	}
	
	private void setWechatListener() {
		vWechat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same bind-or-unbind choice as the Weibo row, keyed on the user's WeChat link.
				if(user == null || user.getWechat() == null) {
					UMSocialService service = UMUtil.getUMLoginService(AccountBindActivity.this);
					  service.doOauthVerify(AccountBindActivity.this, SHARE_MEDIA.WEIXIN ,new SocializeListeners.UMAuthListener() {
					        @Override
					        public void onStart(SHARE_MEDIA platform) {
					        	showToastMessage("授权开始");
					        }

					        @Override
							public void onError(SocializeException e, SHARE_MEDIA platform) {
					        	showToastMessage("授权错误");
					        }

					        @Override
							public void onComplete(Bundle value, SHARE_MEDIA platform) {
					        	showToastMessage("授权完成");
					        	
					            //获取相关授权信息
					        	L.d("OpenId", value.getString("openid",""));
					        	// Unlike Weibo, the id and token come straight from the
					        	// authorization bundle; a missing openid or access_token is passed
					        	// as an empty string.
					        	presenter.bindSocial("wechat", 
					        			value.getString("openid",""), 
					        			value.getString("access_token", ""));
					        }

							@Override
							public void onCancel(SHARE_MEDIA platform) {
								 showToastMessage("授权取消");
							}
					    });
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(AccountBindActivity.this);
					builder.setTitle(R.string.text_unbind);
					builder.setMessage(R.string.text_unbind_wechat);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UMSocialService service = UMUtil.getUMLoginService(AccountBindActivity.this);
							service.deleteOauth(AccountBindActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
								
								@Override
								public void onStart() {
									
								}
								
								@Override
								public void onComplete(int status, SocializeEntity entity) {
									if (status == 200) {
										L.d("Delete", "wexin succeeded");
									} else {
										L.d("Delete", "wexin failed");
									}
									
								}
							});
							// As with Weibo, the presenter unbinds without waiting for the local
							// deauthorization result.
							presenter.unbindWechat();
						}
					});
					builder.setNegativeButton(R.string.cancel, null);
					final AlertDialog dialog = builder.create();
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						
						@Override
						public void onShow(DialogInterface dialogInterface) {
							dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
							dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
							
						}
					});
					dialog.show();
				}
			}
		});
	}

	@Override
	protected PresenterBase getPresenter() {
		return presenter;
	}

	@Override
	protected void resumePresenter() {
		// The application context must be a DataManager; the presenter is built once and kept
		// across resumes.
		if (presenter == null) {
			presenter = new AccountBindPresenterImpl(this, (DataManager) getApplicationContext());

		}
	}

	@Override
	public void setUser(User user) {
		this.user = user;
		// A null phone leaves the row's previous text, while the social rows fall back to the
		// not_bind string when unlinked.
		if (user.getPhone() != null) {
			tvPhone.setText(user.getPhone());
		}
		
		if (user.getWeibo() != null) {
			tvWebo.setText(user.getWeibo().getName());
		} else {
			tvWebo.setText(R.string.not_bind);
		}
		
		if (user.getWechat() != null) {
			tvWechat.setText(user.getWechat().getNickName());
		} else {
			tvWechat.setText(R.string.not_bind);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new number is read from the current user kept in the app data, not from the result
		// intent, and an empty number leaves the row unchanged.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHANGE_PHONE) {
			String phone = ((DataManager)getApplicationContext()).getAppData().getCurrentUser().getPhone();
			if (!TextUtils.isEmpty(phone)) {
				tvPhone.setText(phone);
			}
			
		}
	}
}
