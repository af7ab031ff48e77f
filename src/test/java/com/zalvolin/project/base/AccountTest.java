/*
 * Robolectric tests of login and the address list against the stub server that AppTest starts. One
 * test tries a rejected password and then the right one, and checks the name shown on the main
 * screen. The other walks the address list through add, edit, set-default and delete, and ends
 * with a request that fails. Screens are built with start, each next screen's Intent is taken with
 * next, and server state is checked through addresses, which asks the server directly.
 */
package com.zalvolin.project.base;

import static com.zalvolin.project.base.CartTest.confirm;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.AddAddressActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.AddressListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Login, and the address list reached from the user's tab. */
public class AccountTest extends AppTest {
	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void loginWithAWrongThenTheRightPassword() {
		// Main is started first, so its user name view can be checked after the login succeeds.
		ModelA2MainActivity main = start(ModelA2MainActivity.class, new Intent());
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.phone_et, "13800000001");
		type(login, R.id.password_et, "654321");
		click(login.getWindow().getDecorView(), R.id.login_tv);
		assertEquals("手机号或密码错误", toast());
		// A rejected login must not set a user.
		assertNull(MyApplication.user);
		type(login, R.id.password_et, "123456");
		click(login.getWindow().getDecorView(), R.id.login_tv);
		// The success answer arrives on another thread and closes the login screen from its
		// callback, so the test waits for that.
		waitFor(login::isFinishing);
		assertEquals("10001", MyApplication.user.id);
		assertEquals("张三", ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());
	}

	/**
	 * Asks the server synchronously; rows come in server order, with index 0 the first address
	 * added.
	 */
	static JSONArray addresses() {
		return ask(cb -> bo().getAddressList(cb)).getJSONObject("data").getJSONArray("addressList");
	}

	/**
	 * The same text goes into all five fields, so save's completeness check passes, and the helper
	 * returns once the editor closes.
	 */
	static void add(AddressListActivity list, String name) {
		click(list.getWindow().getDecorView(), R.id.add_address_tv);
		AddAddressActivity add = start(AddAddressActivity.class, next(list));
		for (int id : new int[] { R.id.name_et, R.id.tel_et, R.id.province_et, R.id.city_et, R.id.detail_et }) {
			type(add, id, name);
		}
		click(add.getWindow().getDecorView(), R.id.save_tv);
		waitFor(add::isFinishing);
	}

	@Test
	public void addEditSetDefaultAndDeleteAddresses() {
		// login() sets the user locally, so AppBo sends user_id 10001 without a login request.
		login();
		ModelA2MainActivity main = start(ModelA2MainActivity.class, new Intent());
		click(main.getWindow().getDecorView(), R.id.address_tv);
		AddressListActivity list = start(AddressListActivity.class, next(main));
		ListView rows = list.findViewById(R.id.address_lv);

		click(list.getWindow().getDecorView(), R.id.add_address_tv);
		AddAddressActivity empty = start(AddAddressActivity.class, next(list));
		// Saving with every field empty must show the completeness toast.
		click(empty.getWindow().getDecorView(), R.id.save_tv);
		assertEquals("请填写完整的收货信息", toast());

		add(list, "A");
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// getView builds a fresh row, so its buttons can be clicked without laying out the list.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.delet_address_tv).performClick();
		assertEquals("为了不影响您正常收货，请至少保留一个地址！", toast());
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.edit_address_tv).performClick();
		Intent edit = next(list);
		// Edit mode is marked by type_address 1; the default 0 would mean the extra is missing.
		assertEquals(1, edit.getIntExtra("type_address", 0));
		AddAddressActivity editor = start(AddAddressActivity.class, edit);
		type(editor, R.id.name_et, "C");
		click(editor.getWindow().getDecorView(), R.id.save_tv);
		// Checked on the server, since the list row may not yet show the new name.
		waitFor(() -> "C".equals(addresses().getJSONObject(0).getString("user_name")));
		add(list, "B");
		waitFor(() -> rows.getAdapter().getCount() == 2);

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.default_address_tv).performClick();
		// Making the second address default must turn the first one to n.
		waitFor(() -> "y".equals(addresses().getJSONObject(1).getString("is_default")));
		assertEquals("n", addresses().getJSONObject(0).getString("is_default"));

		View row = rows.getAdapter().getView(1, null, rows);
		row.findViewById(R.id.delet_address_tv).performClick();
		// Deleting when more than one address remains asks first, and confirm presses OK.
		confirm();
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// After the default address B is deleted, the remaining one is reported as default.
		assertEquals("y", addresses().getJSONObject(0).getString("is_default"));

		add(list, "D");
		waitFor(() -> rows.getAdapter().getCount() == 2);
		// With the server stopped, the request fails; the test expects the failure toast and that
		// the latest dialog is not left showing.
		stopServer();
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.default_address_tv).performClick();
		assertEquals("操作失败", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
