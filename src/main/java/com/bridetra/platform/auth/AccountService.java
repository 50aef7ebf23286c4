package com.bridetra.platform.auth;

import com.bridetra.platform.model.UserAccount;

/**
 * Asynchronous account operations; each one reports through its ResultListener instead of a return
 * value.
 */
public interface AccountService{
	/** 忘记密码
	 * @param listener
	 * @param username
	 */
	public void forgetPassword(ResultListener listener, String username);
	
	/** 用户登录
	 * @param listener
	 * @param accountName 帐号
	 * @param accountPassword 密码
	 * @param loginType
	 * @param openId
	 * @param productCode 产品编号
	 * @param channelId 渠道id
	 * @param extra
	 */
	public void login(ResultListener listener, String accountName, String accountPassword, int loginType, String openId,
			String productCode, String channelId, String extra);
	/** 预绑定手机号
	 * @param phone
	 * @param listener
	 */
	public void preBindPhone(String phone, ResultListener listener);
	
	/** 绑定手机号
	 * @param phone
	 * @param verifyCode
	 * @param lastAcceptTime
	 * @param listener
	 */
	public void bindPhone(String phone, String verifyCode, String lastAcceptTime, ResultListener listener);
	
	
	/**
	 *  取消请求
	 */
	public void cancelAll();
	
	
	/** 快速注册
	 * @param listener
	 * @param account
	 * @param password
	 * @param openId
	 * @param lastLoginTicket
	 */
	public void quickRegister(ResultListener listener, String account, String password, String openId, String lastLoginTicket);
	
	
	/** 自动登录
	 * @param listener
	 * @param accountName
	 * @param accountPwd
	 */
	public void autoLogin(ResultListener listener, String accountName, String accountPwd);
	
	
	
	
	
	/**
	 * Stores the account directly, with no network request and no listener.
	 */
	public void saveAccount(UserAccount account);
	
	/** 修改密码
	 * @param userId
	 * @param oldPwd
	 * @param newPwd
	 * @param listener
	 */
	public void modifyPassword(String userId, String oldPwd, String newPwd, ResultListener listener);
	
	/**
	 * Sends request code 7, with the new phone's code and the old phone's code; on success the listener
	 * gets result 727.
	 */
	public void changeBindPhone(String newAccount,String code,String oldCode,String lastAcceptTime,ResultListener listener);
	
	/**
	 * Sends request code 6; on success the listener gets a UserInfoResponse as result 726.
	 */
	public void preChangeBindPhone(String account, ResultListener listener);

}
