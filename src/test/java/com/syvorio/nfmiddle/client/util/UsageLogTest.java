/*
 * Checks that opening a screen and tapping a top-bar menu each reach the stub backend's log
 * endpoint as an xAPI statement. The test drives real activities under Robolectric, then waits
 * until a statement with the expected GNB code shows up among the posted logs. statementOf finds
 * that statement by the "gnb" value in its context's contentInfo extension. assertTarget then
 * checks the statement's object definition: its type name and its contentId id name and value.
 */
package com.syvorio.nfmiddle.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.MainActivity;
import com.syvorio.nfmiddle.client.activity.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubbackend.StubBackend;

/** The usage log (standard log): a screen's event becomes an xAPI statement that the log endpoint receives. */
public class UsageLogTest extends AppTestBase
{
	@Test
	public void screensAndMenusAreLogged()
	{
		// a screen opened: the sign-in screen
		MiddleApplication.signInModel = null;
		Robolectric.buildActivity(SignInActivity.class).setup();
		// The wait ends once a posted log's contentInfo carries gnb "gnb_login".
		settleUntil(() -> statementOf("gnb_login") != null);
		JsonObject opened = statementOf("gnb_login");
		assertEquals("opened", opened.getAsJsonObject("verb").getAsJsonObject("display").get("en-US").getAsString());
		assertTarget(opened, "screen", "screenCode", "scr_0000_0000");
		assertEquals(SignInActivity.class.getName(), opened.getAsJsonObject("context").getAsJsonObject("extensions")
			.getAsJsonObject("http://context/extension/serviceInfo").get("className").getAsString());

		// a menu selected by the signed-in member: the home button of the main screen's top bar
		signIn("student@example.com", "12345678");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home icon is found inside the top-bar view, so the click lands on that bar's button.
		main.findViewById(R.id.view_gnb).findViewById(R.id.iv_home).performClick();
		settleUntil(() -> statementOf("gnb_home") != null);
		JsonObject selected = statementOf("gnb_home");
		assertEquals("selected", selected.getAsJsonObject("verb").getAsJsonObject("display").get("en-US").getAsString());
		// The signed-in member's account name is expected to be "1001".
		assertEquals("1001", selected.getAsJsonObject("actor").getAsJsonObject("account").get("name").getAsString());
		// Passing null here expects serviceUnitCd to have no idValue, or a JSON null one.
		assertTarget(selected, "serviceUnit", "serviceUnitCd", null);
		// Only the leading "20" of the timestamp is checked, so the exact time is never compared.
		assertTrue(selected.get("timestamp").getAsString().startsWith("20"));
	}

	/** The statement that the log endpoint received for a GNB menu, or null. */
	private static JsonObject statementOf(String gnb)
	{
		for (String posted : StubBackend.logs())
		{
			// Each posted body holds the statement under its "extensions" member, not at its top
			// level.
			JsonObject statement = JsonParser.parseString(posted).getAsJsonObject().getAsJsonObject("extensions");
			JsonObject content = statement.getAsJsonObject("context").getAsJsonObject("extensions").getAsJsonObject("http://context/extension/contentInfo");
			// The first log whose contentInfo gnb matches is returned.
			if (gnb.equals(content.get("gnb").getAsString()))
				return statement;
		}
		// Null also comes back before any log has been posted, which keeps the wait going.
		return null;
	}

	private static void assertTarget(JsonObject statement, String type, String idName, String idValue)
	{
		JsonObject target = statement.getAsJsonObject("object").getAsJsonObject("definition");
		assertEquals(type, target.getAsJsonObject("name").get("en-US").getAsString());
		JsonObject contentId = target.getAsJsonObject("extensions").getAsJsonObject("http://object/extension/contentId");
		assertEquals(idName, contentId.get("idName").getAsString());
		// A missing idValue and a JSON-null idValue both read as null, so either one matches a
		// null expectation.
		assertEquals(idValue, contentId.has("idValue") && !contentId.get("idValue").isJsonNull() ? contentId.get("idValue").getAsString() : null);
	}
}
