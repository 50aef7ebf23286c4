/*
 * Request for the "user/active" action, which carries no command parameters: getCommandInfo builds
 * no JSON object and returns null.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;

import org.json.JSONObject;

//获取激活状态
public class ActiveUserRequest extends FlRequestBase
{
    public ActiveUserRequest(DataCollection dataSource) 
    {
        super(dataSource);
        mAction = "user/active";
    }
    
    @Override
    protected JSONObject getCommandInfo()
    {
    	return null;
    }
}
