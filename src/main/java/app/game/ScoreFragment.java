/*
 * A single shared fragment that shows the player's score against friends' scores in a WebView,
 * plus static helpers that share, brag and invite through FacebookHelper and log outcomes with
 * FlurryAgent. getInstance reuses one instance, and init decides whether cached scores are enough.
 * setBounds builds a placeholder page and starts an AsyncWebLoader on the UI thread. setWebView
 * adds the fragment and then either fetches friend scores or shows cached ones. showScores turns a
 * score list into a sample table, a list of beaten friends or the full list, and loadHtml hands
 * the page to the WebView. onCreateView reads bounds and webView, so setBounds and setWebView must
 * have run first.
 */
package app.game;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ajani.falldown_30113896.R;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ScoreFragment extends android.support.v4.app.Fragment implements ScoreListener{
	
	/**
	 * The header is built once when the class loads, with the font size from
	 * ScreenScaler.scaleInt(35). ScreenScaler's metrics must therefore already be set when this
	 * class is first used.
	 */
	private static final String htmlHeader="<html><style type='text/css'>@font-face {font-family: myFont;src: url('file:///android_asset/font/comic.ttf'); } body{ font-family : myFont; font-size:"+ScreenScaler.scaleInt(35)+"px; color:brown;} table{ font-family : myFont; font-size:"+ScreenScaler.scaleInt(35)+"px; color:brown;}</style><body>";
	
	
	private boolean useCache;
	private WebView webView;
	private Rect bounds;
	private Context context;	
	/**
	 * These scores are static, so each getInstance call replaces the scores that every pending
	 * callback reads.
	 */
	private static int currentScore,bestScore;
	private String userId;
	
	/**
	 * One map is shared by every logging callback and cleared before each use.
	 */
	private static HashMap<String,String> eventParams=new HashMap<String,String>(); 

	
	private  static ScoreFragment instance;
	/**
	 * Creates the instance on first use, or again after dismiss cleared it, and re-runs init with
	 * the new context and scores on every call.
	 */
	public static ScoreFragment getInstance(Context context,int score,int best)
	{
		if(instance==null)
		{
			instance=new ScoreFragment();
		}
		instance.init(context,score,best);
		return instance;
	}
	
	private void init(Context context,int score,int best)
	{
		this.context=context;
		currentScore=score;
		bestScore=best;
		// useCache is true, and cached data is used, when the user is logged out or when the cache
		// is present, still fresh and no new best was set. When false, setWebView fetches friend
		// scores from the network.
		if(!FacebookHelper.isLoggedIn(context)||(best>=score && Storage.readScores(context)!=null && !Storage.isUpdateDue(context)))
		{
			useCache=true;
		}else
		{
			useCache=false;
		}
		
		
	}
	
	public void setBounds(int left,int top,int right,int bottom)
	{
		// Edges are scaled through Storage before onCreateView applies them as margins.
		bounds=new Rect(Storage.scaleX(left),Storage.scaleY(top),Storage.scaleX(right),Storage.scaleY(bottom));
		
		// The page is built on the calling thread, and only the loader start is moved onto the UI
		// thread.
		final String html=buildPageHtml();
		((FragmentActivity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new AsyncWebLoader(instance, context, html).execute();
			}
		});
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		 RelativeLayout layout=new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Each bounds value is used as a margin from the matching side, so right and bottom are
		// distances in from those edges, not coordinates.
		layoutParams.setMargins(bounds.left,bounds.top,bounds.right,bounds.bottom);
		layout.addView(webView, layoutParams);
		return layout;
	}
	
	private String buildPageHtml()
	{
		StringBuffer buffer=new StringBuffer(htmlHeader);
		// The checks run in order: no connection, then signed in, then the offline share
		// page.
		if(!Storage.isOnline(context))
		{
			buffer.append(context.getResources().getString(R.string.no_internet_connection));
			buffer.append("</body></html>");
			return new String(buffer);
		}else if(Storage.isLoggedIn(context))
		{
			buffer.append(context.getResources().getString(R.string.trying_for_connection));
			buffer.append("</body></html>");
			return new String(buffer);
		}else
		{
			return buildOfflinePage(buffer);
		}
	}
	
	@Override
	public void onScoresLoaded(List<ScoreNode> scoreList) 
	{
		// The update time, the list and userId are stored before display, so the next init can
		// treat the cache as fresh.
		Storage.saveUpdateTime(context);
		Storage.writeScores(context, scoreList);
		Storage.saveUserId(context, userId);
		showScores(scoreList);
	}

	private void showScores(List<ScoreNode> scores)
	{
		if(scores == null || scores.size()==0)
		{
			// A null or empty list shows the internal error message instead of a table.
			StringBuffer buffer=new StringBuffer().append(htmlHeader).append(context.getString(R.string.internal_error)).append("</body></html>");
			loadHtml(buffer);
			
		}else
		{
			// When signed in with a new best, the score is posted first. A null result counts as
			// success and also publishes a feed.
			if(Storage.isLoggedIn(context) && bestScore<currentScore)
			{
				FacebookHelper.postScore(context, currentScore, false, new ResultCallback() {
					@Override
					public void onResult(String result) {
						if(result==null)
						{
							FacebookHelper.publishFeed(context, "Fall Down", "http://share.example/img.php?pid=APP_ID","http://share.example/share.php?pid=APP_ID","My score "+currentScore+". Dare to beat my score.","Fall Down is a fast game where only speed matter. So enjoy it.",false,null);
						}
					}
				});
				
			}
			// A list with a single entry, checked after any score post, shows a share prompt over
			// invented sample rows instead of real scores.
			if(scores.size()==1)
			{
				loadHtml(new StringBuffer().append(htmlHeader).append(context.getString(R.string.share_with_friend)).append("<table width='100%'>").append(buildSampleRows()).append("</table>").append("</body></html>"));
				return;
			}
			
				
				// Without a new best, the whole list is shown. Otherwise only other users whose
				// score is below currentScore are kept. For example, a current score of 900
				// against friends at 800 and 1200 lists only the 800 entry, and if none qualify
				// the full list is shown. userId must be set, and scores must parse as integers,
				// or this loop throws.
				if(bestScore>=currentScore)
				{
					appendScoreRows(scores, new StringBuffer(htmlHeader));
				}else
				{
					List<ScoreNode> _scoreList=new LinkedList<ScoreNode>();
					for(int i=0;i<scores.size();i++)
					{
						if(currentScore>Integer.parseInt(scores.get(i).getScore()) && !userId.equalsIgnoreCase(scores.get(i).getUserNode().getId()))
						{
							_scoreList.add(scores.get(i));
						}
					}
					if(_scoreList.size()==0)
					{
						appendScoreRows(scores, new StringBuffer(htmlHeader));
					}else
					{
						StringBuffer buffer=new StringBuffer(htmlHeader);
						buffer.append(context.getString(R.string.beaten_some_player_msg));
						appendScoreRows(_scoreList, buffer);
					}
				}
			
					
		}
	}
	
	/**
	 * Five rows with base scores falling from 1100 to 700, each raised by a random even amount
	 * from 0 to 198. For example, the first row lies between 1100 and 1298.
	 */
	private  String[] sampleNames={"Tim","Jane","Lola","Mark","Steven","Annic","Eva","Sam","Jennifer","Raul"};
	private StringBuffer buildSampleRows() {
		StringBuffer buffer=new StringBuffer()
		.append(buildRow(pickName(0), ""+(((int)(100*Math.random()))*2+1100)))
		.append(buildRow(pickName(4), ""+(((int)(100*Math.random()))*2+1000)))
		.append(buildRow(pickName(2), ""+(((int)(100*Math.random()))*2+950)))
		.append(buildRow(pickName(6), ""+(((int)(100*Math.random()))*2+800)))
		.append(buildRow(pickName(8), ""+(((int)(100*Math.random()))*2+700)));
		 return buffer;
	}
	
	/**
	 * Returns the name at base or at base+1 by coin flip. The even bases used give five separate
	 * name pairs.
	 */
	private String pickName(int base)
	{
		if(ScoreFragment.this.coinFlip())
		{
			return sampleNames[base];
		}else
		{
			return sampleNames[base+1];
		}
	}

	/**
	 * Returns true when Math.random() is at most 0.5, which is about half of the calls.
	 */
	private boolean coinFlip()
	{
		if(Math.random()>.5)
		{
			return false;
		}else
		{
			return true;
		}
	}
	

	/**
	 * The beaten-best line appears only when currentScore exceeds bestScore, and the offline share
	 * prompt always follows.
	 */
	private String buildOfflinePage(StringBuffer buffer)
	{
		if(bestScore<currentScore)
		{
			buffer.append(context.getString(R.string.msg_highscore_beaten_offline));
			buffer.append("<br />");
		}
		buffer.append(context.getString(R.string.msg_share_with_friend_offline));
		
		buffer.append("</body></html>");
		return new String(buffer);
	}
	
	/**
	 * Adds the table, closes the page and loads it, so callers pass a buffer that already holds
	 * the header and any message.
	 */
	private void appendScoreRows(List<ScoreNode> scoreList,StringBuffer stBuffer)
	{
		stBuffer.append("<table width='100%'>");
		for(int i=0;i<scoreList.size();i++)
		{
			// The user's own entry is left out by a case-insensitive id match.
			if(!userId.equalsIgnoreCase(scoreList.get(i).getUserNode().getId()))
			{
				stBuffer.append(buildRow(scoreList.get(i).getUserNode().getName(), scoreList.get(i).getScore()));
			}
		}
		stBuffer.append("</table>");
		stBuffer.append("</body></html>");
		loadHtml(stBuffer);
	}
	
	
	private void loadHtml(final StringBuffer html)
	{
		// Posting runs the load on the WebView's thread, whichever thread built the page.
		webView.post(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				webView.clearView();
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.loadDataWithBaseURL("", new String(html), "text/html", "UTF-8", "");
				webView.postInvalidate();
			}
		});
	}

	
	private  String buildRow(String name,String score)
	{
		StringBuffer stBuffer=new StringBuffer();
		stBuffer.append("<tr>")
		.append("<td width='65%' align='left' >")
		.append(name==null?null:TextUtils.htmlEncode(name))
		.append("</td>")
		.append("<td width='35%' align='right' >")
		.append(score==null?null:TextUtils.htmlEncode(score))
		.append("</td></tr>");
		
		return stBuffer.toString();
	}
	
	public void  dismiss()
	{
		// Removes the fragment and clears the shared instance, so the next getInstance builds a
		// fresh one.
		FragmentTransaction fragTran=((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
		fragTran.remove(this);
		fragTran.commit();
		instance=null;
	}
	
	/**
	 * Does nothing when AdConfig.checkOnline is false. Otherwise it publishes a score feed and
	 * logs success or failure under one event key. Only when the feed result is null does it also
	 * publish a story.
	 */
	public static void bragScore(final Context context,final int score)
	{
		
		// Does nothing when AdConfig.checkOnline is false.
		if(AdConfig.checkOnline(context)==false)
		{
			return;
		}
		
		FacebookHelper.publishFeed(context, "Fall Down", "http://share.example/img.php?pid=APP_ID","http://share.example/share.php?pid=APP_ID","My score "+score+". Dare to beat my score.","Fall Down is a fast game where only speed matter. So enjoy it.",false,new ResultCallback() {
			@Override
			public void onResult(String result)
			{
				eventParams.clear();
				if(result!=null)
				{
					eventParams.put("FB_Brag_at_level", "Not SuccessFull");
					FlurryAgent.logEvent("FB_Brag_at_level",eventParams);
					return;
				}
				eventParams.put("FB_Brag_at_level", "SuccessFull");
				FlurryAgent.logEvent("FB_Brag_at_level",eventParams);
				
				FacebookHelper.publishStory(context, "examplestudio", "My score "+score+". Dare to beat my score.","http://share.example/img.php?pid=APP_ID", "http://share.example/share.php?pid=APP_ID","Fall Down", "Fall Down","Fall Down is a fast game where only speed matter. So enjoy it.",false,new ResultCallback() {
					
					@Override
					public void onResult(String result) {
						if (result != null) {
							return;
						}
					}
				});
				
			}
		});
		
	}

	
	
	/**
	 * Stores the view, then commits adding this fragment to the activity's content area.
	 * onCreateView, which runs after the commit, then finds the WebView ready to place.
	 */
	void setWebView(WebView webView) {
		
		this.webView=webView;
		
		
		FragmentTransaction fragTran=((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
		fragTran.add(android.R.id.content, this);
		fragTran.commit();
		
		// When useCache is true but the user is logged out, nothing is loaded here.
		if(useCache==false)
		{
			checkFriendScores();
		}else if(FacebookHelper.isLoggedIn(context))
		{
			List<ScoreNode> scoreList = Storage.readScores(context);
			// userId is restored before showScores, which filters entries by it.
			userId=Storage.getUserId(context);
			showScores(scoreList);
		}
		
	}
	
	/**
	 * If no scores come back, it posts the higher of currentScore and bestScore, and on a null
	 * result it fetches again. Otherwise the first entry's user is taken as the user. When that
	 * entry's score is below currentScore, the new score is posted first. In both cases
	 * sendScoreToFriend is then called with this instance as the listener.
	 */
	private void checkFriendScores()
	{
		FacebookHelper.fetchFriendScores(context, false,new ScoreListener() {
			
			@Override
			public void onScoresLoaded(List<ScoreNode> scores) {
				if(scores==null || scores.size()==0)
				{
					FacebookHelper.postScore(context,(currentScore>bestScore)?currentScore:bestScore, false, new ResultCallback() {
						@Override
						public void onResult(String result)
						{
							if(result==null)
							{
								checkFriendScores();
							}
						}
					});
				}else
				{
					userId=scores.get(0).getUserNode().getId();
					if(Integer.parseInt(scores.get(0).getScore())<currentScore)
					{
						FacebookHelper.postScore(context,currentScore, false, new ResultCallback() {
							@Override
							public void onResult(String result) {
								FacebookHelper.sendScoreToFriend(context, context.getString(R.string.facebookId),instance);
							}
						});
					}else
					{
						FacebookHelper.sendScoreToFriend(context, context.getString(R.string.facebookId),instance);
					}
					
				}
			}
		});
	}

	/**
	 * Does nothing when AdConfig.checkOnline is false. Otherwise it publishes an invite feed: on a
	 * null result it logs success and sends an invite, and on any other result it logs failure.
	 * Login starts right after, without waiting for the feed's callback. On login, cached scores
	 * and the stored user id are cleared and the saved high score is shared.
	 */
	public static void inviteFriends(final Context context) 
	{
		if(AdConfig.checkOnline(context)==false)
		{
			return;
		}
		
		FacebookHelper.publishFeed(context, "Fall Down", "http://share.example/img.php?pid=APP_ID","http://share.example/share.php?pid=APP_ID","Guys i have download Fall Down game. Check this amazing game.","Fall Down is a fast game where only speed matter. So enjoy it.",true,new ResultCallback() {
			@Override
			public void onResult(String result)
			{
				eventParams.clear();
				if(result!=null)
				{
					eventParams.put("Share_On_FB", "no");
					FlurryAgent.logEvent("Share_On_FB",eventParams);
					return;
				}
				eventParams.put("Share_On_FB", "yes");
				FlurryAgent.logEvent("Share_On_FB",eventParams);
				
				
				FacebookHelper.sendInvite(context, "This game is mind blowing and challenging. Challenge your fellows by scoring high",null);
				
			}
		});
		
		FacebookHelper.login(new FacebookHelper.LoginCallback() {
			@Override
			public void onLogin(GraphUser user)
			{
				clearStoredData();
				// Reads high_score from the fall_down preferences, with 0 when none is saved.
				shareScore(context, PrefsStorage.getInt(context, "fall_down", "high_score", 0));
			}

			private void clearStoredData()
			{
				Storage.writeScores(context,null);
				Storage.saveUserId(context,"");
			}
		});	
	}

	/**
	 * Runs a chain of feed, story, invite and friend-score fetch, where each step runs only when
	 * the previous result is null. After the fetch, a score is posted only if no friend scores
	 * came back, and the page request runs in both cases.
	 */
	private static void shareScore(final Context context,final int score)
	{
		
		FacebookHelper.publishFeed(context, "Fall Down", "http://share.example/img.php?pid=APP_ID","http://share.example/share.php?pid=APP_ID","My score "+score+". Dare to beat my score.","Fall Down is a fast game where only speed matter. So enjoy it.",true,new ResultCallback() {
			@Override
			public void onResult(String result)
			{
				if(result!=null)
				{
					return;
				}
				
				FacebookHelper.publishStory(context, "examplestudio", "My score  "+score+" . Dare to beat my score.","http://share.example/img.php?pid=APP_ID", "http://share.example/share.php?pid=APP_ID","Fall Down", "examplestudio","Fall Down is a fast game where only speed matter. So enjoy it.",false,new ResultCallback() {
					
					@Override
					public void onResult(String result) {
						if (result != null) {
							return;
						}
						FacebookHelper.sendInvite(context, "Fall Down",new ActionCallback() {
							
							@Override
							public void onComplete(Bundle extraInfo)
							{
								FacebookHelper.fetchFriendScores(context, false, new ScoreListener() {
									
									@Override
									public void onScoresLoaded(List<ScoreNode> scores) {
										
										if(scores==null || scores.size()==0)
										{
											FacebookHelper.postScore(context,score, false,null);
										}
										
										FacebookHelper.requestPage(context, "examplestudio",null);
									}
								});
							}
						});
					}
				});
				
				
			}
			});
	}

}
