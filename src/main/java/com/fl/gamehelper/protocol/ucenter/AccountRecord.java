/*
 * Holds one account entry from the account-record reply as five strings, with public fields and
 * plain getters and setters.
 */
package com.fl.gamehelper.protocol.ucenter;

public class AccountRecord
{
	public String mUuid;
	
	public String mUserName;
	
	public String mShowName;
	
	public String mSourceId;
	
	/**
	 * Filled from the reply's "accountType" value; the record request asks for the types "0", "1"
	 * and "5".
	 */
	public String mAcountType;

	public String getmUuid()
	{
		return mUuid;
	}

	public void setmUuid(String mUuid)
	{
		this.mUuid = mUuid;
	}

	public String getmUserName()
	{
		return mUserName;
	}

	public void setmUserName(String mUserName)
	{
		this.mUserName = mUserName;
	}

	public String getmShowName()
	{
		return mShowName;
	}

	public void setmShowName(String mShowName)
	{
		this.mShowName = mShowName;
	}

	public String getmSourceId()
	{
		return mSourceId;
	}

	public void setmSourceId(String mSourceId)
	{
		this.mSourceId = mSourceId;
	}

	public String getmAcountType()
	{
		return mAcountType;
	}

	public void setmAcountType(String mAcountType)
	{
		this.mAcountType = mAcountType;
	}
}
