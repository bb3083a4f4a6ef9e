/*
 * Declares three callbacks, taking a JSON string, one E value, or a list of E.
 */
package com.heytap.nearx.tangramconfig.business;

import java.util.List;

public interface IJSonCallBack<E> {

    void onJSon(String json);

    void onKVData(E obj);

    void onDataLists(List<E> obj);


}
