/*
 * Turns the initialize-user reply into a ToolBarSet holding a background image and five module
 * status switches. fetchData calls fetchModule only when the root has a "module" key; otherwise
 * mToolBarSet stays null.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.ToolBarSet;

import org.json.JSONException;
import org.json.JSONObject;

public class InitializeUserResponse extends FlResponseBase {

    public ToolBarSet mToolBarSet = null;

    public InitializeUserResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        try {
            if (iRootJsonNode.has("module")) {
                fetchModule();
            }
        } catch (JSONException exception) {
        }
    }

    // 数据类型解析
    private void fetchModule() throws JSONException {

        JSONObject _module = iRootJsonNode.getJSONObject("module");
        // Created before any value is read, so a later JSON error, which fetchData swallows,
        // leaves a non-null but partly filled set.
        mToolBarSet = new ToolBarSet();
        // bgimg comes from the root, not from module, so a reply without it aborts before the
        // switches are set.
        mToolBarSet.setBgImg(iRootJsonNode.getString("bgimg"));
        // A missing sub-object or status key throws here and no switch is set.
        mToolBarSet.initSwitch(
                _module.getJSONObject("announcement").getString("status"),
                _module.getJSONObject("customerservice").getString("status"),
                _module.getJSONObject("invitation").getString("status"),
                _module.getJSONObject("fillincode").getString("status"),
                _module.getJSONObject("accountmanager").getString("status")
        );

    }
}
