package com.syvorio.nfmiddle.client.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.activity.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubbackend.StubBackend;

/** The usage log (standard log): a screen's event becomes an xAPI statement that the log endpoint receives. */
public class UsageLogTest extends AppTestBase
{
	@Test
	public void openingTheSignInScreenIsLogged()
	{
		signIn("student@example.com", "12345678");
		Robolectric.buildActivity(SignInActivity.class).setup();
		settleUntil(() -> !StubBackend.logs().isEmpty());

		JsonObject statement = JsonParser.parseString(StubBackend.logs().get(0)).getAsJsonObject().getAsJsonObject("extensions");
		assertEquals("1001", statement.getAsJsonObject("actor").getAsJsonObject("account").get("name").getAsString());
		assertEquals("opened", statement.getAsJsonObject("verb").getAsJsonObject("display").get("en-US").getAsString());
		JsonObject target = statement.getAsJsonObject("object").getAsJsonObject("definition");
		assertEquals("screen", target.getAsJsonObject("name").get("en-US").getAsString());
		JsonObject contentId = target.getAsJsonObject("extensions").getAsJsonObject("http://object/extension/contentId");
		assertEquals("screenCode", contentId.get("idName").getAsString());
		assertEquals("scr_0000_0000", contentId.get("idValue").getAsString());
		JsonObject context = statement.getAsJsonObject("context").getAsJsonObject("extensions");
		assertEquals("gnb_login", context.getAsJsonObject("http://context/extension/contentInfo").get("gnb").getAsString());
		assertEquals(SignInActivity.class.getName(), context.getAsJsonObject("http://context/extension/serviceInfo").get("className").getAsString());
	}
}
