/*
 * A collapsible tool bar offering announcement, customer-service, invite-friend, invite-code and
 * account-management entries. Construction inflates the layout into the view itself, wires the
 * entry buttons and shows or hides each entry from the ToolBarSet switches. It also starts
 * MsgService and fills the count badges from ToolBarCntTips. The show button toggles isShow,
 * slides the ViewAnimator between its children and refreshes the badges, because the combined
 * badge appears only while the bar is collapsed. Tapping an entry opens the matching activity.
 */
package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.fl.gamehelper.base.info.ToolBarCntTips;
import com.fl.gamehelper.base.info.ToolBarSet;
import com.fl.gamehelper.ui.activity.account.ManagerAccountActivity;
import com.fl.gamehelper.ui.activity.announcement.AnnouncementActivity;
import com.fl.gamehelper.ui.activity.client.ClientActivity;
import com.fl.gamehelper.ui.activity.invition.InviteCodeActivity;
import com.fl.gamehelper.ui.activity.invition.InviteFriendActivity;
import com.fl.gamehelper.ui.activity.msgservice.MsgService;
import com.fl.gamehelper.ui.util.IntentUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;

public class GameToolBar extends LinearLayout implements View.OnClickListener {
	
	/**
	 * True while the bar is expanded; setTips reads it to decide whether the combined badge is
	 * shown.
	 */
	private boolean isShow = true;
	View mRootView;
	Context ctx;
	private View mAnnounceView, mCusotmServiceView, mInviteFriendView,mInviteCodeView,mAccountManagerView;

	public GameToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the layout to the tool bar, so mRootView is the tool
		// bar itself and every lookup below searches its children.
		mRootView = inflater.inflate(ResourceUtil.getLayoutId(context, "flsdk_toolbar_layout"), this);
		ctx = context;
		// ctx must be set before this call because initView and setTips resolve ids through it.
		// setTips already runs inside initView and runs once more after the service is started.
		initView();
		Intent i = new Intent(ctx, MsgService.class);
		// MsgService is started every time a tool bar is constructed.
		ctx.startService(i);
		setTips();
		
		initAnimator();
	}
	
	/**
	 * 初始化动画
	 */
	private void initAnimator(){
		
		final ViewAnimator animator_bottom =(ViewAnimator)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_animator_bottom"));
		final ImageView btn_show=(ImageView)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_show"));
		btn_show.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The state is flipped before setTips so the badges match the new state. For
            	// example, collapsing with counts 2, 1 and 0 shows a combined badge of 3.
            	isShow=!isShow;
            	setTips();
                // Expanding moves forward with the left-in and right-out animations and switches
                // to the shrink icon. Collapsing moves back with the mirrored animations and the
                // expand icon, so the animator alternates between neighbouring children.
                if(isShow)
                {
                	animator_bottom.setInAnimation(AnimationUtils.loadAnimation(ctx, ResourceUtil.getAnim(ctx, "flsdk_left_in")));
                	animator_bottom.setOutAnimation(AnimationUtils.loadAnimation(ctx, ResourceUtil.getAnim(ctx, "flsdk_right_out")));
                	animator_bottom.showNext();
                	btn_show.setImageResource(ResourceUtil.getDrawableId(v.getContext(), "flsdk_function_shrink_bg"));
                }
                else
                {
                	animator_bottom.setInAnimation(AnimationUtils.loadAnimation(ctx,ResourceUtil.getAnim(ctx, "flsdk_right_in")));
                	animator_bottom.setOutAnimation(AnimationUtils.loadAnimation(ctx, ResourceUtil.getAnim(ctx, "flsdk_left_out")));
                	animator_bottom.showPrevious();
                	btn_show.setImageResource(ResourceUtil.getDrawableId(v.getContext(), "flsdk_function_expand_bg"));
                }
            }
        });
	}
	/**
	 *  初始化view
	 * 
	 * 
	 **/
	private void initView() {
		mAnnounceView =  mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_announce"));
		mAnnounceView.setOnClickListener(this);
		
		mCusotmServiceView = mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_custom_service"));
		mCusotmServiceView.setOnClickListener(this);
		
		mInviteFriendView = mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_invite_friend"));
		mInviteFriendView.setOnClickListener(this);
		
		mInviteCodeView= mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_invite_code"));
		mInviteCodeView.setOnClickListener(this);
		
		mAccountManagerView = mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_btn_account_mannager"));
		mAccountManagerView.setOnClickListener(this);
		// ToolBarSet loads the per-entry switches from ctx, and each switch decides whether the
		// matching container below is visible.
		ToolBarSet _toolBarSet = new ToolBarSet();
		_toolBarSet.initDate(ctx);
		
		//公告是否显示
		RelativeLayout announce=(RelativeLayout)(mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_announce_image")));
		setStatus(announce,_toolBarSet.isAnnounceSwitch());
	
		RelativeLayout custom_service=(RelativeLayout)(mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_client_image")));
		setStatus(custom_service,_toolBarSet.isClientSwitch());
		
		RelativeLayout invitefriend=(RelativeLayout)(mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_invitate_friend_image")));
		setStatus(invitefriend,_toolBarSet.isInviteFriendSwitch());
		
		RelativeLayout invitecode=(RelativeLayout)(mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_invitation_code_image")));
		setStatus(invitecode,_toolBarSet.isInviteCodeSwitch());
		
		RelativeLayout account=(RelativeLayout)(mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_account_image")));
		setStatus(account,_toolBarSet.isAccountSwitch());
		
		
		setTips();
	}

	/**
	 * True gives VISIBLE and false gives GONE, so a hidden entry also gives up its space in the
	 * layout.
	 */
	private void setStatus(View _view,boolean _status) {
		
		if(_status)
		{
			_view.setVisibility(View.VISIBLE);
		}
		else
		{
			_view.setVisibility(View.GONE);
		}

		
	}

	/**
	 *  设置显示的提示信息
	 * */
	private void setTips() 
	{

		// Each call reads fresh counts from ToolBarCntTips and updates every badge; a badge whose
		// count is zero is hidden.
		TextView mAllTextView = (TextView)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_all_tips"));  //总提示信息
		TextView mAnnounceTextView = (TextView)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_announce_tips"));	//公告提示信息
		TextView mClientTextView = (TextView)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_client_tips"));		//客服提示信息
		TextView mInviteTextView = (TextView)mRootView.findViewById(ResourceUtil.getId(ctx, "flsdk_function_invite_tips"));		//邀请码提示信息

		int _cntAnnounce = 0;
		int _cntClient = 0;
		int _cntInvite = 0;
		int _cntAll =0;
		ToolBarCntTips _ToolBarCntTips = new ToolBarCntTips();
		_ToolBarCntTips.initData(ctx);
		_cntAnnounce=_ToolBarCntTips.getAnnouncementCount();
		_cntClient=_ToolBarCntTips.getWaiterMessageCount();
		_cntInvite=_ToolBarCntTips.getInvitationCount();
		// The combined count sums the announcement, service-message and invitation counts, e.g. 2
		// + 1 + 0 = 3.
		_cntAll=_cntAnnounce+_cntClient+_cntInvite;
		
		// The combined badge is shown only while the bar is collapsed and the total is non-zero;
		// when the bar is expanded, the per-entry badges carry the counts instead.
		if (!isShow && _cntAll!=0) 
		{
			mAllTextView.setVisibility(View.VISIBLE);
			mAllTextView.setText(Integer.toString(_cntAll));
		} 
		else 
		{
			mAllTextView.setVisibility(View.GONE);
		}
		
		if (_cntAnnounce!=0)  //公告
		{
			mAnnounceTextView.setVisibility(View.VISIBLE);
			mAnnounceTextView.setText(Integer.toString(_cntAnnounce));
		} 
		else 
		{
			mAnnounceTextView.setVisibility(View.GONE);
		}
		
		if (_cntClient!=0) 
		{
			mClientTextView.setVisibility(View.VISIBLE);
			mClientTextView.setText(Integer.toString(_cntClient));
		}
		else 
		{
			mClientTextView.setVisibility(View.GONE);
		}
		
		if (_cntInvite!=0) 
		{
			mInviteTextView.setVisibility(View.VISIBLE);
			mInviteTextView.setText(Integer.toString(_cntInvite));
		}
		else 
		{
			mInviteTextView.setVisibility(View.GONE);
		}

	}

	/**
	 * Dispatches by comparing v with the stored entry views by identity. The show button has its
	 * own listener and never reaches this method, and any other view does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v == mAnnounceView) {
			IntentUtil.forwardToActivity(ctx,
					AnnouncementActivity.class);
		} else if (v == mCusotmServiceView) {
			IntentUtil.forwardToActivity(ctx,
					ClientActivity.class);
		} else if (v == mInviteFriendView) {
			IntentUtil.forwardToActivity(ctx,
					InviteFriendActivity.class);
		} else if (v == mAccountManagerView) {
			IntentUtil.forwardToActivity(ctx,
					ManagerAccountActivity.class);
		} else if (v == mInviteCodeView) {
			IntentUtil.forwardToActivity(ctx,
					InviteCodeActivity.class);
		}

	}

}
