package com.sylatia.model.business;

import com.sylatia.util.GsonUtil;

import java.io.Serializable;

/**
 * Base class of all response data model.
 */
public class RequestBaseObject implements Serializable {

    /**
     * Every subclass prints as its full JSON form through the shared Gson instance, so what
     * appears depends on how that instance is configured.
     */
    @Override
    public String toString() {
        // Because the class is Serializable, every subclass field must hold serializable types, or
        // Java serialization throws NotSerializableException.
        return GsonUtil.getGsonObject().toJson(this);
    }
}
