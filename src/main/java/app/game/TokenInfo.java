/*
 * Serializable value holder for an access token with its expiry time, last refresh time,
 * permission list and source. It exposes public fields that the constructor fills.
 */
package app.game;

import com.facebook.AccessTokenSource;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TokenInfo implements Serializable {
	public String token;
	public Date expires;
	public Date lastRefresh;
	public List<String> permissions;
	public AccessTokenSource source;

	public TokenInfo(String token, Date expires, Date last_refresh,
			List<String> permissions, AccessTokenSource source) {
		this.token = token;
		this.expires = expires;
		// The last_refresh parameter is stored in lastRefresh; the other parameters map to fields
		// of the same name.
		this.lastRefresh = last_refresh;
		this.permissions = permissions;
		this.source = source;
	}
}
