package com.jalrevo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.entity.ResumePackagesEntity;
import com.jalrevo.util.DialogAlertListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogSelectListResumePackagesTest extends ServerTestBase {

	@Test
	public void itListsThePackagesAndHandsOnTheOneTapped() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Object> picked = new ArrayList<Object>();
		DialogSelectListResumePackages dialog = new DialogSelectListResumePackages(screen, new DialogAlertListener() {
			@Override
			public void onDialogCreate(Dialog dlg, Object param) {
			}

			@Override
			public void onDialogOk(Dialog dlg, Object param) {
				picked.add(param);
			}

			@Override
			public void onDialogCancel(Dialog dlg, Object param) {
			}

			@Override
			public void onDialogControl(Dialog dlg, Object param) {
			}
		}, "");
		dialog.show();
		final ListView list = dialog.findViewById(R.id.m_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(server.table("resumepackage").size(), list.getAdapter().getCount());
		TextView price = list.getAdapter().getView(1, null, list).findViewById(R.id.m_price);
		assertEquals("¥400", price.getText().toString());

		list.performItemClick(null, 1, 0);
		assertEquals("标准简历包（50份）", ((ResumePackagesEntity) picked.get(0)).getName());
		assertFalse(dialog.isShowing());
	}
}
