/*
 * Reads article lists, single articles and related articles, and posts like or cancel-like
 * actions, each as one server call whose JSON reply is decoded with the shared Gson into a typed
 * ResponseObject. The list call builds its path from instance state set beforehand through the
 * chained setters. An operator reused after setAuthorName or setTypeAndParam keeps that filter for
 * every later list call.
 */
package com.sylatia.internet;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.business.LikeObjResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ArticleOperator extends ServerObjectOperatorBase {
    /**
     * Author filter; when non-null it takes precedence over type and param in getArticles.
     */
    private String userName = null;
    /**
     * Listing mode: the value "articles_belong_to_collection" selects a collection path, and any
     * other non-null value a category path, with param placed in the path in either case.
     */
    private String type = null;
    private String param = null;

    public ArticleOperator(ServerAdapter server) {
        super(server);
    }

    public ArticleOperator setAuthorName(String userName) {
        this.userName = userName;
        return this;
    }
    public ArticleOperator setTypeAndParam(String t,String p) {
        this.type = t;
        this.param = p;
        return this;
    }

    /**
     * Shortcut that always asks for page 1.
     */
    public ResponseObject<ArticleArray> getArticles(boolean isIncludingThings) throws RequestFailException {
        return getArticles(isIncludingThings, 1);
    }


    public ResponseObject<ArticleArray> getArticles(boolean isIncludingThings, int page) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse;
        Uri aUrl;
        Log.d("TAG", "type: "+type);
        // Path choice, in order: no author and no type gives /articles; no author with a type
        // gives a collection or category path; an author gives /authors/{name}/articles whatever
        // type holds. For example, setTypeAndParam("articles_belong_to_collection", "42") with no
        // author leads to /collections/42/articles.
        if (userName == null&&type==null) {
            aUrl = Uri.parse("/articles");
        } else if(userName == null && type != null){
            if (TextUtils.equals(type, "articles_belong_to_collection")){
                aUrl = Uri.parse("/collections/" + param + "/articles");

            }else {
                aUrl = Uri.parse("/categories/" + param + "/articles");

            }
        } else {
            aUrl = Uri.parse("/authors/" + userName + "/articles");
        }

        //添加参数
        Uri.Builder builder = aUrl.buildUpon();
        // The page number is appended as a query parameter, so page 2 on the plain list becomes
        // /articles?page=2.
        builder.appendQueryParameter("page", "" + page);

        L.d("URL:", builder.build().toString());
        internetResponse = getServer().getObject(builder.build().toString());
        String data = internetResponse.getResponseString();

        com.sylatia.model.meta.ResponseObject<ArticleArray> response;
        Gson gson = GsonUtil.getGsonObject();

        // From this declaration on, type names this local Gson Type. The reads of type above still
        // refer to the field, because the local is not in scope before this line.
        Type type = new TypeToken<com.sylatia.model.meta.ResponseObject<ArticleArray>>() {
        }.getType();

        response = gson.fromJson(data, type);
        return response;
    }

    public ResponseObject<Article> getArticle(String id) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = getServer().getObject( "/articles/"+id);
        String data = internetResponse.getResponseString();

        ResponseObject<Article> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type= new TypeToken<ResponseObject<Article>>(){}.getType();

        response = gson.fromJson(data, type);
        return response;
    }

    public ResponseObject<LikeObjResponse> likeArticle(String id)throws RequestFailException{
        // Like and cancel-like are POSTs with an empty body; the article id and the action in the
        // path carry all the information.
        InternetUtil.InternetResponse internetResponse = getServer().postObject( "/articles/"+id+"/actions/like","");
        String data = internetResponse.getResponseString();

        ResponseObject<LikeObjResponse> response;
        Gson gson = GsonUtil.getGsonObject();

        Type type= new TypeToken<ResponseObject<LikeObjResponse>>(){}.getType();

        response = gson.fromJson(data, type);
        return response;
    }

    public ResponseObject<LikeObjResponse> dislikeArticle(String id)throws RequestFailException{
        InternetUtil.InternetResponse internetResponse = getServer().postObject( "/articles/"+id+"/actions/cancel-like","");
        String data = internetResponse.getResponseString();
        ResponseObject<LikeObjResponse> response;
        Gson gson = GsonUtil.getGsonObject();
        Type type= new TypeToken<ResponseObject<LikeObjResponse>>(){}.getType();
        response = gson.fromJson(data, type);
        return response;
    }

    public ResponseObject<ArticleArray> getReletiveArticles(String id)throws RequestFailException {
        InternetUtil.InternetResponse internetResponse;
        // No query parameters are added here, so the builder yields the parsed path unchanged, for
        // example /articles/42/related-articles.
        Uri aUrl=Uri.parse("/articles/"+id+"/related-articles");
        Uri.Builder builder = aUrl.buildUpon();
        internetResponse = getServer().getObject(builder.build().toString());
        String data = internetResponse.getResponseString();
        ResponseObject<ArticleArray> response;
        Gson gson = GsonUtil.getGsonObject();
        Type type = new TypeToken<ResponseObject<ArticleArray>>() {
        }.getType();
        response = gson.fromJson(data, type);
        return response;


    }

}
