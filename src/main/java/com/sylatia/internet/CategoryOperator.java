/*
 * Reads the category tree in several shapes (all levels, the top level, a node's children, its
 * ancestors, one category and its wiki) and posts an opinion on a category, each as one server
 * call. Every method decodes the JSON reply with the shared Gson into a ResponseObject of the
 * matching model type. The class keeps no state of its own, so the calls can go in any order.
 */
package com.sylatia.internet;

import android.util.Log;

import com.sylatia.model.business.Category;
import com.sylatia.model.business.CategoryArray;
import com.sylatia.model.business.CategoryWiki;
import com.sylatia.model.business.CommentReply;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.meta.SuccessObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CategoryOperator extends ServerObjectOperatorBase {

    public CategoryOperator(ServerAdapter server) {
        super(server);
    }

    public ResponseObject<CategoryArray> getAllCategoryArrays() throws RequestFailException {
        // The full tree is requested with a fixed depth of 3.
        InternetUtil.InternetResponse internetResponse = getServer().getObject("/categories?depth=3");
        // The whole response body is written to the debug log before it is decoded.
        Log.d("TAG","result: "+internetResponse.getResponseString());
        ResponseObject<CategoryArray> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<CategoryArray>>() {
        }.getType();

        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;
    }

    /**
     * Top-level categories only, with no depth parameter.
     */
    public ResponseObject<CategoryArray> getCategoryArrays() throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = getServer().getObject("/categories/top");

        ResponseObject<CategoryArray> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<CategoryArray>>() {
        }.getType();

        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;
    }

    public ResponseObject<CategoryArray> getCategoryArrays(String slug, int depth) throws RequestFailException {
        String para="";
        // Only depth 1 or 2 adds a query parameter. Any other value, such as 0 or 3, sends the
        // plain children path with no depth given.
        if(depth<=2&&depth>=1){
            para="?depth="+depth;
        }
        // For slug "books" and depth 2, the path is /categories/books/children?depth=2.
        InternetUtil.InternetResponse internetResponse = getServer().getObject("/categories/" + slug + "/children"+para);

        ResponseObject<CategoryArray> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<CategoryArray>>() {
        }.getType();

        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;

    }

    public ResponseObject<CategoryArray> getAncestorCategoryArrays(String slug) throws RequestFailException {
        // Categories above the given slug come back in the same CategoryArray type as the children
        // listing.
        InternetUtil.InternetResponse internetResponse = getServer().getObject("/categories/" + slug + "/ancestors");

        ResponseObject<CategoryArray> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<CategoryArray>>() {
        }.getType();

        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;
    }

    public ResponseObject<Category> getCategory(String slug) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = getServer().getObject("/categories/" + slug);
        ResponseObject<Category> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<Category>>() {
        }.getType();

        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;
    }

    /**
     * The wiki is a separate resource under the category path and is decoded into CategoryWiki.
     */
    public ResponseObject<CategoryWiki> getCategoryWiki(String slug) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = getServer().getObject("/categories/" + slug + "/wiki");

        ResponseObject<CategoryWiki> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<CategoryWiki>>() {
        }.getType();

        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;
    }

    public ResponseObject<SuccessObject> postOpinion(String slug, CommentReply commentReply) throws RequestFailException {
        // The CommentReply is serialized to JSON and sent as the POST body; the reply is decoded
        // only as a SuccessObject.
        InternetUtil.InternetResponse internetResponse = getServer().postObject("/categories/" + slug + "/opinions", GsonUtil.getGsonObject().toJson(commentReply));

        ResponseObject<SuccessObject> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<SuccessObject>>() {
        }.getType();

        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;
    }
}
