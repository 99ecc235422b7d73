/*
 * Runs the account screen's requests: each public method returns at once if no view is attached,
 * passes the request to the model, and reports back to the view from DefaultObserver callbacks.
 * Changing the avatar takes two requests in a row: the file is uploaded, and the URL the upload
 * returns is saved as the account's head_pic. A nickname change goes straight to the same account
 * update, and logout calls the model's logout. In each flow the last request's onFinish calls
 * view.requestComplete.
 */
package com.lanveno.market.activity.presenter;

import com.lanveno.market.activity.constract.AccuntManagementContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.AccuntManagementModel;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccuntManagementPresenter extends AccuntManagementContract.AbstractAccuntManagementPresenter{


    @Override
    public AccuntManagementContract.IAccuntManagementModel attachModel() {
        return new AccuntManagementModel();
    }

    /**
     * 用户图像修改
     * @param path
     */
    @Override
    public void upIconChange(File path) {
        // The view is read once into a final local, so both nested callbacks report to the same
        // view; with no view attached nothing is sent.
        final AccuntManagementContract.IAccuntManagementView view = getView();

        if (view == null) {
            return;
        }

        final AccuntManagementContract.IAccuntManagementModel model = getModel();
        if (model != null) {
            // Step one uploads the image file; the account itself is only updated once this upload
            // succeeds.
            model.upIconChange(path, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    try {
                        JSONObject object = new JSONObject(source);
                        // The response must look like {"data":{"fullSrc":...}}; a missing key
                        // throws JSONException, which is only printed, so on that path no account
                        // update is sent.
                        JSONObject data = object.getJSONObject("data");
                        final String fullSrc = data.getString("fullSrc");

                        HashMap<String, String> params = new HashMap<>();
                        params.put("head_pic", fullSrc);

                        // Step two stores the uploaded image's URL as head_pic; fullSrc is final
                        // so the inner callback can hand the same URL to upIconComplete.
                        model.upAccountChange(params, new DefaultObserver() {
                            @Override
                            public void onSuccess(String source) {
                                view.upIconComplete(fullSrc);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // In this flow requestComplete is called only from the inner
                                // request's onFinish, so the view is told once, when the whole
                                // two-step chain ends.
                                view.requestComplete();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 用户昵称更改
     * @param nick
     */
    @Override
    public void upNickChange(final String nick) {
        final AccuntManagementContract.IAccuntManagementView view = getView();
        if (view == null) {
            return;
        }

        final AccuntManagementContract.IAccuntManagementModel model = getModel();
        if (model != null) {
            HashMap<String, String> params = new HashMap<>();
            // nick is final so onSuccess can give the view the value that was sent, without
            // parsing the server response.
            params.put("nick_name", nick);

            model.upAccountChange(params, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    view.upNickComplete(nick);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    view.requestComplete();
                }
            });
        }
    }

    /**
     * 用户登出
     */
    @Override
    public void logout() {
        final AccuntManagementContract.IAccuntManagementView view = getView();
        if (view == null) {
            return;
        }

        final AccuntManagementContract.IAccuntManagementModel model = getModel();
        if (model != null) {
            // The response body is ignored; only success and completion are passed on to the view.
            model.logout(new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    view.logoutComplete();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    view.requestComplete();
                    
                }
            });
        }
    }
}
