/*
 * Parses the "user/active" response. fetchData copies an optional "bgimg" string into bgImg, which
 * stays empty when the key is absent. isUseFLAccount inspects the same root node whenever it is
 * called.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class ActiveUserResponse extends FlResponseBase
{
	//背景图
	public String bgImg = "";
	
    public ActiveUserResponse(DataCollection dataSource)
    {
        super(dataSource);
    }

    @Override
    protected void fetchData()
    {
        try
        {  
        	if ( iRootJsonNode.has("bgimg") )
        	{
        		bgImg = iRootJsonNode.getString("bgimg");
        	}
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public boolean isUseFLAccount()
    {
    	boolean result = true;
    	
    	// Only the presence of a "properties" key matters: with it the result is false, without it
    	// true.
    	if ( iRootJsonNode.has("properties") )
    	{
    		result = false;
    	}
    	
    	return result;        	
    }
}
