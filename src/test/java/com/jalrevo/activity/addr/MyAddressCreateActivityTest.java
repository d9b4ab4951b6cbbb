/*
 * Taps save on an empty create form and fills one field after each tap. The toast must name the
 * next missing field, in the order name, phone, area, street address.
 */
package com.jalrevo.activity.addr;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.secondhand.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAddressCreateActivityTest extends ServerTestBase {

	@Test
	public void eachEmptyFieldIsNamedInTurnAndNothingIsSent() throws Exception {
		Goods.logInAs("student01");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAddressCreateActivity.class).putExtra("isAdd", true);
		MyAddressCreateActivity form = Robolectric.buildActivity(MyAddressCreateActivity.class, intent).setup().get();
		form.findViewById(R.id.m_right1).performClick();
		assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
		type(form, R.id.m_name, "赵磊");
		form.findViewById(R.id.m_right1).performClick();
		assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
		type(form, R.id.m_phone, "13900000009");
		form.findViewById(R.id.m_right1).performClick();
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
		Addresses.pickArea(form);
		form.findViewById(R.id.m_right1).performClick();
		assertEquals("请填写详细收货地址", ShadowToast.getTextOfLatestToast());
		waitFor(() -> true);
		// The data file's three addresses are still all the rows, so no tap stored an address, not
		// even the last one, with only the street missing.
		assertEquals(3, server.table("address").size());
	}
}
