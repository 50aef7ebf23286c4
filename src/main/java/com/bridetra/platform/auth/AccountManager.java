package com.bridetra.platform.auth;

/** 帐号管理，包括登录、注册、找回密码等功能
 */
public final class AccountManager {
	
	/** 用于单例模式的对象锁
	 */
	private static final Object lock = new Object();
	
	/** 唯一的 AccountManager 对象实例
	 */
	private static AccountManager instance;
	
	private AccountServiceImpl service = null;
	
	/** 获得实现接口 AccountService 的服务类
	 * @return 服务类
	 * @see AccountService
	 */
	public static AccountService getService() {
		// Always the same AccountServiceImpl, created once together with the singleton.
		return getInstance().getServiceImpl();
	}

	
	/** 获得实现接口 AccountService 的服务类
	 * @return 服务类
	 * @see AccountService
	 */
	private AccountService getServiceImpl() {
		return this.service;
	}
	

	/** 用于单例模式的对象获取
	 * @return 单例化的对象
	 */
	private static AccountManager getInstance() {
		// The lock ensures only one instance is created, even when several threads call at once.
		synchronized (lock) {
			if (instance == null) {
				instance = new AccountManager();
			}
		}

		return instance;
	}

	/** 初始化，单例模式
	 */
	private AccountManager() {
		service = new AccountServiceImpl();
	}
}
