/*
 * Pairs with the user convert action; fetchData is empty, so no fields are extracted here.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class GuidToUUIDResponse extends FlResponseBase {

	public GuidToUUIDResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}	
	
}
