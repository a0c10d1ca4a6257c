/*
 * Gets an ApiRequest's result on the main thread, with the request's type.
 */
package com.evrorix.taodi.base.api;

public interface ResultListener {

    void onResult(String type, ApiResult result);

}
