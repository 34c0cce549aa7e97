/*
 * Answers every social call from the social_local prefs file, so no request leaves the device and
 * every call succeeds except postScore before sign-in. login needs the application context cached
 * by an earlier call that passed one, since it supplies none. Score queries return one row only
 * when signed in and a score of 0 or more was posted.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for Facebook's servers (sign-in, feed and story posts, app invites, the scores API),
 * which cannot be reached here. It keeps the sign-in, everything published, the invites and the
 * best posted score in a private prefs file on the device and answers from that state. No friends
 * exist locally, so score lists hold the player alone and invites reach nobody.
 * Results follow the callers' convention: onResult(null) is success, a text is the failure.
 */
public class FacebookHelper
{
	private static final String PREFS = "social_local";
	private static final String SIGNED_IN = "signed_in";
	private static final String USER_ID = "user_id";
	private static final String USER_NAME = "user_name";
	private static final String BEST_SCORE = "best_score";
	private static final String PUBLISHED = "published";

	/** Told the result when the page shown by requestPage is closed (LikeDialog). */
	public static ResultCallback callback;

	private static Context appContext;

	public interface LoginCallback
	{
		public void onLogin(GraphUser user);
	}

	private static SharedPreferences prefs(Context context)
	{
		if (context != null)
			appContext = context.getApplicationContext();
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isLoggedIn(Context context)
	{
		return prefs(context).getBoolean(SIGNED_IN, false);
	}

	/** Signs in the local user (made once) with the context remembered from an earlier call. */
	public static void login(LoginCallback cb)
	{
		SharedPreferences p = prefs(null);
		String id = p.getString(USER_ID, null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			p.edit().putString(USER_ID, id).putString(USER_NAME, "Player").commit();
		}
		p.edit().putBoolean(SIGNED_IN, true).commit();
		if (cb != null)
		{
			GraphUser user = GraphObject.Factory.create(GraphUser.class);
			user.setId(id);
			user.setName(p.getString(USER_NAME, ""));
			cb.onLogin(user);
		}
	}

	public static void publishFeed(Context context, String name, String picture, String link,
			String caption, String description, boolean dialog, ResultCallback cb)
	{
		JSONObject item = new JSONObject();
		try {
			item.put("name", name).put("picture", picture).put("link", link)
				.put("caption", caption).put("description", description);
		} catch (JSONException e) {
		}
		record(context, "feed", item);
		if (cb != null)
			cb.onResult(null);
	}

	public static void publishStory(Context context, String page, String message, String picture,
			String link, String name, String caption, String description, boolean dialog,
			ResultCallback cb)
	{
		JSONObject item = new JSONObject();
		try {
			item.put("page", page).put("message", message).put("picture", picture).put("link", link)
				.put("name", name).put("caption", caption).put("description", description);
		} catch (JSONException e) {
		}
		record(context, "story", item);
		if (cb != null)
			cb.onResult(null);
	}

	/** Nobody can be invited locally, so the invite completes with no invited friends. */
	public static void sendInvite(Context context, String message, ActionCallback cb)
	{
		JSONObject item = new JSONObject();
		try {
			item.put("message", message);
		} catch (JSONException e) {
		}
		record(context, "invite", item);
		if (cb != null)
			cb.onComplete(null);
	}

	/** Keeps the higher of the posted and the stored best score for the signed-in user. */
	public static void postScore(Context context, int score, boolean dialog, ResultCallback cb)
	{
		SharedPreferences p = prefs(context);
		if (!p.getBoolean(SIGNED_IN, false))
		{
			if (cb != null)
				cb.onResult("not signed in");
			return;
		}
		if (score > p.getInt(BEST_SCORE, -1))
			p.edit().putInt(BEST_SCORE, score).commit();
		if (cb != null)
			cb.onResult(null);
	}

	public static void fetchFriendScores(Context context, boolean dialog, ScoreListener listener)
	{
		ArrayList<ScoreNode> scores = scores(context, context.getPackageName());
		if (listener != null)
			listener.onScoresLoaded(scores);
	}

	public static void sendScoreToFriend(Context context, String appId, ScoreListener listener)
	{
		ArrayList<ScoreNode> scores = scores(context, appId);
		if (listener != null)
			listener.onScoresLoaded(scores);
	}

	/** Opens the page in LikePageActivity; cb hears when it is closed. */
	public static void requestPage(Context context, String pageId, ResultCallback cb)
	{
		prefs(context);
		callback = cb;
		Intent intent = new Intent(context, LikePageActivity.class);
		intent.putExtra("app_url_to_like", pageId);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The player's own row when signed in and a score was posted; there are no friends. */
	private static ArrayList<ScoreNode> scores(Context context, String appId)
	{
		SharedPreferences p = prefs(context);
		ArrayList<ScoreNode> scores = new ArrayList<ScoreNode>();
		int best = p.getInt(BEST_SCORE, -1);
		if (!p.getBoolean(SIGNED_IN, false) || best < 0)
			return scores;
		UserNode user = new UserNode();
		user.setId(p.getString(USER_ID, ""));
		user.setName(p.getString(USER_NAME, ""));
		AppNode app = new AppNode();
		app.setId(appId);
		app.setName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		ScoreNode node = new ScoreNode();
		node.setUserNode(user);
		node.setScore(String.valueOf(best));
		node.setAppNode(app);
		scores.add(node);
		return scores;
	}

	private static void record(Context context, String type, JSONObject item)
	{
		SharedPreferences p = prefs(context);
		try {
			JSONArray list = new JSONArray(p.getString(PUBLISHED, "[]"));
			item.put("type", type).put("time", System.currentTimeMillis());
			list.put(item);
			p.edit().putString(PUBLISHED, list.toString()).commit();
		} catch (JSONException e) {
		}
	}
}
