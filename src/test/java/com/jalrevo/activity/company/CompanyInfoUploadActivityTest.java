/*
 * Exercises the company information form reached from the company's 'my' tab. The first test fills
 * trade, property, size, address and intro through the form's pickers and fields, then saves with
 * the title button. It checks the toast, the server's company row and the values stored through
 * MyShared. The second test checks that an empty address stops the save.
 */
package com.jalrevo.activity.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.jalrevo.R;
import com.jalrevo.util.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CompanyInfoUploadActivityTest extends CompanyTestBase {

	@Test
	public void theCompanySavesItsInfoAndTheStoredKeysFollow() throws Exception {
		CompanyInfoUploadActivity form = start(CompanyInfoUploadActivity.class, fromTab(R.id.m_r_layout2));
		// Before any edit the trade shows the value log-in stored for the company.
		assertEquals("计算机软件", text(form, R.id.m_tradte));

		form.findViewById(R.id.m_tradte_layout).performClick();
		// Trade takes two picks from the same dialog, joined with a comma once the dialog's
		// confirm button is pressed.
		pick(1);
		pick(9);
		ShadowDialog.getLatestDialog().findViewById(R.id.m_right).performClick();
		assertEquals("互联网/电子商务,计算机软件", text(form, R.id.m_tradte));
		form.findViewById(R.id.m_property_layout).performClick();
		pick(2);
		assertEquals("有限责任公司", text(form, R.id.m_property));
		form.findViewById(R.id.m_size_layout).performClick();
		pick(2);
		assertEquals("101~200人", text(form, R.id.m_size));
		((EditText) form.findViewById(R.id.m_work_addr)).setText("昆明市呈贡区大学城1号");
		((EditText) form.findViewById(R.id.m_summary)).setText("校园软件与服务。");
		titleRight(form);
		// Saving goes through the server, so the test waits for the form to finish before reading
		// the toast and the tables.
		waitFor(form::isFinishing);

		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> company = server.table("company").get(0);
		assertEquals("互联网/电子商务,计算机软件", company.get("Trade"));
		assertEquals("有限责任公司", company.get("Property"));
		assertEquals("101~200人", company.get("Size"));
		assertEquals("昆明市呈贡区大学城1号", company.get("CompanyAddress"));
		assertEquals("校园软件与服务。", company.get("Intro"));
		Context app = RuntimeEnvironment.getApplication();
		// The stored size and address follow the save, while the company name, not edited here,
		// keeps its log-in value.
		assertEquals("101~200人", MyShared.GetString(app, "user.default.size"));
		assertEquals("昆明市呈贡区大学城1号", MyShared.GetString(app, "user.default.companyAddress"));
		assertEquals("云南启明科技有限公司", MyShared.GetString(app, "user.default.companyName"));
	}

	@Test
	public void aFormWithoutAddressIsNotSent() throws Exception {
		CompanyInfoUploadActivity form = start(CompanyInfoUploadActivity.class, fromTab(R.id.m_r_layout2));
		((EditText) form.findViewById(R.id.m_work_addr)).setText("");
		titleRight(form);
		assertEquals("请填写公司地址", ShadowToast.getTextOfLatestToast());
		// The pause and the idle give any queued work a chance to run, so the not-finishing check
		// can't pass merely because a finish was still pending.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());
	}
}
