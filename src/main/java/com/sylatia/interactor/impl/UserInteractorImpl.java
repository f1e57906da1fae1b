/*
 * Wraps the user-related server calls into asynchronous request tasks and reports each result
 * through a listener callback. Each public method builds an anonymous RequestAsyncTask. Its
 * doRequest looks up the ServerAdapter through the DataManager's app data and calls one
 * UserOperator method, and its onSuccess forwards the returned object to the caller's listener.
 * The task is then handed to runAsyncTask from the base class. Only loadMySelf writes shared
 * state, storing the fetched user in both the DataManager and the app data before notifying. The
 * liked and had list loaders turn an optional Pagination into a page number and hand back the new
 * Pagination so callers can ask for the following page.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.callbacks.OnPasswordChangedListener;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.business.DynamicArray;
import com.sylatia.model.business.FollowStatus;
import com.sylatia.model.business.FollowerArray;
import com.sylatia.model.business.FollowingArray;
import com.sylatia.model.business.Password;
import com.sylatia.model.business.PasswordChangeResponse;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.business.SocialBindObject;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;

/**
 * Declares no fields of its own. Every method reaches the server through getDataManager(), which
 * comes from the base class set up by the constructor.
 */
public class UserInteractorImpl extends InteractorImplBase implements UserInteractor {
    /**
     * The DataManager passed here goes to InteractorImplBase. Every later request reads its server
     * adapter through it, so it must be usable before any method is called.
     */
    public UserInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Fetches the signed-in user's profile and stores it before the listener is told about it.
     */
    @Override
    public void loadMySelf(final OnUserLoadedListener listener) {
        // The listener is handed to the task's constructor as well as called from onSuccess.
        // Parameters are declared final so this anonymous task can capture them.
        RequestAsyncTask<User> requestAsyncTask = new RequestAsyncTask<User>(listener) {
            @Override
            protected ResponseObject<User> doRequest() throws RequestFailException {
                // The adapter is looked up when doRequest runs, not when loadMySelf is called, so
                // whichever adapter the app data holds at that moment is the one used.
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().getProfile();
            }

            @Override
            protected void onSuccess(User object) {
                // The DataManager and the app data both receive the same User instance, so readers
                // of either source see the same current user.
                getDataManager().setUser(object);
                getDataManager().getAppData().setCurrentUser(object);
                // Runs after both stores, so a listener that reads the current user from either
                // source already sees the new one.
                listener.onSuccess(object);
            }
        };
        // The task is only built above; nothing is requested until runAsyncTask from the base
        // class starts it.
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Loads another user's profile by name. The result goes only to the listener, and no stored
     * user is changed.
     */
    @Override
    public void loadUserProfile(final String userName, final OnUserLoadedListener listener) {
        RequestAsyncTask<User> requestAsyncTask = new RequestAsyncTask<User>(listener) {
            @Override
            protected ResponseObject<User> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                // userName is passed through unchanged; this class does no null or empty check on
                // it.
                return adapter.getUserOperator().getUserProfile(userName);
            }

            @Override
            protected void onSuccess(User object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Sends the edited User and passes the User the server returns to the listener. Unlike
     * loadMySelf, the current user stored in the DataManager is left as it was, so a caller that
     * needs it updated must store it itself.
     */
    @Override
    public void updateUserProfile(final User newUser, final OnUserLoadedListener listener) {
        RequestAsyncTask<User> requestAsyncTask = new RequestAsyncTask<User>(listener) {
            @Override
            protected ResponseObject<User> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().updateUserProfile(newUser);
            }

            @Override
            protected void onSuccess(User object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Sends the phone number and the sms value together in one request. Both are passed through
     * unchanged, with no checking in this class.
     */
    @Override
    public void updateUserPhone(final String phone, final String sms, final OnUserLoadedListener listener) {
        RequestAsyncTask<User> requestAsyncTask = new RequestAsyncTask<User>(listener) {
            @Override
            protected ResponseObject<User> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().updateUserPhone(phone, sms);
            }

            @Override
            protected void onSuccess(User object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Passes the Password object to changePassWord and reports the server's
     * PasswordChangeResponse. This is the one method here that takes an OnPasswordChangedListener.
     */
    @Override
    public void changePassword(final Password password, final OnPasswordChangedListener listener) {
        RequestAsyncTask<PasswordChangeResponse> requestAsyncTask = new RequestAsyncTask<PasswordChangeResponse>(listener) {
            @Override
            protected ResponseObject<PasswordChangeResponse> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().changePassWord(password);
            }

            @Override
            protected void onSuccess(PasswordChangeResponse object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Uploads the file at filePath as the background image and reports the updated User. Only the
     * path string is handed on, so reading the file is left to the UserOperator.
     */
    @Override
    public void uploadBackground(final String filePath, final OnUserLoadedListener listener) {
        RequestAsyncTask<User> requestAsyncTask = new RequestAsyncTask<User>(listener) {
            @Override
            protected ResponseObject<User> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().uploadBackGround(filePath);
            }

            @Override
            protected void onSuccess(User object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Follows the same flow as uploadBackground, but for the avatar. The returned User goes only
     * to the listener and is not stored.
     */
    @Override
    public void uploadAvatar(final String filePath, final OnUserLoadedListener listener) {
        RequestAsyncTask<User> requestAsyncTask = new RequestAsyncTask<User>(listener) {
            @Override
            protected ResponseObject<User> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().uploadAvatar(filePath);
            }

            @Override
            protected void onSuccess(User object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * provide names the social account to unbind and is passed as is to unBindSocialAccount.
     */
    @Override
    public void unbindSocialAccount(final String provide, final OnUserLoadedListener listener) {
        RequestAsyncTask<User> requestAsyncTask = new RequestAsyncTask<User>(listener) {
            @Override
            protected ResponseObject<User> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().unBindSocialAccount(provide);
            }

            @Override
            protected void onSuccess(User object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void bindSocialAccount(final String provide, final SocialBindObject object, final OnUserLoadedListener listener) {
        RequestAsyncTask<User> requestAsyncTask = new RequestAsyncTask<User>(listener) {
            @Override
            protected ResponseObject<User> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                // Here object still means the SocialBindObject method parameter, because doRequest
                // declares no parameter of that name.
                return adapter.getUserOperator().bindSocialAccount(provide, object);
            }

            // Inside onSuccess the parameter object is the returned User and shadows the outer
            // SocialBindObject of the same name, so the listener receives the User.
            @Override
            protected void onSuccess(User object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * From here on, page numbers are passed straight to the operator. This class applies no bounds
     * check or default, so the caller chooses the value of the first page.
     */
    @Override
    public void getUserFollowings(final String userName, final int page, final OnBaseSuccessListener<FollowingArray> listener) {
        RequestAsyncTask<FollowingArray> requestAsyncTask = new RequestAsyncTask<FollowingArray>(listener) {
            @Override
            protected ResponseObject<FollowingArray> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().getUserFollowings(userName, page);
            }

            @Override
            protected void onSuccess(FollowingArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void getUserFollowers(final String userName, final int page, final OnBaseSuccessListener<FollowerArray> listener) {
        RequestAsyncTask<FollowerArray> requestAsyncTask = new RequestAsyncTask<FollowerArray>(listener) {
            @Override
            protected ResponseObject<FollowerArray> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().getUserFollowers(userName, page);
            }

            @Override
            protected void onSuccess(FollowerArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * The my- variants take no user name and call getMyFollowings and getMyFollowers on the same
     * operator used for the profile calls.
     */
    @Override
    public void getMyFollowings(final int page, final OnBaseSuccessListener<FollowingArray> listener) {
        RequestAsyncTask<FollowingArray> requestAsyncTask = new RequestAsyncTask<FollowingArray>(listener) {
            @Override
            protected ResponseObject<FollowingArray> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().getMyFollowings(page);
            }

            @Override
            protected void onSuccess(FollowingArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void getMyFollowers(final int page, final OnBaseSuccessListener<FollowerArray> listener) {
        RequestAsyncTask<FollowerArray> requestAsyncTask = new RequestAsyncTask<FollowerArray>(listener) {
            @Override
            protected ResponseObject<FollowerArray> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().getMyFollowers(page);
            }

            @Override
            protected void onSuccess(FollowerArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * follow and unFollow both report a FollowStatus, so the caller can show the follow state the
     * server returned.
     */
    @Override
    public void follow(final String userName, final OnBaseSuccessListener<FollowStatus> listener) {
        RequestAsyncTask<FollowStatus> requestAsyncTask = new RequestAsyncTask<FollowStatus>(listener) {
            @Override
            protected ResponseObject<FollowStatus> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().follow(userName);
            }

            @Override
            protected void onSuccess(FollowStatus object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void unFollow(final String userName, final OnBaseSuccessListener<FollowStatus> listener) {
        RequestAsyncTask<FollowStatus> requestAsyncTask = new RequestAsyncTask<FollowStatus>(listener) {
            @Override
            protected ResponseObject<FollowStatus> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getUserOperator().unFollow(userName);
            }

            @Override
            protected void onSuccess(FollowStatus object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Loads one page of articles a user liked. The caller passes back the Pagination it received
     * last time to move on, or null to start from the first page.
     */
    @Override
    public void loadUserLikeArticles(final String userName, final Pagination pagination, final OnArticleListLoadedListener listener) {
        RequestAsyncTask<ArticleArray> requestAsyncTask = new RequestAsyncTask<ArticleArray>(listener) {
            @Override
            protected ResponseObject<ArticleArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // A null pagination means page 1; otherwise getNextPage supplies the page. For
                // example, a Pagination whose getNextPage returns 3 asks for page 3.
                return pagination == null ? serverAdapter.getUserOperator().getUserLikedArticles(userName, 1) : serverAdapter.getUserOperator().getUserLikedArticles(userName, pagination.getNextPage());
            }

            @Override
            protected void onSuccess(ArticleArray object) {
                // The listener gets the response's Pagination and the article list as separate
                // values. That Pagination is what a later call should pass back in to fetch the
                // next page. This line reads getMeta() directly, so the response must carry meta.
                listener.onSuccess(object.getMeta().getPagination(), object.getArticles());
                // Logs the meta as JSON under the tag Pagination, using the Gson instance from
                // GsonUtil. It runs after the listener has already been called.
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Uses the same paging scheme as loadUserLikeArticles, but for liked things, reported through
     * OnThingArrayLoadedListener.
     */
    @Override
    public void loadUserLikeThings(final String userName, final Pagination pagination, final OnThingArrayLoadedListener listener) {
        RequestAsyncTask<ThingArray> requestAsyncTask = new RequestAsyncTask<ThingArray>(listener) {
            @Override
            protected ResponseObject<ThingArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // A null pagination gives page 1; otherwise the page comes from getNextPage on the
                // Pagination the caller kept.
                return pagination == null ? serverAdapter.getUserOperator().getUserLikedThings(userName, 1) : serverAdapter.getUserOperator().getUserLikedThings(userName, pagination.getNextPage());
            }

            @Override
            protected void onSuccess(ThingArray object) {
                // Hands back the new Pagination together with the thing list, so the caller can
                // keep it for the next call.
                listener.onSuccess(object.getMeta().getPagination(), object.getThings());
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Uses the same paging scheme again, for things the user had. Both thing loaders report
     * through OnThingArrayLoadedListener, so one handler type serves both lists.
     */
    @Override
    public void loadUserHadThings(final String userName, final Pagination pagination, final OnThingArrayLoadedListener listener) {
        RequestAsyncTask<ThingArray> requestAsyncTask = new RequestAsyncTask<ThingArray>(listener) {
            @Override
            protected ResponseObject<ThingArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return pagination == null ? serverAdapter.getUserOperator().getUserHadThings(userName, 1) : serverAdapter.getUserOperator().getUserHadThings(userName, pagination.getNextPage());
            }

            @Override
            protected void onSuccess(ThingArray object) {
                // Reads meta the same way as the liked loaders, so the response must carry meta
                // here too.
                listener.onSuccess(object.getMeta().getPagination(), object.getThings());
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * From here, methods take a plain int page instead of a Pagination and pass the whole response
     * object to the listener, leaving any paging meta for the caller to read.
     */
    @Override
    public void loadUserReview(final String userName, final int page, final OnBaseSuccessListener<ReviewsArray> listener) {
        RequestAsyncTask<ReviewsArray> requestAsyncTask = new RequestAsyncTask<ReviewsArray>(listener) {
            @Override
            protected ResponseObject<ReviewsArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getUserOperator().getUserReviews(userName, page);
            }

            @Override
            protected void onSuccess(ReviewsArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Unlike loadUserLikeArticles, this takes an int page and passes the whole ArticleArray, meta
     * included, to the listener without splitting it.
     */
    @Override
    public void loadUserArticle(final String userName, final int page, final OnBaseSuccessListener<ArticleArray> listener) {
        RequestAsyncTask<ArticleArray> requestAsyncTask = new RequestAsyncTask<ArticleArray>(listener) {
            @Override
            protected ResponseObject<ArticleArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getUserOperator().getUserArticles(userName, page);
            }

            @Override
            protected void onSuccess(ArticleArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Loads the dynamic entries of a named user, one page per call, with the page number passed
     * through unchanged.
     */
    @Override
    public void loadUserDynamic(final String userName, final int page, final OnBaseSuccessListener<DynamicArray> listener) {
        RequestAsyncTask<DynamicArray> requestAsyncTask = new RequestAsyncTask<DynamicArray>(listener) {
            @Override
            protected ResponseObject<DynamicArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getUserOperator().getUserDynamic(userName, page);
            }

            @Override
            protected void onSuccess(DynamicArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    /**
     * Works like loadUserDynamic but takes no user name, calling getDynamic on the operator with
     * only the page.
     */
    @Override
    public void loadDynamic(final int page, final OnBaseSuccessListener<DynamicArray> listener) {
        RequestAsyncTask<DynamicArray> requestAsyncTask = new RequestAsyncTask<DynamicArray>(listener) {
            @Override
            protected ResponseObject<DynamicArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getUserOperator().getDynamic(page);
            }

            @Override
            protected void onSuccess(DynamicArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
