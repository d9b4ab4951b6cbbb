/*
 * Drives the goods posting and editing screen through Robolectric and checks the rows that the
 * test server's goods table ends up with. The open helper builds the screen, either empty or
 * seeded with an item passed as the "item" extra. The tapAdd, addPhoto and pick helpers work the
 * photo grid, the pop-up that adds a photo, and the category and college pickers. Those pickers
 * run as separate activities, and their results are handed back by hand. Tests that write to the
 * goods table count on it starting with three rows, indexes 0 to 2, so a new post lands at index
 * 3.
 */
package com.jalrevo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.secondhand.Goods;
import com.jalrevo.activity.secondhand.MyShoppingActivity;
import com.jalrevo.activity.secondhand.ShoppingActivity;
import com.jalrevo.activity.secondhand.ShoppingSchoolActivity;
import com.jalrevo.activity.secondhand.ShoppingTypeActivity;
import com.jalrevo.entity.ShoppingEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyShoppingUploadActivityTest extends ServerTestBase {

	/**
	 * Rule built by keep for the goods table and applied around every test here, since these tests
	 * add rows to that table and change them.
	 */
	@Rule
	public TestRule kept = keep("goods");

	/**
	 * A null item leaves out the "item" extra, so the screen opens as a new post. Any other item
	 * opens it as an edit of that entity.
	 */
	private static MyShoppingUploadActivity open(ShoppingEntity item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyShoppingUploadActivity.class);
		if (item != null) {
			intent.putExtra("item", item);
		}
		return Robolectric.buildActivity(MyShoppingUploadActivity.class, intent).setup().get();
	}

	private static GridView photos(MyShoppingUploadActivity upload) {
		return upload.findViewById(R.id.m_photos);
	}

	/** Taps the last photo cell, the add button. */
	private static void tapAdd(MyShoppingUploadActivity upload) {
		GridView photos = photos(upload);
		// The grid always shows one cell per photo plus a trailing add cell, so count - 1 is the
		// add cell. With six photos that is position 6 of 7 cells.
		int last = photos.getAdapter().getCount() - 1;
		photos.performItemClick(photos.getAdapter().getView(last, null, photos), last, 0);
	}

	/** Adds a photo the way the pop-up's choice (m_tv1 camera, m_tv2 gallery) takes it; the picture is a PNG of the data file's. */
	private void addPhoto(final MyShoppingUploadActivity upload, int choice) throws Exception {
		// The cell count is taken before tapping. The wait then ends only when exactly one photo
		// has been added, for example 1 cell becoming 2 on an empty post.
		final int cells = photos(upload).getAdapter().getCount();
		tapAdd(upload);
		if (choice == R.id.m_tv1) {
			takePicture(upload);
		} else {
			pickPicture(upload);
		}
		waitFor(() -> photos(upload).getAdapter().getCount() == cells + 1);
	}

	/** Opens the picker the row starts, picks its row at the position, and hands its answer back. */
	private static void pick(MyShoppingUploadActivity upload, int row, Class<? extends Activity> picker, int position)
			throws Exception {
		// Clicking the row is expected to start the picker for a result. The started intent is
		// checked to name the given picker class before that picker is built from the same intent.
		upload.findViewById(row).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
		final Activity screen = Robolectric.buildActivity(picker, asked.intent).setup().get();
		final ListView list = screen.findViewById(R.id.m_listview);
		// The picker fills its list asynchronously, so the click waits until the requested
		// position exists.
		waitFor(() -> list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		// Picking a row must finish the picker. Its result code and intent are then handed to the
		// upload screen under the original request intent, as the system would do.
		assertTrue(screen.isFinishing());
		shadowOf(upload).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void aPostedItemWithItsPhotoCategoryAndCollegeShowsInTheMarketAndInTheirOwnList() throws Exception {
		// Posts as student01 and expects the new row's Userid to be "1". That user's own list then
		// shows the new item ahead of the existing "二手自行车".
		Goods.logInAs("student01");
		final MyShoppingUploadActivity upload = open(null);
		assertEquals("发布信息", ((TextView) upload.findViewById(R.id.m_title)).getText().toString());
		addPhoto(upload, R.id.m_tv2);
		pick(upload, R.id.m_layout_type, ShoppingTypeActivity.class, 1);
		assertEquals("书籍教材", ((TextView) upload.findViewById(R.id.m_type)).getText().toString());
		pick(upload, R.id.m_layout_school, ShoppingSchoolActivity.class, 2);
		assertEquals("云南师范大学", ((TextView) upload.findViewById(R.id.m_school)).getText().toString());
		type(upload, R.id.m_name, "大学英语词典");
		type(upload, R.id.m_price, "20");
		type(upload, R.id.m_oprice, "68");
		type(upload, R.id.m_phone, "13800000001");
		type(upload, R.id.m_summary, "几乎全新。");

		upload.findViewById(R.id.m_submit).performClick();
		waitFor(upload::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		// The table starts with three rows, so the new post is at index 3.
		Map<String, String> posted = server.table("goods").get(3);
		assertEquals("大学英语词典", posted.get("Title"));
		assertEquals("书籍教材", posted.get("Cate"));
		assertEquals("云南师范大学", posted.get("School"));
		assertEquals("20", posted.get("Price"));
		assertEquals("68", posted.get("OPrice"));
		assertEquals("13800000001", posted.get("Phone"));
		assertEquals("几乎全新。", posted.get("Detail"));
		// The picked picture is stored by the server under upload/ with a numeric .jpg name,
		// whatever the source format.
		assertTrue(posted.get("Pics").matches("upload/[0-9]+\\.jpg"));
		assertEquals("1", posted.get("Userid"));

		// The market list must show the new post first, and the user's own list must hold it plus
		// the one item they already had.
		final ShoppingActivity market = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		waitFor(() -> !Goods.titles(market).isEmpty());
		assertEquals("大学英语词典", Goods.titles(market).get(0));
		final MyShoppingActivity mine = Robolectric.buildActivity(MyShoppingActivity.class).setup().get();
		waitFor(() -> !Goods.titles(mine).isEmpty());
		assertEquals(Arrays.asList("大学英语词典", "二手自行车"), Goods.titles(mine));
	}

	@Test
	public void aPhotoTakenWithTheCameraIsUploaded() throws Exception {
		MyShoppingUploadActivity upload = open(null);
		addPhoto(upload, R.id.m_tv1);
		assertEquals(2, photos(upload).getAdapter().getCount());
	}

	@Test
	public void noMoreThanSixPhotos() {
		// Seeds an edit with six pictures joined by '|', which gives 7 grid cells including the
		// add cell.
		ShoppingEntity item = Goods.entity(server.table("goods").get(1));
		item.setPics("a.png|b.png|c.png|d.png|e.png|f.png");
		MyShoppingUploadActivity upload = open(item);
		assertEquals(7, photos(upload).getAdapter().getCount());
		tapAdd(upload);
		assertEquals("最多6张", ShadowToast.getTextOfLatestToast());
		// At the limit, tapping add only shows the "最多6张" toast and opens no pop-up window.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void eachFieldIsAskedForInTurnBeforeAnythingIsPosted() {
		MyShoppingUploadActivity upload = open(null);
		// Each entry holds a field id, a value to enter and the toast expected while that field is
		// still empty. The order matters because the checks run top to bottom and stop at the
		// first empty field.
		List<Object[]> fields = Arrays.asList(
				new Object[]{R.id.m_name, "台灯", "请输入标题"},
				new Object[]{R.id.m_type, "生活用品", "请选择分类"},
				new Object[]{R.id.m_price, "10", "请输入出售价格"},
				new Object[]{R.id.m_oprice, "30", "请输入原价"},
				new Object[]{R.id.m_school, "云南大学", "请选择所在学校"},
				new Object[]{R.id.m_phone, "13800000001", "请输入联系方式"},
				new Object[]{R.id.m_summary, "能用。", "请输入宝贝描述"});
		// Each submit must complain about the next missing field. The value is filled in only
		// after the toast is checked, so the last submit happens before the summary is typed.
		for (Object[] field : fields) {
			upload.findViewById(R.id.m_submit).performClick();
			assertEquals(field[2], ShadowToast.getTextOfLatestToast());
			type(upload, (Integer) field[0], (String) field[1]);
		}
		assertFalse(upload.isFinishing());
		// No submit may reach the server: the screen stays open and the table keeps its three
		// rows.
		assertEquals(3, server.table("goods").size());
	}

	@Test
	public void anEditedItemIsSavedInPlace() throws Exception {
		Goods.logInAs("student02");
		final MyShoppingUploadActivity upload = open(Goods.entity(server.table("goods").get(1)));
		assertEquals("编辑信息", ((TextView) upload.findViewById(R.id.m_title)).getText().toString());
		assertEquals("高等数学教材", ((EditText) upload.findViewById(R.id.m_name)).getText().toString());
		// Row 1 has two pictures, so the grid shows 3 cells.
		assertEquals(3, photos(upload).getAdapter().getCount());
		type(upload, R.id.m_price, "12");
		upload.findViewById(R.id.m_submit).performClick();
		waitFor(upload::isFinishing);
		assertEquals(3, server.table("goods").size());
		Map<String, String> edited = server.table("goods").get(1);
		assertEquals("12", edited.get("Price"));
		assertEquals("高等数学教材", edited.get("Title"));
		// Saving an edit rewrites row 1 in place and keeps its existing '|'-joined picture paths
		// unchanged.
		assertEquals("images/goods2.png|images/goods3.png", edited.get("Pics"));
	}

	@Test
	public void photosDeletedAfterASaveThatFailedAreNotSentAgain() throws Exception {
		Goods.logInAs("student02");
		final MyShoppingUploadActivity upload = open(Goods.entity(server.table("goods").get(1)));
		// The first submit runs inside unreached, which the test's name describes as a save that
		// failed. Only the later submit is expected to reach the server.
		unreached(() -> upload.findViewById(R.id.m_submit).performClick());
		// Deletes the first cell twice, confirming each dialog, which removes both of row 1's
		// pictures. The retried save must send an empty Pics value, not the old paths.
		for (int i = 0; i < 2; i++) {
			photos(upload).getAdapter().getView(0, null, photos(upload)).findViewById(R.id.m_del).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		}
		upload.findViewById(R.id.m_submit).performClick();
		waitFor(upload::isFinishing);
		assertEquals("", server.table("goods").get(1).get("Pics"));
	}
}
