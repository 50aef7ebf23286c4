/*
 * Sends account requests (login, register, password and phone binding) through the download
 * manager and routes each reply back to the listener that started it. Each public request method
 * builds a parameter string with ConfigInitializer, starts a download with a request code and this
 * object as callback, and stores the listener under the returned request id. onResponse and
 * onDownloadResult switch on the request code. They turn login and register replies into a
 * UserAccount saved in AccountStore, and pass a fixed result id to the listener through
 * notifyCallback or notifyFailure, which then forget that id. quickRegister may chain two
 * requests, running a default register first when SessionManager has no current account.
 */
package com.bridetra.platform.auth;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.model.UserAccount;
import com.bridetra.platform.storage.AccountStore;
import com.bridetra.platform.session.SessionManager;
import com.bridetra.platform.download.DownloadCallback;
import com.bridetra.platform.download.DownloadManagerHolder;
import com.bridetra.platform.config.ConfigInitializer;
import com.bridetra.platform.response.BaseResponse;
import com.bridetra.platform.response.BindPhoneResponse;
import com.bridetra.platform.response.ChangeBindPhoneResponse;
import com.bridetra.platform.response.ChangePhoneResponse;
import com.bridetra.platform.response.DefaultRegisterResponse;
import com.bridetra.platform.response.ExitResponse;
import com.bridetra.platform.response.ForgetPasswordResponse;
import com.bridetra.platform.response.LoginResponse;
import com.bridetra.platform.response.ModifyPasswordResponse;
import com.bridetra.platform.response.RegisterResponse;
import com.bridetra.platform.response.SmsResponse;
import com.bridetra.platform.response.TokenResponse;
import com.bridetra.platform.response.UserInfoResponse;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.Logger;

import java.sql.Date;

public class AccountServiceImpl implements DownloadCallback, AccountService{
	/**
	 * userId and token start empty. quickRegister sets them from its openId and lastLoginTicket
	 * arguments, and the default-register reply replaces them before the named register request is
	 * built.
	 */
	private String userId = "";
	/**
	 * Set by the latest login or quickRegister call and copied into the account built when a login
	 * or named-register reply arrives, so it holds whichever of those calls ran last.
	 */
	private String username;
	/**
	 * Set by login and quickRegister; only the register parameters built in quickRegister read it
	 * back.
	 */
	private String password;
	private String token = "";
	
	/**
	 * Listener of the latest quickRegister call. The default-register reply uses it when it starts
	 * the named register request, because that request begins after quickRegister has returned.
	 */
	private ResultListener callback;
	
	/**
	 * Maps the request id returned by startDownload to the listener waiting on it. An entry lives
	 * until its first success or failure is delivered, or until cancelAll clears the map.
	 */
	private SparseArray<ResultListener> callbacks = new SparseArray<ResultListener>();
	/**
	 * Keeps the login type passed to login, keyed by request id, because the reply's own loginType
	 * goes into status instead. SparseIntArray.get gives 0 for an id with no entry.
	 */
	private SparseIntArray loginTypes = new SparseIntArray();
	
	/**
	 * Last account built from a reply; each new reply replaces it rather than updating it.
	 */
	private UserAccount account = null;
	
	/**
	 * Id of the most recently started request. Every request method reads it straight after
	 * startDownload to register the listener, so afterwards it belongs to whichever request
	 * started last.
	 */
	private int requestId = 0;
	
	Logger logger = Logger.getLogger(AccountServiceImpl.class.getName());
	

	private void putCallback(int requestId, ResultListener callback) {
		callbacks.put(requestId, callback);
	}
	
	private void removeCallback(int requestId) {
		callbacks.remove(requestId);
	}
	
	
	private void putLoginType(int requestId, Integer loginType) {
		loginTypes.put(requestId, loginType);
	}

	private void removeLoginType(int requestId) {
		loginTypes.delete(requestId);
	}

	/**
	 * Dispatches a reply by its request code. The default-register branch only saves a visitor
	 * account. Every other branch ends in notifyCallback, which hands the listener a fixed result
	 * id (703 register, 704 login, 705 modify password, 715 and 723 to 729 for the rest) and drops
	 * the listener.
	 */
	@Override
	public void onResponse(int requestCode, BaseResponse response,
			int requestId) {
		if(requestCode == Constants.Net_UserTag_DefaultRegist){
			// 默认注册
			DefaultRegisterResponse registerResponse = (DefaultRegisterResponse) response;
			
			/*
			 * 注册成功后保存下信息
			 */
			account = new UserAccount();
			// The generated username becomes the user id and the password the token, stored as a
			// visitor account with login type 0.
			account.setUserId(registerResponse.getUsername());
			account.setToken(registerResponse.getPassword());
			account.setAccountType(Constants.USER_STATE_VISITOR);
			account.setLoginType(0);
			
			// The accept time is read as milliseconds since the epoch. Long.parseLong throws
			// NumberFormatException if it is null or not a plain integer, and then nothing is
			// saved or notified.
			Date date = new Date(Long.parseLong(registerResponse.getAcceptTime()));
			account.setLastLoginTime(date);
			AccountStore.getInstance().saveAccount(account);
			
		} else if(requestCode == Constants.Net_UserTag_RegistWithName){
			// 注册
			RegisterResponse registerResponse = (RegisterResponse) response;
			
			/*
			 * 注册成功后保存下信息
			 */
			account = new UserAccount();
			// Status, token and the server's username come from the reply; the name the caller
			// chose comes from the username field.
			account.setStatus(registerResponse.getStatus());
			account.setToken(registerResponse.getToken());
			account.setAccountType(Constants.USER_STATE_LOGIN);
			
			account.setUserName(username);
			
			account.setLoginType(Constants.USER_LOGINTYPE_BRIDETRA);
			
			account.setUserId(registerResponse.getUsername());
			
			Date date = new Date(Long.parseLong(registerResponse.getAcceptTime()));
			account.setLastLoginTime(date);
			AccountStore.getInstance().saveAccount(account);
			
			// The listener receives the saved UserAccount, not the raw response.
			notifyCallback(requestId, 703, account);
			
		} else if(requestCode == Constants.Net_UserTag_UserLogin){
			// 登录
			LoginResponse loginResponse = (LoginResponse) response;
			// Only an OK error code builds and saves a new account. Otherwise the listener still
			// gets 704, with whatever account the field holds from earlier replies, or null if
			// there were none.
			if(loginResponse.getErrorCode() == DkErrorCode.DC_OK){
				account = new UserAccount();
				
				// Server fields map across: account name to user id, the reply's loginType to
				// status, openId to token, and ticket to session id.
				account.setUserId(loginResponse.getAccountName());
				
				account.setStatus(loginResponse.getLoginType());
				
				account.setToken(loginResponse.getOpenId());
				
				account.setAccountType(Constants.USER_STATE_LOGIN);
				
				// The login type is the one the caller asked for in login(), looked up by this
				// reply's id and then deleted so the map does not grow.
				int loginType = loginTypes.get(requestId);
				account.setLoginType(loginType);
				removeLoginType(requestId);
				
				account.setUserName(username);
				
				account.setSessionId(loginResponse.getTicket());

				Date date = new Date(Long.parseLong(loginResponse.getAcceptTime()));
				account.setLastLoginTime(date);
				
				AccountStore.getInstance().saveAccount(account);
			}
			
			notifyCallback(requestId, 704, account);
			
		} else if(requestCode == Constants.Net_UserTag_FindPWD){
			// The following branches pass the typed response straight through without touching
			// stored state. Success and failure for a request code share one result id; for
			// example, binding a phone gives 725 in both onResponse and onDownloadResult.
			ForgetPasswordResponse forgetPasswordResponse = (ForgetPasswordResponse) response;
			notifyCallback(requestId, 715, forgetPasswordResponse);
		} else if(requestCode == Constants.Net_UserTag_CheckLoginState) {
			ExitResponse logoutResponse = (ExitResponse) response;
			notifyCallback(requestId, 723, logoutResponse);
		} else if(requestCode == Constants.Net_UserTag_AchievePhoneVerifyCode) {
			TokenResponse res = (TokenResponse) response;
			notifyCallback(requestId, 724, res);
		} else if(requestCode == Constants.Net_UserTag_BindPhone) {
			BindPhoneResponse res = (BindPhoneResponse) response;
			notifyCallback(requestId, 725, res);
		} else if(requestCode == Constants.Net_UserTag_AchieveVerifyCodeForPrePhone) {
			UserInfoResponse res = (UserInfoResponse) response;
			notifyCallback(requestId, 726, res);
		} else if(requestCode == Constants.Net_UserTag_ModifyBindPhone) {
			ChangeBindPhoneResponse res = (ChangeBindPhoneResponse) response;
			notifyCallback(requestId, 727, res);
		} else if(requestCode == Constants.Net_UserTag_ModifyPwd) {
			ModifyPasswordResponse res = (ModifyPasswordResponse) response;
			notifyCallback(requestId, 705, res);
		} else if(requestCode == Constants.Net_UserTag_AutoLogin){
			// 自动登录
			SmsResponse res = (SmsResponse) response;
			// Auto-login takes the reply's phone number as user id and its verify code as token.
			// It saves the account without checking the error code and hands the listener the
			// response rather than the account.
			account = new UserAccount();
			account.setUserId(res.getPhoneNumber());
			account.setToken(res.getVerifyCode());
			
			account.setAccountType(Constants.USER_STATE_LOGIN);
			
			Date date = new Date(Long.parseLong(res.getAcceptTime()));
			account.setLastLoginTime(date);
			AccountStore.getInstance().saveAccount(account);
			notifyCallback(requestId, 728, res);
		} else if(requestCode == Constants.Net_ThirdParty_Login){
			ChangePhoneResponse changePhoneResponse = (ChangePhoneResponse)response;
			//成功后更改数据项。
			if(changePhoneResponse.getErrorCode() == DkErrorCode.DC_OK){
				account = new UserAccount();
				
				// Only on an OK code: the phone becomes the user id, codeType the status,
				// verifyCode the token and bindStatus the login type, together with the nickname
				// and session id.
				account.setUserId(changePhoneResponse.getPhone());
				account.setStatus(changePhoneResponse.getCodeType());
				
				account.setToken(changePhoneResponse.getVerifyCode());		
				account.setAccountType(Constants.USER_STATE_LOGIN);
				
				account.setLoginType(changePhoneResponse.getBindStatus());
				account.setUserName(changePhoneResponse.getNickname());
				account.setSessionId(changePhoneResponse.getSessionId());
				
				Date date = new Date(Long.parseLong(changePhoneResponse.getAcceptTime()));
				account.setLastLoginTime(date);
				
				AccountStore.getInstance().saveAccount(account);
			}
			
			// As with login, 729 is sent whatever the error code.
			notifyCallback(requestId, 729, changePhoneResponse);
		}
	}
	
	/**
	 * Delivers once, then drops the listener, so a later reply with the same id finds none.
	 * loginTypes is left as it is; login removes its own entry.
	 */
	private void notifyCallback(int requestId, int resultId, Object object) {
		// A missing listener, because it was already notified or cleared by cancelAll, leaves only
		// the removal to do.
		ResultListener callback = callbacks.get(requestId);
		if (callback != null) {
			callback.onSuccess(resultId, object);
		}
		removeCallback(requestId);
	}

	/**
	 * Download state and progress events are not used; only onResponse and onDownloadResult reach
	 * the listeners.
	 */
	@Override
	public void onStateChanged(DownloadState state, int requestId) {
		
	}

	@Override
	public void onProgress(long totalSize, long downSize,
			int requestId) {
		
	}

	/**
	 * Maps a failed request's code to the result id of its operation (702 default register, 703
	 * register, 704 login, 705 modify password, 715 and 723 to 729 for the rest), so a listener
	 * can match onFailure's apiId to what it asked for. Unlisted codes are ignored.
	 */
	@Override
	public void onDownloadResult(int requestCode, int requestId, int errorCode,
			String errString) {
		switch(requestCode) {
		case Constants.Net_UserTag_DefaultRegist:
			notifyFailure(requestId, 702, errorCode, errString);
			break;
		case Constants.Net_UserTag_RegistWithName:
			notifyFailure(requestId, 703, errorCode, errString);
			break;
		case Constants.Net_UserTag_UserLogin:
			notifyFailure(requestId, 704, errorCode, errString);
			break;
		case Constants.Net_UserTag_FindPWD:
			notifyFailure(requestId, 715, errorCode, errString);
			break;
		case Constants.Net_UserTag_CheckLoginState:
			notifyFailure(requestId, 723, errorCode, errString);
			break;
		case Constants.Net_UserTag_AchievePhoneVerifyCode:
			notifyFailure(requestId, 724, errorCode, errString);
			break;
		case Constants.Net_UserTag_BindPhone:
			notifyFailure(requestId, 725, errorCode, errString);
			break;
		case Constants.Net_UserTag_AchieveVerifyCodeForPrePhone:
			notifyFailure(requestId, 726, errorCode, errString);
			break;
		case Constants.Net_UserTag_ModifyBindPhone:
			notifyFailure(requestId, 727, errorCode, errString);
			break;
		case Constants.Net_UserTag_ModifyPwd:
			notifyFailure(requestId, 705, errorCode, errString);
			break;
		case Constants.Net_UserTag_AutoLogin:
			notifyFailure(requestId, 728, errorCode, errString);
		case Constants.Net_ThirdParty_Login:
			notifyFailure(requestId, 729, errorCode, errString);
			break;
		default:
			break;
		}
	}

	/**
	 * Also clears any login type kept for this id, since a failed login never reaches the
	 * onResponse branch that removes it.
	 */
	private void notifyFailure(int requestId, int apiId, int errorCode, String errString) {
		ResultListener callback = callbacks.get(requestId);
		if(callback != null){
			callback.onFailure(apiId, errorCode, errString);
		}
		removeCallback(requestId);
		removeLoginType(requestId);
	}

	@Override
	public void login(ResultListener listener, String accountName,
			String accountPassword, int loginType, String openId, String productCode, String channelId, String lastLoginTicket) {
		String content = ConfigInitializer.getInstance().buildLoginParams(accountName, accountPassword, loginType, openId, productCode, channelId, lastLoginTicket);
				
		// The name is kept so the account built from the reply can carry it.
		this.username = accountName;
		this.password = accountPassword;
		
		// The id returned by startDownload is the key for both the listener and the requested
		// login type; onResponse reads the login type back when the reply arrives.
		requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/login",
				Constants.Net_UserTag_UserLogin, content, this);
		putCallback(requestId, listener);
		
		putLoginType(requestId, loginType);
	}
	/* (non-Javadoc)
	 * @see com.bridetra.platform.auth.AccountService#forgetPassword(com.bridetra.platform.auth.ResultListener, java.lang.String)
	 */
	@Override
	public void forgetPassword(ResultListener listener, String username) {
        
    	// The reply arrives as result 715 with a ForgetPasswordResponse.
    	String content = ConfigInitializer.getInstance().buildForgetPasswordParams(username);
				
		requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/forgetPassword",
				Constants.Net_UserTag_FindPWD, content, this);
		putCallback(requestId, listener);
	}
	/* (non-Javadoc)
	 * @see com.bridetra.platform.auth.AccountService#cancelAll()
	 */
	@Override
	public void cancelAll() {
		// Cancels every request still waiting on a listener, then drops all listeners so that no
		// late reply is delivered.
		if(callbacks == null || callbacks.size() == 0){
			return;
		}
		
		for (int i = 0, size = callbacks.size(); i < size; i++) {
			// Each key is a download id, so it goes straight back to the download manager to stop
			// that request.
			int requestId = callbacks.keyAt(i);
			DownloadManagerHolder.getDownloadManager().cancelDownload(requestId);
		}
		
		callbacks.clear();
	}

	@Override
	public void modifyPassword(String userId, String oldPwd, String newPwd,
			ResultListener listener) {
		// Result id 705 is used on either outcome.
		String content = ConfigInitializer.getInstance().buildModifyPasswordParams(userId, oldPwd, newPwd);
		
        requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/modifyPassword", Constants.Net_UserTag_ModifyPwd, content, this);
		putCallback(requestId, listener);
	}
	
	/* (non-Javadoc)
	 * @see com.bridetra.platform.auth.AccountService#preBindPhone(java.lang.String, com.bridetra.platform.auth.ResultListener)
	 */
	@Override
	public void preBindPhone(String phone, ResultListener listener) {
		// The reply arrives as result 724 with a TokenResponse.
		String content = ConfigInitializer.getInstance().buildPreBindPhoneParams(phone);
		
        requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/preBindPhone", 
        		Constants.Net_UserTag_AchievePhoneVerifyCode, content, this);
		putCallback(requestId, listener);
		
	}

	@Override
	public void preChangeBindPhone(String account, ResultListener listener) {
		// The reply arrives as result 726 with a UserInfoResponse.
		String content = ConfigInitializer.getInstance().buildPreChangeBindPhoneParams(account);
		
        requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/preChangeBindPhone", 
        		Constants.Net_UserTag_AchieveVerifyCodeForPrePhone, content, this);
		putCallback(requestId, listener); 
	}
	
	@Override
	public void changeBindPhone(String newAccount,String code,String oldCode,String lastAcceptTime,ResultListener listener){
		// The reply arrives as result 727 with a ChangeBindPhoneResponse.
		String content = ConfigInitializer.getInstance().buildChangeBindPhoneParams(newAccount, code,oldCode,lastAcceptTime);
		requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/changeBindPhone", 
        		Constants.Net_UserTag_ModifyBindPhone, content, this);
		putCallback(requestId, listener); 
	}

	@Override
	public void bindPhone(String phone, String verifyCode, String lastAcceptTime, ResultListener listener) {
		// The reply arrives as result 725 with a BindPhoneResponse.
		String content = ConfigInitializer.getInstance().buildBindPhoneParams(phone, verifyCode, lastAcceptTime);
        requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/bindPhone", 
        		Constants.Net_UserTag_BindPhone, content, this);
		putCallback(requestId, listener);
	}
	/**
	 * Registers under a chosen name. With no current SessionManager account, it first runs a
	 * default register to get a visitor id and token and uses them for the named register.
	 * Otherwise openId and lastLoginTicket serve as that id and token directly.
	 */
	@Override
	public void quickRegister(final ResultListener listener,
			String accountName, String password, String openId, String lastLoginTicket) {
		// Arguments go into fields because the nested callback reads them after this method
		// returns. A second quickRegister before the default register replies replaces them.
		this.username = accountName;
		this.password = password;
		this.callback = listener;
		
		this.userId = openId;
		this.token = lastLoginTicket;
		
		if(SessionManager.getInstance().getCurrentAccount() == null){
			String content = ConfigInitializer.getInstance().buildDefaultRegisterParams();
			
			// The default-register request has its own callback and is not put in callbacks, so
			// cancelAll does not reach it, and its failure is reported by the nested
			// onDownloadResult.
			requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/defaultRegister",
					Constants.Net_UserTag_DefaultRegist, content, new DownloadCallback() {
						
						@Override
						public void onStateChanged(DownloadState state,
								int requestId) {
							
						}
						
						@Override
						public void onResponse(int requestCode,
								BaseResponse response, int requestId) {
							// There is no error-code check here: the reply's username and password
							// become the visitor account's id and token.
							DefaultRegisterResponse defaultRegisterResponse = (DefaultRegisterResponse) response;
							
							/*
							 * 注册成功后保存下信息
							 */
							account = new UserAccount();
							account.setUserId(defaultRegisterResponse.getUsername());
							account.setToken(defaultRegisterResponse.getPassword());
							account.setAccountType(Constants.USER_STATE_VISITOR);
							
							Date date = new Date(Long.parseLong(defaultRegisterResponse.getAcceptTime()));
							account.setLastLoginTime(date);
							AccountStore.getInstance().saveAccount(account);
							
							// These become the userId and token fields that buildRegisterParams
							// reads for the named register.
							userId = defaultRegisterResponse.getUsername();
							token = defaultRegisterResponse.getPassword();
							
							String content = ConfigInitializer.getInstance().buildRegisterParams(username, AccountServiceImpl.this.password, userId, token);
							
							// The named register uses this object as callback, so its reply
							// reaches the RegistWithName branch of onResponse and the listener
							// gets 703.
							AccountServiceImpl.this.requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/register",
									Constants.Net_UserTag_RegistWithName, content, AccountServiceImpl.this);
							
							// callback is the field set by quickRegister, not the listener
							// parameter. The two are the same unless another quickRegister ran in
							// between.
							putCallback(AccountServiceImpl.this.requestId, callback);
							
						}
						
						@Override
						public void onProgress(long totalSize, long downSize,
								int requestId) {
							
						}

						@Override
						public void onDownloadResult(int requestCode,
								int requestId, int errorCode, String errString) {
							// Failure of the first step goes as 702 directly to the listener,
							// since callbacks has no entry for it.
							if(listener != null){
								listener.onFailure(702, errorCode, errString);
							}
						}
					});
		} else {
			// With an account already present, openId and lastLoginTicket, copied to userId and
			// token above, go straight into the named register.
			String content = ConfigInitializer.getInstance().buildRegisterParams(username, this.password, userId, token);
			
			requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/register",
					Constants.Net_UserTag_RegistWithName, content, this);
			putCallback(requestId, callback);
		}
	}
	
	@Override
	public void autoLogin(ResultListener listener, String accountName,
			String accountPassword) {
		// The reply arrives as result 728; onResponse saves an account from it before notifying.
		String content = ConfigInitializer.getInstance().buildAutoLoginParams(accountName, accountPassword);
		requestId = DownloadManagerHolder.getDownloadManager().startDownload("https://api.example/gamesdk/autoLogin",
				Constants.Net_UserTag_AutoLogin, content, this);
		putCallback(requestId, listener);
	}
	
	@Override
	public void saveAccount(UserAccount account) {
		// Delegates to AccountStore without changing the account field.
		AccountStore.getInstance().saveAccount(account);
	}

}
