/*
 * Answer to the invitation code submission; fetchData is empty, so nothing is extracted.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class InvitationPostcodeResponse extends FlResponseBase {

	public InvitationPostcodeResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}

}
