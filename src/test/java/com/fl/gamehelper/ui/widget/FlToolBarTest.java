/*
 * Builds a GameToolBar inside a plain Activity, after storing the feature switches and badge
 * counts it reads at construction. Those stored values drive every check that follows: which
 * entries and badges show, badges drawing over their buttons, switched-on buttons fitting an
 * 800-px bar, expand and shrink, and each button starting its screen. view() resolves ids by name
 * through ResourceUtil, so it works only after bar is set.
 */
package com.fl.gamehelper.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.fl.gamehelper.ui.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlToolBarTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameToolBar bar;

    private View view(String id) {
        return bar.findViewById(ResourceUtil.getId(app, id));
    }

    @Test
    public void toolBarShowsTheSwitchedEntriesAndBadgesExpandsShrinksAndOpensEachScreen() {
        // the switches user/initialize stored and the counts the heartbeat stored
        ToolBarSet set = new ToolBarSet();
        // With one switch "off", the checks below expect the announcement image gone and the
        // account image shown.
        set.initSwitch("off", "on", "on", "on", "on");
        set.storeData(app);
        ToolBarCntTips tips = new ToolBarCntTips();
        tips.setAnnouncementCount(2);
        tips.setInvitationCount(1);
        // Saved counts of 2 and 1 drive the announcement and invite badges. No customer-service
        // count is set, so that badge stays hidden. The total badge later shows 2 + 1 = 3.
        tips.saveData(app);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new GameToolBar(game, Robolectric.buildAttributeSet().build());
        // Building the bar also starts MsgService, the heartbeat that keeps these counts current.
        assertEquals(MsgService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
        assertEquals(View.GONE, view("flsdk_function_announce_image").getVisibility());
        assertEquals(View.VISIBLE, view("flsdk_function_account_image").getVisibility());
        assertEquals("2", ((TextView) view("flsdk_function_announce_tips")).getText().toString());
        assertEquals("1", ((TextView) view("flsdk_function_invite_tips")).getText().toString());
        assertEquals(View.GONE, view("flsdk_function_client_tips").getVisibility());

        // in the game's window, each shown badge is not raised below its button, so it draws over it
        game.addContentView(bar, new ViewGroup.LayoutParams(800, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs the work the layout pass posts, so Z values are final before they are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view("flsdk_function_announce_tips").getZ() >= view("flsdk_btn_announce").getZ());
        assertTrue(view("flsdk_function_invite_tips").getZ() >= view("flsdk_btn_invite_friend").getZ());

        // laid out on an 800-px wide screen, the shown badges leave every switched-on button inside the bar
        bar.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 800, bar.getMeasuredHeight());
        for (String id : new String[] {"flsdk_btn_custom_service", "flsdk_btn_invite_friend",
                "flsdk_btn_invite_code", "flsdk_btn_account_mannager"}) {
            View button = view(id);
            // Adds each getLeft from the button up to the bar to get its left edge in bar
            // coordinates. A button at 10 inside a row at 600 gives 610, which must stay within
            // 800 minus its width. The announcement button is left out because its switch is off.
            int left = 0;
            for (View v = button; v != bar; v = (View) v.getParent()) {
                left += v.getLeft();
            }
            assertTrue(id, button.getWidth() > 0 && left + button.getWidth() <= bar.getWidth());
        }

        ViewAnimator entries = (ViewAnimator) view("flsdk_animator_bottom");
        ImageView show = (ImageView) view("flsdk_btn_show");
        // The first click shows entry child 1, shows the total badge with 3 and swaps the icon to
        // expand_bg. The second click returns to child 0, hides the total and swaps to shrink_bg.
        show.performClick();
        assertEquals(1, entries.getDisplayedChild());
        TextView total = (TextView) view("flsdk_function_all_tips");
        assertEquals(View.VISIBLE, total.getVisibility());
        assertEquals("3", total.getText().toString());
        assertEquals(ResourceUtil.getDrawableId(app, "flsdk_function_expand_bg"),
                shadowOf(show.getDrawable()).getCreatedFromResId());
        show.performClick();
        assertEquals(0, entries.getDisplayedChild());
        assertEquals(View.GONE, total.getVisibility());
        assertEquals(ResourceUtil.getDrawableId(app, "flsdk_function_shrink_bg"),
                shadowOf(show.getDrawable()).getCreatedFromResId());

        String[] buttons = {"flsdk_btn_announce", "flsdk_btn_custom_service", "flsdk_btn_invite_friend",
                "flsdk_btn_invite_code", "flsdk_btn_account_mannager"};
        Class<?>[] screens = {AnnouncementActivity.class, ClientActivity.class, InviteFriendActivity.class,
                InviteCodeActivity.class, ManagerAccountActivity.class};
        // Buttons and screens pair up by index. getNextStartedActivity takes each intent off the
        // list, so each check sees only its own click's start.
        for (int i = 0; i < buttons.length; i++) {
            view(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
