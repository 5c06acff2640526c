// Stand-in for the Facebook SDK's AccessToken (com.facebook; sign-in service stand-in): the token of the
// local account signed in through LoginManager, with that account's name and email for GraphRequest.
package com.facebook;

import java.util.Collection;
import java.util.Date;

public class AccessToken {
    private static AccessToken current;

    private final String token, applicationId, userId;
    String name, email;

    /** The source argument (an enum in the SDK) is not used here. */
    public AccessToken(String accessToken, String applicationId, String userId, Collection<String> permissions,
                       Collection<String> declinedPermissions, Collection<String> expiredPermissions, Object source,
                       Date expirationTime, Date lastRefreshTime, Date dataAccessExpirationTime) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
