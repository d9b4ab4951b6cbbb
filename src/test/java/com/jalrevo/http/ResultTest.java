package com.jalrevo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.entity.Home_AdEntity;
import com.jalrevo.util.JsonUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The server's answers as the screens read them. */
public class ResultTest {

	@Test
	public void anObjectResultComesAsItsJsonTextAndANumberAsItsDigits() {
		Result upload = Result.parse("{\"error\":\"0\",\"result\":{\"serverURL\":\"http://h/\",\"filePath\":\"upload/1.jpg\"}}");
		assertEquals("0", upload.getError());
		assertEquals("http://h/", JsonUtil.getString(upload.getResult(), "serverURL"));
		assertEquals("upload/1.jpg", JsonUtil.getString(upload.getResult(), "filePath"));

		assertEquals(3, Integer.parseInt(Result.parse("{\"error\":\"0\",\"result\":3}").getResult()));
		assertEquals("用户名或密码错误", Result.parse("{\"error\":\"用户名或密码错误\",\"result\":\"\"}").getError());
	}

	@Test
	public void aListResultGivesItsEntitiesAndItsNumberOfPages() {
		ResultList<Home_AdEntity> ads = ResultList.parse(
				"{\"error\":\"0\",\"result\":[{\"ID\":\"1\",\"PicUrl\":\"http://h/a.png\"}],\"total\":2}",
				new TypeToken<List<Home_AdEntity>>() {
				}.getType());
		assertEquals("http://h/a.png", ((ArrayList<Home_AdEntity>) ads.getResult()).get(0).getPicUrl());
		assertEquals(2, ads.getTotal());

		ResultList<Home_AdEntity> failed = ResultList.parse("{\"error\":\"请先登录\",\"result\":\"\"}",
				new TypeToken<List<Home_AdEntity>>() {
				}.getType());
		assertEquals("请先登录", failed.getError());
		assertTrue(failed.getResult().isEmpty());
	}
}
