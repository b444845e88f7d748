/*
 * Drives PassengerInfoActivity, the traveller list of an order, together with the screens it
 * opens: PassengerAdditionalActivity for each traveller's add-ons and ShowPictureActivity for
 * document photos. open waits until list_passenger is loaded and the first photo slot has its
 * click listener, since both are set after asynchronous loads. The tests cover several cases:
 * opening from the order detail, behaviour with the back end offline, adding and editing
 * travellers with their validation, the single room being offered once, a photo upload and delete
 * round trip, and saving then editing add-ons. Order 5005 with combo 1301 and three persons is the
 * main fixture.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.click;
import static com.tordetia.wmholidayapp.MainActivityTest.next;
import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordetia.wmholidayapp.utils.SPUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassengerInfoActivityTest {

	@Before
	public void setUp() {
		// Backend is started before signing in, as in the other test classes.
		Backend.start();
		signIn("zhangsan", 101, "张三", "136");
	}

	/** A travellers screen as the detail opens it; 5005 is formal, 2 adults 1 child, one adult and the child entered. */
	private static ActivityController<PassengerInfoActivity> open(int order, int combpro, int persons) {
		Intent it = new Intent().putExtra("OrderID", order).putExtra("CombproID", combpro).putExtra("PersonNum", persons);
		ActivityController<PassengerInfoActivity> c = Robolectric.buildActivity(PassengerInfoActivity.class, it).setup();
		// list_passenger alone is not enough, because the photo slot's listener can still be unset
		// when it appears.
		Backend.waitFor(() -> c.get().list_passenger != null && c.get().findViewById(R.id.add_img_1).hasOnClickListeners());
		return c;
	}

	private static String row(Activity a, int i, int id) {
		GridView g = a.findViewById(R.id.grid_tour);
		// Each row view is built fresh from the adapter rather than taken from the grid's
		// children, so rows not yet laid out can be read too.
		return text(g.getAdapter().getView(i, null, g), id);
	}

	private static void pick(View dialog, int row, int item) {
		dialog.findViewById(row).performClick();
		// Tapping the row opens a choice alert, and item selects by index: for example, 1 on the
		// gender row gives "女".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void orderDetailOpensTheTravellersWithTheirCount() {
		Intent in = new Intent().putExtra("BusiCombproID", 1101).putExtra("OrderID", 5001);
		AllOrderDetailActivity d = Robolectric.buildActivity(AllOrderDetailActivity.class, in).setup().get();
		// The traveller link is hidden until the order detail has loaded.
		Backend.waitFor(() -> d.findViewById(R.id.tv_tourPeopleData).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.tv_tourPeopleData).performClick();
		Intent it = next(d, PassengerInfoActivity.class);
		// PersonNum comes from order 5001, which has 2 travellers.
		assertEquals(2, it.getIntExtra("PersonNum", 0));
		PassengerInfoActivity p = Robolectric.buildActivity(PassengerInfoActivity.class, it).setup().get();
		Backend.waitFor(() -> p.list_passenger != null);
		assertEquals("张三", row(p, 0, R.id.tv_name));
		assertEquals("女", row(p, 1, R.id.tv_gender));
		assertEquals("13900139000", row(p, 1, R.id.tv_callNumber));
		p.findViewById(R.id.tv_addPeople).performClick();
		// Both travellers are already entered, so adding another is refused.
		assertEquals("旅客人数已满", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedLoadNeitherBlocksNorCrashes() {
		PassengerInfoActivity p = open(5005, 1301, 3).get();
		p.findViewById(R.id.tv_addition).performClick();
		// The add-ons intent is taken while online; only building its screen happens offline.
		Intent it = next(p, PassengerAdditionalActivity.class);
		String failed = p.getString(R.string.network_error);
		Backend.offline();
		try {
			Robolectric.buildActivity(PassengerAdditionalActivity.class, it).setup();
			Backend.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
			// Clearing the toasts makes the next wait require a new failure toast rather than the
			// previous one.
			ShadowToast.reset();
			Intent in = new Intent().putExtra("OrderID", 5005).putExtra("CombproID", 1301).putExtra("PersonNum", 3);
			PassengerInfoActivity q = Robolectric.buildActivity(PassengerInfoActivity.class, in).setup().get();
			Backend.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
			q.findViewById(R.id.tv_addition).performClick();
			q.findViewById(R.id.tv_addPeople).performClick();
			// After a failed load, neither button starts a screen.
			assertEquals(null, shadowOf(q).getNextStartedActivity());
		} finally {
			Backend.online();
		}
	}

	@Test
	public void addsAndEditsATraveller() {
		PassengerInfoActivity p = open(5005, 1301, 3).get();
		p.findViewById(R.id.tv_addPeople).performClick();
		View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("添加旅客资料", text(v, R.id.tv_title));
		((TextView) v.findViewById(R.id.edit_name)).setText("孙丽");
		((TextView) v.findViewById(R.id.edit_number)).setText("1360013");
		v.findViewById(R.id.tv_save).performClick();
		// A seven-digit phone number is rejected before anything is sent.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		((TextView) v.findViewById(R.id.edit_number)).setText("13600136000");
		pick(v, R.id.rel_gender, 1);
		pick(v, R.id.rel_national, 1);
		assertEquals("女", text(v, R.id.tv_gender));
		v.findViewById(R.id.tv_save).performClick();
		// The saved traveller makes three of the three allowed.
		Backend.waitFor(() -> p.list_passenger.size() == 3);
		assertEquals("添加旅客成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("外籍", row(p, 2, R.id.tv_national));

		GridView g = p.findViewById(R.id.grid_tour);
		g.getAdapter().getView(2, null, g).findViewById(R.id.tv_change).performClick();
		View e = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("孙丽", text(e, R.id.edit_name));
		// Age choice 2 is refused with a toast mentioning a limit. Age choice 0 is then accepted
		// together with the new name.
		pick(e, R.id.rel_ageLay, 2);
		e.findViewById(R.id.tv_save).performClick();
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("上限"));
		pick(e, R.id.rel_ageLay, 0);
		((TextView) e.findViewById(R.id.edit_name)).setText("孙莉");
		e.findViewById(R.id.tv_save).performClick();
		Backend.waitFor(() -> "修改旅客成功!".equals(ShadowToast.getTextOfLatestToast()) && p.list_passenger.size() == 3
				&& row(p, 2, R.id.tv_name).equals("孙莉"));
	}

	@Test
	public void aSelectableSingleRoomIsOfferedOnce() {
		// The setting is switched on only for this test and switched back in finally, so other
		// tests see it off.
		AllOrderActivityTest.roomIncluded(13, true);
		try {
			PassengerInfoActivity p = open(5005, 1301, 3).get();
			p.findViewById(R.id.tv_addition).performClick();
			PassengerAdditionalActivity a = Robolectric.buildActivity(PassengerAdditionalActivity.class, next(p, PassengerAdditionalActivity.class))
					.setup().get();
			ListView list = a.findViewById(R.id.listView);
			Backend.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 5);
			// list_sub is static; exactly one of its entries has ToSubProTypeID "3".
			assertEquals(1, PassengerAdditionalActivity.list_sub.stream().filter(s -> s.ToSubProTypeID.equals("3")).count());
		} finally {
			AllOrderActivityTest.roomIncluded(13, false);
		}
	}

	@Test
	public void uploadsOpensAndDeletesADocumentPhoto() throws Exception {
		ActivityController<PassengerInfoActivity> c = open(5005, 1301, 3);
		PassengerInfoActivity p = c.get();
		p.findViewById(R.id.add_img_1).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the chooser starts an ACTION_PICK intent for an image.
		shadowOf(choose).clickOnItem(1);
		Intent pickIt = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickIt.getAction());
		File img = File.createTempFile("doc", ".png");
		// The placeholder image is copied to a temporary file so the picked Uri points to a
		// readable file.
		Files.copy(Paths.get("stubs/wmserver/placeholder.png"), img.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(p).receiveResult(pickIt, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog captured at upload time being hidden marks the end of the upload.
		Backend.waitFor(() -> !progress.isShowing());

		p.findViewById(R.id.add_img_1).performClick();
		// A filled slot opens the viewer instead of the chooser. The image URL is built from the
		// uploaded image's id.
		Intent show = next(p, ShowPictureActivity.class);
		String id = show.getStringArrayExtra("ImgIDs")[0];
		assertArrayEquals(new String[] { "upload/passenger/" + id + ".jpg" }, show.getStringArrayExtra("TempImgUrl"));
		ShowPictureActivity s = Robolectric.buildActivity(ShowPictureActivity.class, show).setup().get();
		s.findViewById(R.id.img_del).performClick();
		Backend.waitFor(() -> s.isFinishing());
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());

		// Restarting the screen runs its refresh of the images after the delete.
		c.pause().stop().restart().start().resume();
		// The default "x" keeps a missing key from passing; an empty value signals that the
		// refresh has finished.
		Backend.waitFor(() -> SPUtils.getString(p, "isRefrshImg", "x").isEmpty() && ShadowDialog.getLatestDialog() != null
				&& !ShadowDialog.getLatestDialog().isShowing());
		p.findViewById(R.id.add_img_1).performClick();
		// The slot is empty again: a new chooser alert appears and no viewer starts.
		assertNotSame(choose, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(null, shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void savesThenEditsATravellersAddOns() {
		// 张三 of order 5001 shows his room; the travellers of 5005 shown next have none saved and take none from him.
		PassengerInfoActivity before = open(5001, 1101, 2).get();
		before.findViewById(R.id.tv_addition).performClick();
		Intent was = next(before, PassengerAdditionalActivity.class);
		PassengerAdditionalActivity withRoom = Robolectric.buildActivity(PassengerAdditionalActivity.class, was).setup().get();
		// Order 5001's traveller already has saved add-ons, so the button reads "修改" instead of
		// "保存".
		Backend.waitFor(() -> text(withRoom, R.id.tv_save).equals("修改"));
		PassengerInfoActivity p = open(5005, 1301, 3).get();
		p.findViewById(R.id.tv_addition).performClick();
		Intent it = next(p, PassengerAdditionalActivity.class);
		PassengerAdditionalActivity a = Robolectric.buildActivity(PassengerAdditionalActivity.class, it).setup().get();
		ListView list = a.findViewById(R.id.listView);
		Backend.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 5);
		assertEquals("保存", text(a, R.id.tv_save));
		assertEquals("儿童占床附加费", text(list.getChildAt(4), R.id.cb_title));
		// The child-bed row is disabled until a child is selected.
		assertTrue(!list.getChildAt(4).findViewById(R.id.cb_title).isEnabled());
		// The child takes the order's one child bed first; the adult saved after it takes none.
		ListAdapter shown = list.getAdapter();
		click(a.findViewById(R.id.ll_container), "赵小宝");
		// Choosing a traveller replaces the adapter. Waiting for a different adapter instance
		// avoids reading the previous traveller's rows.
		Backend.waitFor(() -> list.getAdapter() != shown && list.getChildCount() == 5);
		list.getChildAt(4).findViewById(R.id.cb_title).performClick();
		a.findViewById(R.id.tv_save).performClick();
		Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toasts ensures the next "保存成功" comes from the second save.
		ShadowToast.reset();
		ListAdapter child = list.getAdapter();
		click(a.findViewById(R.id.ll_container), "赵敏");
		Backend.waitFor(() -> list.getAdapter() != child && list.getChildCount() == 5);
		click(list, "成人单房差5晚");
		click(list, "去程-行李费(20KG)");
		// After the adult takes the room and the baggage, row 0 shows none left over.
		assertEquals("  -余数(0)", text(list.getChildAt(0), R.id.tv_moreThan));
		a.findViewById(R.id.tv_save).performClick();
		Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		click(a.findViewById(R.id.ll_container), "赵敏");
		Backend.waitFor(() -> text(a, R.id.tv_save).equals("修改"));
		Backend.waitFor(() -> list.getChildCount() == 5);
		CheckBox room = list.getChildAt(2).findViewById(R.id.cb_title);
		// The room saved for this traveller comes back checked. Unchecking it and saving goes
		// through the edit path.
		assertTrue(room.isChecked());
		room.performClick();
		a.findViewById(R.id.tv_save).performClick();
		Backend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
