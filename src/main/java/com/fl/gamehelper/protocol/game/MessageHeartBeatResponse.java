/*
 * Parses the heartbeat reply into a ToolBarCntTips of three counts and a timespace value. The
 * holder is created in the constructor, so it is non-null from the start, and fetchData sets only
 * the keys the reply contains, each read as a string and parsed to an int.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.ToolBarCntTips;

import org.json.JSONException;

public class MessageHeartBeatResponse extends FlResponseBase {

    public ToolBarCntTips mToolBarCntTips = null;

    public MessageHeartBeatResponse(DataCollection dataSource) {
        super(dataSource);
        mToolBarCntTips = new ToolBarCntTips();
    }

    @Override
    protected void fetchData() {
        // A JSON error skips the keys after it, but values already set stay in the holder.
        try {
            if (this.iRootJsonNode.has("announcementCount")) {
                mToolBarCntTips.setAnnouncementCount(
                        Integer.parseInt(this.iRootJsonNode.getString("announcementCount"))
                );
            }
            if (this.iRootJsonNode.has("waiterMessageCount")) {
                mToolBarCntTips.setWaiterMessageCount(
                        Integer.parseInt(this.iRootJsonNode.getString("waiterMessageCount"))
                );
            }
            if (this.iRootJsonNode.has("invitationCount")) {
                mToolBarCntTips.setInvitationCount(
                        Integer.parseInt(this.iRootJsonNode.getString("invitationCount"))
                );
            }
            if (this.iRootJsonNode.has("timespace")) {
                mToolBarCntTips.setTimespace(
                        Integer.parseInt(this.iRootJsonNode.getString("timespace"))
                );
            }
        } catch (JSONException e) {
        }
    }
}
