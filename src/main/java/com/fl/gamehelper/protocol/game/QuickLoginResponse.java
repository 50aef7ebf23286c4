/*
 * Reply to the quick login action; fetchData is empty, so nothing is parsed.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class QuickLoginResponse extends FlResponseBase {

	public QuickLoginResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}	
}
