/*
 * Uploads one local image file to "/images" through the server adapter's image post and decodes
 * the reply into a ResponseObject holding the stored Image.
 */
package com.sylatia.internet;

import com.sylatia.internet.InternetUtil.InternetResponse;
import com.sylatia.model.business.Image;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class ImageUploadOperator extends ServerObjectOperatorBase {
    public ImageUploadOperator(ServerAdapter server) {
        super(server);
    }

    public ResponseObject<Image> uploadImage(String fileName) throws RequestFailException {
        InternetResponse ret = getServer().postImage("/images", fileName);
        return GsonUtil.<ResponseObject<Image>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<Image>>() {}.getType()
        );
    }
}
