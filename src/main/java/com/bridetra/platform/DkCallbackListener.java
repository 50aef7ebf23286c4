/*
 * Abstract callback that receives a status code and a typed payload, plus a destroy flag that
 * callers can set and later poll.
 */
package com.bridetra.platform;

public abstract class DkCallbackListener<T> {

    private boolean destroy = false;

    /**
     * @param status
     *            返回码：例如：DC_OK...
     */
    public abstract void callback(int status,T statusMsg);

    /**
     * 销毁此listener
     */
    public void destroy(){
        destroy = true;
    }
    /**
     * 是否销毁
     * @return true为已销毁，false为未销毁
     */
    public boolean isDestroy(){
        return destroy;
    }
}
