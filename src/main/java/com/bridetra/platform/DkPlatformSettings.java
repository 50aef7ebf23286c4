package com.bridetra.platform;

/**
 * <p>
 * <b>设置类</b>
 * <p>
 * 所设置的参数：
 * <ul>
 * <li>游戏种类
 * <li>App id
 * <li>App key
 * <li>App secret
 * <li>横竖屏设置
 * </ul>
 */
public class DkPlatformSettings {
    private GameCategory mGameCategory;
    /**
     * 游戏横屏
     */
    public static int SCREEN_ORIENTATION_LANDSCAPE = 1;
    /**
     * 游戏竖屏
     */
    public static int SCREEN_ORIENTATION_PORTRAIT = 0;
    private int mOrient = SCREEN_ORIENTATION_PORTRAIT;// 默认为竖屏

    public enum GameCategory {
        ONLINE_Game, WEAKLINE_Game
    }

    /**
     * 应用 ID
     */
    private String mAppid;
    /**
     * 应用 key
     */
    private String mAppkey;
    /**
     * 应用 secret
     */
    private String mAppSecret;

    public DkPlatformSettings(GameCategory gameCategory, String appid,
            String appkey, String appsecret) {
        this.mGameCategory = gameCategory;
        this.mAppid = appid;
        this.mAppkey = appkey;
        this.mAppSecret = appsecret;
    }

    public DkPlatformSettings() {
    }

    /**
     * 获取游戏种类
     * 
     * @return
     */
    public GameCategory getGameCategory() {
        return mGameCategory;
    }

    /**
     * 设置游戏种类
     * 
     * @param gameCategory
     */
    public void setGameCategory(GameCategory gameCategory) {
        this.mGameCategory = gameCategory;
    }

    /**
     * 获取app id
     * 
     * @return
     */
    public String getmAppid() {
        return mAppid;
    }

    /**
     * 设置app id
     * 
     * @param mAppid
     */
    public void setmAppid(String mAppid) {
        this.mAppid = mAppid;
    }

    /**
     * 获取app key
     * 
     * @return
     */
    public String getmAppkey() {
        return mAppkey;
    }

    /**
     * 设置app key
     * 
     * @param mAppkey
     */
    public void setmAppkey(String mAppkey) {
        this.mAppkey = mAppkey;
    }

    /**
     * 获取app secret
     * 
     * @return
     */
    public String getmApp_secret() {
        return mAppSecret;
    }

    /**
     * 设置app secret
     * 
     * @param mAppSecret
     */
    public void setmApp_secret(String mAppSecret) {
        this.mAppSecret = mAppSecret;
    }

    /**
     * 获取横竖屏设置
     * 
     * @return
     */
    public int getmOrient() {
        return mOrient;
    }

    /**
     * 设置横竖屏
     * 
     * @param mOrient
     */
    public void setmOrient(int mOrient) {
        this.mOrient = mOrient;
    }

}
