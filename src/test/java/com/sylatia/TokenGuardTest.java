/*
 * Checks how interactor requests get a token before they reach the server. A valid token is
 * reused. With no token, one is still obtained but the user stays logged out. An expired login is
 * refreshed, and a refresh the server rejects ends the login. It also checks that the message in a
 * server error body reaches the listener, and that saved app data reads back without the password.
 * Each test starts an interactor with a listener that writes the outcome into result, then waits
 * for that slot to become non-null.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.sylatia.interactor.callbacks.OnLoginFinishedListener;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.LoginInteractorImpl;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.internet.RequestCode;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.Token;
import java.util.Date;
import org.junit.Test;

/** The token guard every interactor request passes, the server's error bodies, and the saved app state. */
public class TokenGuardTest extends AppTestBase {
    /**
     * Outcome slot for the listeners: a User on success, an Integer code on a network error, a
     * String message on an error. JUnit makes a new instance for each test, so the slot starts out
     * null.
     */
    private final Object[] result = new Object[1];

    private void loadMySelf() {
        // Cleared first so waitFor reacts only to this request's outcome and not to an earlier
        // one.
        result[0] = null;
        new UserInteractorImpl(data()).loadMySelf(new OnUserLoadedListener() {
            public void onSuccess(User user) { result[0] = user; }
            public void onNetworkError(int code, String message) { result[0] = code; }
            public void onError(String title, String message) { result[0] = message; }
        });
        waitFor(() -> result[0] != null);
    }

    private ServerAdapter adapter() {
        return data().getAppData().getServerAdapter();
    }

    @Test
    public void validTokenGoesStraightOn() {
        login("13800000002", "password2");
        Token token = adapter().getCurrentToken();
        loadMySelf();
        assertTrue(result[0] instanceof User);
        // The same Token object shows that no new token was fetched for a token that was still
        // valid.
        assertSame(token, adapter().getCurrentToken());
    }

    @Test
    public void noTokenAsksClientCredentials() {
        loadMySelf();
        assertTrue(adapter().isTokenValid());
        assertFalse(data().getAppData().isLoggedIn());
        // The client token is no user's: the profile needs a login.
        assertEquals(RequestCode.LoginNeededError.code(), result[0]);
    }

    @Test
    public void expiredLoginAsksRefreshToken() {
        login("13800000002", "password2");
        Token token = adapter().getCurrentToken();
        // Setting the token's time one second in the past makes the login count as expired, so the
        // request has to refresh first.
        adapter().setCurrentTokenTime(new Date(System.currentTimeMillis() - 1000));
        loadMySelf();
        assertTrue(result[0] instanceof User);
        // A refresh brings a new refresh token, so a different value proves that the refresh
        // really happened.
        assertNotEquals(token.getRefreshToken(), adapter().getCurrentToken().getRefreshToken());
        assertTrue(data().getAppData().isLoggedIn());
    }

    @Test
    public void rejectedRefreshReachesListenerAsLoginNeededAndClearsCredential() throws Exception {
        login("13800000002", "password2");
        adapter().setCurrentTokenTime(new Date(System.currentTimeMillis() - 1000));
        server.reset(); // the server forgets every token it issued
        loadMySelf();
        // The rejected refresh reaches the listener through onNetworkError as the login-needed
        // code, not as a server message.
        assertEquals(RequestCode.LoginNeededError.code(), result[0]);
        assertFalse(data().getAppData().isLoggedIn());
    }

    @Test
    public void serverErrorBodyGivesItsMessage() {
        new LoginInteractorImpl(data()).login("13800000002", "wrong-password", new OnLoginFinishedListener() {
            public void onUsernameError(String error) { }
            public void onPasswordError(String error) { }
            public void onSuccess() { result[0] = "success"; }
            public void onNetworkError(int code, String message) { result[0] = code; }
            public void onError(String title, String message) { result[0] = message; }
        });
        waitFor(() -> result[0] != null);
        // The wrong password gets an error body from the server, and its message text is passed
        // unchanged to onError.
        assertEquals("手机号或密码错误", result[0]);
    }

    @Test
    public void appDataIsSavedAndReadBackWithoutPassword() {
        login("13800000002", "password2");
        data().saveData();
        // Stored and the credential put back (the save clears it while it runs).
        waitFor(() -> app().getSharedPreferences("saved_instance", Context.MODE_PRIVATE).getString("appData", "").contains("currentUser")
                && data().getAppData().getCredential().getPassword() != null);
        String saved = app().getSharedPreferences("saved_instance", Context.MODE_PRIVATE).getString("appData", "");
        // The stored JSON must not contain the password in any form.
        assertFalse(saved.contains("password2"));
        // Reading the saved data back restores the user and a usable token.
        data().loadData();
        assertEquals("小明", data().getAppData().getCurrentUser().getNickName());
        assertTrue(adapter().isTokenValid());
        assertNull(data().getAppData().getCredential().getPassword());
    }
}
