/*
 * Lists collections, reads one collection and posts like or cancel-like actions, each as one
 * server call decoded with the shared Gson into a typed ResponseObject. The listing path depends
 * on userName, which is set beforehand through the chained setAuthorName. That value stays on the
 * instance for every later listing call.
 */
package com.sylatia.internet;

import android.net.Uri;

import com.sylatia.model.business.Collection;
import com.sylatia.model.business.CollectionArray;
import com.sylatia.model.business.LikeObjResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CollectionOperator extends ServerObjectOperatorBase {

    /**
     * Null lists all collections; a name limits the listing to that author's collections.
     */
    private String userName = null;

    public CollectionOperator(ServerAdapter server) {
        super(server);
    }

    public CollectionOperator setAuthorName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * Shortcut that always asks for page 1.
     */
    public ResponseObject<CollectionArray> getCollections(boolean isIncludingThings) throws RequestFailException {
        return getCollections(isIncludingThings, 1);
    }


    public ResponseObject<CollectionArray> getCollections(boolean isIncludingThings, int page) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse;
        Uri aUrl;

        // With no author the path is /collections; otherwise it is /authors/{name}/collections.
        if (userName == null) {
            aUrl = Uri.parse("/collections");
        } else {
            aUrl = Uri.parse("/authors/" + userName + "/collections");
        }

        //添加参数
        Uri.Builder builder = aUrl.buildUpon();
        // page is appended as a query parameter, so page 3 for author "abc" gives
        // /authors/abc/collections?page=3.
        builder.appendQueryParameter("page", "" + page);

        // The URL is built once for the log and again for the request; both builds yield the same
        // string.
        L.d("URL:", builder.build().toString());
        internetResponse = getServer().getObject(builder.build().toString());
        String data = internetResponse.getResponseString();

        ResponseObject<CollectionArray> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<CollectionArray>>() {
        }.getType();

        response = gson.fromJson(data, type);


        return response;
    }

    public ResponseObject<Collection> getCollection(String id) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = getServer().getObject("/collections/" + id);
        String data = internetResponse.getResponseString();

        ResponseObject<Collection> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<Collection>>() {
        }.getType();

        response = gson.fromJson(data, type);
        return response;
    }

    public ResponseObject<LikeObjResponse> likeCollection(String id) throws RequestFailException {
        // Like is a POST with an empty body; the collection id and the action are carried in the
        // path alone.
        InternetUtil.InternetResponse internetResponse = getServer().postObject("/collections/" + id + "/actions/like", "");
        String data = internetResponse.getResponseString();

        ResponseObject<LikeObjResponse> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<LikeObjResponse>>() {
        }.getType();

        response = gson.fromJson(data, type);
        return response;
    }

    public ResponseObject<LikeObjResponse> dislikeCollection(String id) throws RequestFailException {
        // Cancel-like mirrors likeCollection on the cancel-like action path and decodes the same
        // LikeObjResponse type.
        InternetUtil.InternetResponse internetResponse = getServer().postObject("/collections/" + id + "/actions/cancel-like", "");
        String data = internetResponse.getResponseString();
        ResponseObject<LikeObjResponse> response;
        Gson gson = GsonUtil.getGsonObject();
        Type type = new TypeToken<ResponseObject<LikeObjResponse>>() {
        }.getType();
        response = gson.fromJson(data, type);
        return response;
    }
}
